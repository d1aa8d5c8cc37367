package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class SessionCmd1 extends
    GeneratedMessageLite<SessionCmd1, SessionCmd1.SessionCmd1Builder> implements
    MessageLiteOrBuilder {
  private SessionCmd1() {
    clientVerifyData_ = com.google.protobuf.ByteString.EMPTY;
  }

  public static final int CLIENT_VERIFY_DATA_FIELD_NUMBER = 2;
  private com.google.protobuf.ByteString clientVerifyData_;
  /**
   * <code>bytes client_verify_data = 2;</code>
   * @param value The clientVerifyData to set.
   */
  private void setClientVerifyData(com.google.protobuf.ByteString value) {
    value.getClass();

    clientVerifyData_ = value;
  }

  public static SessionCmd1Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static final class SessionCmd1Builder extends
      GeneratedMessageLite.Builder<
        SessionCmd1, SessionCmd1Builder> implements
      MessageLiteOrBuilder {
    // Construct using SessionCmd1.newBuilder()
    private SessionCmd1Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>bytes client_verify_data = 2;</code>
     * @param value The clientVerifyData to set.
     * @return This builder for chaining.
     */
    public SessionCmd1Builder setClientVerifyData(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setClientVerifyData(value);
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
          return new SessionCmd1();
        }
        case NEW_BUILDER: {
          return new SessionCmd1Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "clientVerifyData_",
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0002\u0002\u0001\u0000\u0000\u0000\u0002\n";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<SessionCmd1> parser = PARSER;
          if (parser == null) {
            synchronized (SessionCmd1.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<SessionCmd1>(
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

  private static final SessionCmd1 DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new SessionCmd1();
    GeneratedMessageLite.registerDefaultInstance(
      SessionCmd1.class, DEFAULT_INSTANCE);
  }

  private static volatile com.google.protobuf.Parser<SessionCmd1> PARSER;
}
