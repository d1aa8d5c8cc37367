package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import espressif.WifiScan$WiFiScanMsgType;

public final class WiFiScanPayload extends
    GeneratedMessageLite<WiFiScanPayload, WiFiScanPayload.WiFiScanPayloadBuilder> implements
    MessageLiteOrBuilder {
  private WiFiScanPayload() {
  }
  private int payloadCase_ = 0;
  private Object payload_;

  public static final int MSG_FIELD_NUMBER = 1;
  private int msg_;
  /**
   * <code>.WiFiScanMsgType msg = 1;</code>
   * @param value The msg to set.
   */
  private void setMsg(WifiScan$WiFiScanMsgType value) {
    msg_ = value.getNumber();

  }

  public static final int STATUS_FIELD_NUMBER = 2;
  private int status_;

  public static final int CMD_SCAN_START_FIELD_NUMBER = 10;
  /**
   * <code>.ChannelPollConfig cmd_scan_start = 10;</code>
   */
  private void setCmdScanStart(ChannelPollConfig value) {
    value.getClass();
  payload_ = value;
    payloadCase_ = 10;
  }

  public static final int RESP_SCAN_START_FIELD_NUMBER = 11;

  public static final int CMD_SCAN_STATUS_FIELD_NUMBER = 12;
  /**
   * <code>.EmptyMessage cmd_scan_status = 12;</code>
   */
  private void setCmdScanStatus(EmptyMessage value) {
    value.getClass();
  payload_ = value;
    payloadCase_ = 12;
  }

  public static final int RESP_SCAN_STATUS_FIELD_NUMBER = 13;
  /**
   * <code>.ScanStatus resp_scan_status = 13;</code>
   */
  public ScanStatus getRespScanStatus() {
    if (payloadCase_ == 13) {
       return (ScanStatus) payload_;
    }
    return ScanStatus.getDefaultInstance();
  }

  public static final int CMD_SCAN_RESULT_FIELD_NUMBER = 14;
  /**
   * <code>.RangeRequest cmd_scan_result = 14;</code>
   */
  private void setCmdScanResult(RangeRequest value) {
    value.getClass();
  payload_ = value;
    payloadCase_ = 14;
  }

  public static final int RESP_SCAN_RESULT_FIELD_NUMBER = 15;
  /**
   * <code>.EntryListMessage resp_scan_result = 15;</code>
   */
  public EntryListMessage getRespScanResult() {
    if (payloadCase_ == 15) {
       return (EntryListMessage) payload_;
    }
    return EntryListMessage.getDefaultInstance();
  }

  public static WiFiScanPayload fromBytes(byte[] bytes) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, bytes);
  }

  public static WiFiScanPayloadBuilder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  public static final class WiFiScanPayloadBuilder extends
      GeneratedMessageLite.Builder<
        WiFiScanPayload, WiFiScanPayloadBuilder> implements
      MessageLiteOrBuilder {
    // Construct using WiFiScanPayload.newBuilder()
    private WiFiScanPayloadBuilder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.WiFiScanMsgType msg = 1;</code>
     * @param value The msg to set.
     * @return This builder for chaining.
     */
    public WiFiScanPayloadBuilder setMsg(WifiScan$WiFiScanMsgType value) {
      copyOnWrite();
      instance.setMsg(value);
      return this;
    }

    /**
     * <code>.ChannelPollConfig cmd_scan_start = 10;</code>
     */
    public WiFiScanPayloadBuilder setCmdScanStart(ChannelPollConfig value) {
      copyOnWrite();
      instance.setCmdScanStart(value);
      return this;
    }

    /**
     * <code>.EmptyMessage cmd_scan_status = 12;</code>
     */
    public WiFiScanPayloadBuilder setCmdScanStatus(EmptyMessage value) {
      copyOnWrite();
      instance.setCmdScanStatus(value);
      return this;
    }

    /**
     * <code>.RangeRequest cmd_scan_result = 14;</code>
     */
    public WiFiScanPayloadBuilder setCmdScanResult(RangeRequest value) {
      copyOnWrite();
      instance.setCmdScanResult(value);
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
          return new WiFiScanPayload();
        }
        case NEW_BUILDER: {
          return new WiFiScanPayloadBuilder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "payload_",
              "payloadCase_",
              "msg_",
              "status_",
              ChannelPollConfig.class,
              EmptyPayloadMessage.class,
              EmptyMessage.class,
              ScanStatus.class,
              RangeRequest.class,
              EntryListMessage.class,
            };
            String info =
                "\u0000\b\u0001\u0000\u0001\u000f\b\u0000\u0000\u0000\u0001\f\u0002\f\n<\u0000\u000b<\u0000\f" +
                "<\u0000\r<\u0000\u000e<\u0000\u000f<\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<WiFiScanPayload> parser = PARSER;
          if (parser == null) {
            synchronized (WiFiScanPayload.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<WiFiScanPayload>(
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

  private static final WiFiScanPayload DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new WiFiScanPayload();
    GeneratedMessageLite.registerDefaultInstance(
      WiFiScanPayload.class, DEFAULT_INSTANCE);
  }

  private static volatile com.google.protobuf.Parser<WiFiScanPayload> PARSER;
}
