package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import espressif.Session$SecSchemeVersion;

public final class SessionSecurity extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int SEC0_FIELD_NUMBER = 10;
    public static final int SEC1_FIELD_NUMBER = 11;
    public static final int SEC2_FIELD_NUMBER = 12;
    public static final int SEC_VER_FIELD_NUMBER = 2;
    private static final SessionSecurity DEFAULT_INSTANCE = new SessionSecurity();
    private static volatile Parser<SessionSecurity> PARSER = null;
    private Object proto_;
    private int protoCase_ = 0;
    private int secVer_;

    public static final class MessageBuilder extends Builder implements MessageLiteOrBuilder {
        private MessageBuilder() {
            super(SessionSecurity.DEFAULT_INSTANCE);
        }

        public MessageBuilder setSec0(Sec0Payload value) {
            copyOnWrite();
            ((SessionSecurity) this.instance).setSec0(value);
            return this;
        }

        public MessageBuilder setSec1(SessionMessage value) {
            copyOnWrite();
            ((SessionSecurity) this.instance).setSec1(value);
            return this;
        }

        public MessageBuilder setSec2(SessionMessage2 value) {
            copyOnWrite();
            ((SessionSecurity) this.instance).setSec2(value);
            return this;
        }

        public MessageBuilder setSecSchemeVersion(Session$SecSchemeVersion value) {
            copyOnWrite();
            ((SessionSecurity) this.instance).setSecSchemeVersion(value);
            return this;
        }

        public MessageBuilder setSecVer(int value) {
            copyOnWrite();
            ((SessionSecurity) this.instance).setSecVer(value);
            return this;
        }
    }


    private SessionSecurity() {
    }


    private void setSec0(Sec0Payload value) {
        value.getClass();
        this.proto_ = value;
        this.protoCase_ = 10;
    }

    private void setSec1(SessionMessage value) {
        value.getClass();
        this.proto_ = value;
        this.protoCase_ = 11;
    }

    private void setSec2(SessionMessage2 value) {
        value.getClass();
        this.proto_ = value;
        this.protoCase_ = 12;
    }

    private void setSecSchemeVersion(Session$SecSchemeVersion value) {
        this.secVer_ = value.getNumber();
    }

    private void setSecVer(int value) {
        this.secVer_ = value;
    }


    public static MessageBuilder newSessionBuilder() {
        return (MessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }


    public static SessionSecurity parseFromBytes(byte[] data) throws InvalidProtocolBufferException {
        return (SessionSecurity) parseFrom(DEFAULT_INSTANCE, data);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SessionSecurity();
            case NEW_BUILDER:
                return new MessageBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0001\u0000\u0002\f\u0004\u0000\u0000\u0000\u0002\f\n<\u0000\u000b<\u0000\f<\u0000", new Object[]{"proto_", "protoCase_", "secVer_", Sec0Payload.class, SessionMessage.class, SessionMessage2.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<SessionSecurity> parser = PARSER;
                if (parser == null) {
                    synchronized (SessionSecurity.class) {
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

    public SessionMessage getSec1() {
        if (this.protoCase_ == 11) {
            return (SessionMessage) this.proto_;
        }
        return SessionMessage.getDefaultInstance();
    }

    public SessionMessage2 getSec2() {
        if (this.protoCase_ == 12) {
            return (SessionMessage2) this.proto_;
        }
        return SessionMessage2.getDefaultInstance();
    }

    public Session$SecSchemeVersion getSecVersion() {
        Session$SecSchemeVersion result = Session$SecSchemeVersion.forNumber(this.secVer_);
        return result == null ? Session$SecSchemeVersion.UNRECOGNIZED : result;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(SessionSecurity.class, DEFAULT_INSTANCE);
    }
}
