package app.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class ClientVerifyRequest extends GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int CLIENT_PROOF_FIELD_NUMBER = 1;
    private static volatile Parser<ClientVerifyRequest> PARSER = null;
    private static final ClientVerifyRequest DEFAULT_INSTANCE = new ClientVerifyRequest();
    private ByteString clientProof_ = ByteString.EMPTY;

    private ClientVerifyRequest() {
    }

    private void setClientProof(ByteString value) {
        value.getClass();
        this.clientProof_ = value;
    }

    public static ClientVerifyRequestBuilder newBuilder() {
        return (ClientVerifyRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ClientVerifyRequest();
            case NEW_BUILDER:
                return new ClientVerifyRequestBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"clientProof_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ClientVerifyRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (ClientVerifyRequest.class) {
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
        GeneratedMessageLite.registerDefaultInstance(ClientVerifyRequest.class, DEFAULT_INSTANCE);
    }

    public static final class ClientVerifyRequestBuilder extends GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {

        private ClientVerifyRequestBuilder() {
            super(ClientVerifyRequest.DEFAULT_INSTANCE);
        }

        public ClientVerifyRequestBuilder setClientProof(ByteString value) {
            copyOnWrite();
            ((ClientVerifyRequest) this.instance).setClientProof(value);
            return this;
        }
    }
}
