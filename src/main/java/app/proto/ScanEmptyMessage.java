package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ScanEmptyMessage extends
    GeneratedMessageLite<ScanEmptyMessage, ScanEmptyMessage.ScanEmptyMessageBuilder> implements
    MessageLiteOrBuilder {
  private ScanEmptyMessage() {
  }

  private static final ScanEmptyMessage DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ScanEmptyMessage();
    GeneratedMessageLite.registerDefaultInstance(
      ScanEmptyMessage.class, DEFAULT_INSTANCE);
  }

  private static volatile com.google.protobuf.Parser<ScanEmptyMessage> PARSER;

  public static ScanEmptyMessageBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static final class ScanEmptyMessageBuilder extends
      GeneratedMessageLite.Builder<
        ScanEmptyMessage, ScanEmptyMessageBuilder> implements
      MessageLiteOrBuilder {
    // Construct using ScanEmptyMessage.newBuilder()
    private ScanEmptyMessageBuilder() {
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
          return new ScanEmptyMessage();
        }
        case NEW_BUILDER: {
          return new ScanEmptyMessageBuilder();
        }
        case BUILD_MESSAGE_INFO: {
            String info =
                "\u0000\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, null);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<ScanEmptyMessage> parser = PARSER;
          if (parser == null) {
            synchronized (ScanEmptyMessage.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<ScanEmptyMessage>(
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
}
