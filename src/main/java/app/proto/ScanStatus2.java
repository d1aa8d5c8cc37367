package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ScanStatus2 extends
    GeneratedMessageLite<ScanStatus2, ScanStatus2.ScanStatus2Builder> implements
    MessageLiteOrBuilder {
  private ScanStatus2() {
  }
  public static final int STATUS_FIELD_NUMBER = 1;
  private int status_;

  public static final class ScanStatus2Builder extends
      GeneratedMessageLite.Builder<
        ScanStatus2, ScanStatus2Builder> implements
      MessageLiteOrBuilder {
    private ScanStatus2Builder() {
      super(DEFAULT_INSTANCE);
    }
  }

    @Override
    @SuppressWarnings("unused")
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ScanStatus2();
        }
        case NEW_BUILDER: {
          return new ScanStatus2Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "status_",
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<ScanStatus2> parser = PARSER;
          if (parser == null) {
            synchronized (ScanStatus2.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ScanStatus2>(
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

  private static final ScanStatus2 DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ScanStatus2();
    GeneratedMessageLite.registerDefaultInstance(
      ScanStatus2.class, DEFAULT_INSTANCE);
  }

  private static volatile com.google.protobuf.Parser<ScanStatus2> PARSER;
}
