package app.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class SessionSaltResponse extends GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int DEVICE_PUBKEY_FIELD_NUMBER = 2;
    public static final int DEVICE_SALT_FIELD_NUMBER = 3;
    private static volatile Parser<SessionSaltResponse> PARSER = null;
    public static final int STATUS_FIELD_NUMBER = 1;
    private static final SessionSaltResponse DEFAULT_INSTANCE = new SessionSaltResponse();
    private int status_;
    private ByteString devicePubkey_ = ByteString.EMPTY;
    private ByteString deviceSalt_ = devicePubkey_;

    private SessionSaltResponse() {
    }

    public static SessionSaltResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public ByteString getDevicePubkey() {
        return this.devicePubkey_;
    }

    public ByteString getDeviceSalt() {
        return this.deviceSalt_;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SessionSaltResponse();
            case NEW_BUILDER:
                return new SessionSaltResponseBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"status_", "devicePubkey_", "deviceSalt_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f\u0002\n\u0003\n", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SessionSaltResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (SessionSaltResponse.class) {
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
        GeneratedMessageLite.registerDefaultInstance(SessionSaltResponse.class, DEFAULT_INSTANCE);
    }

    public static final class SessionSaltResponseBuilder extends GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {

        private SessionSaltResponseBuilder() {
            super(SessionSaltResponse.DEFAULT_INSTANCE);
        }
    }
}
