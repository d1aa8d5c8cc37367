package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SessionCmd0 extends
    GeneratedMessageLite<SessionCmd0, SessionCmd0.SessionCmd0Builder> implements
    MessageLiteOrBuilder {
  private SessionCmd0() {
    clientPubkey_ = com.google.protobuf.ByteString.EMPTY;
  }

  public static final int CLIENT_PUBKEY_FIELD_NUMBER = 1;
  private com.google.protobuf.ByteString clientPubkey_;
  /**
   * <code>bytes client_pubkey = 1;</code>
   * @param value The clientPubkey to set.
   */
  private void setClientPubkey(com.google.protobuf.ByteString value) {
    value.getClass();

    clientPubkey_ = value;
  }

  public static SessionCmd0Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static final class SessionCmd0Builder extends
      GeneratedMessageLite.Builder<
        SessionCmd0, SessionCmd0Builder> implements
      MessageLiteOrBuilder {
    // Construct using SessionCmd0.newBuilder()
    private SessionCmd0Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>bytes client_pubkey = 1;</code>
     * @param value The clientPubkey to set.
     * @return This builder for chaining.
     */
    public SessionCmd0Builder setClientPubkey(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setClientPubkey(value);
      return this;
    }
  }

    @Override
    @SuppressWarnings("unused")
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SessionCmd0();
        }
        case NEW_BUILDER: {
          return new SessionCmd0Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "clientPubkey_",
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<SessionCmd0> parser = PARSER;
          if (parser == null) {
            synchronized (SessionCmd0.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<SessionCmd0>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
        }
        throw new UnsupportedOperationException();
    }

  private static final SessionCmd0 DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new SessionCmd0();
    GeneratedMessageLite.registerDefaultInstance(
      SessionCmd0.class, DEFAULT_INSTANCE);
  }

  private static volatile com.google.protobuf.Parser<SessionCmd0> PARSER;
}
