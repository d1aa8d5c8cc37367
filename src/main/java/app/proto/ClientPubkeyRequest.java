package app.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class ClientPubkeyRequest extends GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int CLIENT_PUBKEY_FIELD_NUMBER = 2;
    public static final int CLIENT_USERNAME_FIELD_NUMBER = 1;
    private static volatile Parser<ClientPubkeyRequest> PARSER = null;
    private static final ClientPubkeyRequest DEFAULT_INSTANCE = new ClientPubkeyRequest();
    private ByteString clientUsername_;
    private ByteString clientPubkey_ = this.clientUsername_ = ByteString.EMPTY;

    private ClientPubkeyRequest() {
    }

    private void setClientPubkey(ByteString value) {
        value.getClass();
        this.clientPubkey_ = value;
    }

    private void setClientUsername(ByteString value) {
        value.getClass();
        this.clientUsername_ = value;
    }

    public static ClientPubkeyRequestBuilder newBuilder() {
        return (ClientPubkeyRequestBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ClientPubkeyRequest();
            case NEW_BUILDER:
                return new ClientPubkeyRequestBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"clientUsername_", "clientPubkey_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\n\u0002\n", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ClientPubkeyRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (ClientPubkeyRequest.class) {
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
        GeneratedMessageLite.registerDefaultInstance(ClientPubkeyRequest.class, DEFAULT_INSTANCE);
    }

    public static final class ClientPubkeyRequestBuilder extends GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {

        private ClientPubkeyRequestBuilder() {
            super(ClientPubkeyRequest.DEFAULT_INSTANCE);
        }

        public ClientPubkeyRequestBuilder setClientPubkey(ByteString value) {
            copyOnWrite();
            ((ClientPubkeyRequest) this.instance).setClientPubkey(value);
            return this;
        }

        public ClientPubkeyRequestBuilder setClientUsername(ByteString value) {
            copyOnWrite();
            ((ClientPubkeyRequest) this.instance).setClientUsername(value);
            return this;
        }
    }
}
