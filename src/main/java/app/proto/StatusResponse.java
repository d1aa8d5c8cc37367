package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import espressif.Constants$Status;

public final class StatusResponse extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final StatusResponse DEFAULT_INSTANCE = new StatusResponse();
    private static volatile Parser<StatusResponse> PARSER = null;
    public static final int STATUS_FIELD_NUMBER = 1;
    private int status_;

    public static final class MessageBuilder extends Builder implements MessageLiteOrBuilder {
        private MessageBuilder() {
            super(StatusResponse.DEFAULT_INSTANCE);
        }
    }


    public static StatusResponse getInstance() {
        return DEFAULT_INSTANCE;
    }

    private StatusResponse() {
    }

    public Constants$Status getStatus() {
        Constants$Status result = Constants$Status.forNumber(this.status_);
        return result == null ? Constants$Status.UNRECOGNIZED : result;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new StatusResponse();
            case NEW_BUILDER:
                return new MessageBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f", new Object[]{"status_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<StatusResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (StatusResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            DefaultInstanceBasedParser defaultInstanceBasedParser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            parser = defaultInstanceBasedParser;
                            PARSER = defaultInstanceBasedParser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(StatusResponse.class, DEFAULT_INSTANCE);
    }
}
