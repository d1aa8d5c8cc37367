package app.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class VerifyResponse extends GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int DEVICE_VERIFY_DATA_FIELD_NUMBER = 3;
    private static volatile Parser<VerifyResponse> PARSER = null;
    public static final int STATUS_FIELD_NUMBER = 1;
    private static final VerifyResponse DEFAULT_INSTANCE = new VerifyResponse();
    private int status_;
    private ByteString deviceVerifyData_ = ByteString.EMPTY;

    private VerifyResponse() {
    }

    public static VerifyResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public ByteString getDeviceVerifyData() {
        return this.deviceVerifyData_;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VerifyResponse();
            case NEW_BUILDER:
                return new VerifyResponseBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"status_", "deviceVerifyData_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0003\u0002\u0000\u0000\u0000\u0001\f\u0003\n", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<VerifyResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (VerifyResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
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
        GeneratedMessageLite.registerDefaultInstance(VerifyResponse.class, DEFAULT_INSTANCE);
    }

    public static final class VerifyResponseBuilder extends GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {

        private VerifyResponseBuilder() {
            super(VerifyResponse.DEFAULT_INSTANCE);
        }
    }
}
