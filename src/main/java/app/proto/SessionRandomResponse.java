package app.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class SessionRandomResponse extends GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int DEVICE_PUBKEY_FIELD_NUMBER = 2;
    public static final int DEVICE_RANDOM_FIELD_NUMBER = 3;
    private static volatile Parser<SessionRandomResponse> PARSER = null;
    public static final int STATUS_FIELD_NUMBER = 1;
    private static final SessionRandomResponse DEFAULT_INSTANCE = new SessionRandomResponse();
    private int status_;
    private ByteString devicePubkey_ = ByteString.EMPTY;
    private ByteString deviceRandom_ = devicePubkey_;

    private SessionRandomResponse() {
    }

    public static SessionRandomResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public ByteString getDevicePubkey() {
        return this.devicePubkey_;
    }

    public ByteString getDeviceRandom() {
        return this.deviceRandom_;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SessionRandomResponse();
            case NEW_BUILDER:
                return new SessionRandomResponseBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"status_", "devicePubkey_", "deviceRandom_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f\u0002\n\u0003\n", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SessionRandomResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (SessionRandomResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(SessionRandomResponse.class, DEFAULT_INSTANCE);
    }

    public static final class SessionRandomResponseBuilder extends GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {

        private SessionRandomResponseBuilder() {
            super(SessionRandomResponse.DEFAULT_INSTANCE);
        }
    }
}
