package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import espressif.Sec2.Sec2MsgType;

public final class SessionMessage2 extends GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int MSG_FIELD_NUMBER = 1;
    private static volatile Parser<SessionMessage2> PARSER = null;
    public static final int SC0_FIELD_NUMBER = 20;
    public static final int SC1_FIELD_NUMBER = 22;
    public static final int SR0_FIELD_NUMBER = 21;
    public static final int SR1_FIELD_NUMBER = 23;
    private static final SessionMessage2 DEFAULT_INSTANCE = new SessionMessage2();
    private int msg_;
    private Object payload_;
    private int payloadCase_ = 0;

    private SessionMessage2() {
    }

    public static SessionMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void setMsg(Sec2MsgType value) {
        this.msg_ = value.getNumber();
    }

    private void setSc0(ClientPubkeyRequest value) {
        value.getClass();
        this.payload_ = value;
        this.payloadCase_ = 20;
    }

    private void setSc1(ClientVerifyRequest value) {
        value.getClass();
        this.payload_ = value;
        this.payloadCase_ = 22;
    }

    public static SessionMessageBuilder newBuilder() {
        return (SessionMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SessionMessage2();
            case NEW_BUILDER:
                return new SessionMessageBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"payload_", "payloadCase_", "msg_", ClientPubkeyRequest.class, SessionSaltResponse.class, ClientVerifyRequest.class, DeviceProofResponse.class};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0001\u0000\u0001\u0017\u0005\u0000\u0000\u0000\u0001\f\u0014<\u0000\u0015<\u0000\u0016<\u0000\u0017<\u0000", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SessionMessage2> parser = PARSER;
                if (parser == null) {
                    synchronized (SessionMessage2.class) {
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
        GeneratedMessageLite.registerDefaultInstance(SessionMessage2.class, DEFAULT_INSTANCE);
    }

    public static final class SessionMessageBuilder extends GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {

        private SessionMessageBuilder() {
            super(SessionMessage2.DEFAULT_INSTANCE);
        }

        public SessionMessageBuilder setMsg(Sec2MsgType value) {
            copyOnWrite();
            ((SessionMessage2) this.instance).setMsg(value);
            return this;
        }

        public SessionMessageBuilder setSc0(ClientPubkeyRequest value) {
            copyOnWrite();
            ((SessionMessage2) this.instance).setSc0(value);
            return this;
        }

        public SessionMessageBuilder setSc1(ClientVerifyRequest value) {
            copyOnWrite();
            ((SessionMessage2) this.instance).setSc1(value);
            return this;
        }
    }

    public SessionSaltResponse getSr0() {
        return this.payloadCase_ == 21 ? (SessionSaltResponse) this.payload_ : SessionSaltResponse.getDefaultInstance();
    }

    public DeviceProofResponse getSr1() {
        return this.payloadCase_ == 23 ? (DeviceProofResponse) this.payload_ : DeviceProofResponse.getDefaultInstance();
    }
}
