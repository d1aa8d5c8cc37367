package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import espressif.Sec1$Sec1MsgType;

public final class SessionMessage extends
    GeneratedMessageLite<SessionMessage, SessionMessage.SessionMessageBuilder> implements
    MessageLiteOrBuilder {
  private SessionMessage() {
  }
  private int payloadCase_ = 0;
  private Object payload_;

  public static final int MSG_FIELD_NUMBER = 1;
  private int msg_;
  /**
   * <code>.Sec1MsgType msg = 1;</code>
   * @param value The msg to set.
   */
  private void setMsg(Sec1$Sec1MsgType value) {
    msg_ = value.getNumber();

  }

  public static final int SC0_FIELD_NUMBER = 20;
  /**
   * <code>.SessionCmd0 sc0 = 20;</code>
   */
  private void setSessionCmd0(SessionCmd0 value) {
    value.getClass();
  payload_ = value;
    payloadCase_ = 20;
  }

  public static final int SR0_FIELD_NUMBER = 21;
  /**
   * <code>.SessionRandomResponse sr0 = 21;</code>
   */
  public SessionRandomResponse getSessionResp0() {
    if (payloadCase_ == 21) {
       return (SessionRandomResponse) payload_;
    }
    return SessionRandomResponse.getDefaultInstance();
  }

  public static final int SC1_FIELD_NUMBER = 22;
  /**
   * <code>.SessionCmd1 sc1 = 22;</code>
   */
  private void setSessionCmd1(SessionCmd1 value) {
    value.getClass();
  payload_ = value;
    payloadCase_ = 22;
  }

  public static final int SR1_FIELD_NUMBER = 23;
  /**
   * <code>.VerifyResponse sr1 = 23;</code>
   */
  public VerifyResponse getSessionResp1() {
    if (payloadCase_ == 23) {
       return (VerifyResponse) payload_;
    }
    return VerifyResponse.getDefaultInstance();
  }

  public static SessionMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static SessionMessageBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static final class SessionMessageBuilder extends
      GeneratedMessageLite.Builder<
        SessionMessage, SessionMessageBuilder> implements
      MessageLiteOrBuilder {
    // Construct using SessionMessage.newBuilder()
    private SessionMessageBuilder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.Sec1MsgType msg = 1;</code>
     * @param value The msg to set.
     * @return This builder for chaining.
     */
    public SessionMessageBuilder setMsg(Sec1$Sec1MsgType value) {
      copyOnWrite();
      instance.setMsg(value);
      return this;
    }


    /**
     * <code>.SessionCmd0 sc0 = 20;</code>
     */
    public SessionMessageBuilder setSessionCmd0(SessionCmd0 value) {
      copyOnWrite();
      instance.setSessionCmd0(value);
      return this;
    }

    /**
     * <code>.SessionCmd1 sc1 = 22;</code>
     */
    public SessionMessageBuilder setSessionCmd1(SessionCmd1 value) {
      copyOnWrite();
      instance.setSessionCmd1(value);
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
          return new SessionMessage();
        }
        case NEW_BUILDER: {
          return new SessionMessageBuilder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "payload_",
              "payloadCase_",
              "msg_",
              SessionCmd0.class,
              SessionRandomResponse.class,
              SessionCmd1.class,
              VerifyResponse.class,
            };
            String info =
                "\u0000\u0005\u0001\u0000\u0001\u0017\u0005\u0000\u0000\u0000\u0001\f\u0014<\u0000\u0015<\u0000" +
                    "\u0016<\u0000\u0017<\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<SessionMessage> parser = PARSER;
          if (parser == null) {
            synchronized (SessionMessage.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<SessionMessage>(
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

  private static final SessionMessage DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new SessionMessage();
    GeneratedMessageLite.registerDefaultInstance(
      SessionMessage.class, DEFAULT_INSTANCE);
  }

  private static volatile com.google.protobuf.Parser<SessionMessage> PARSER;
}
