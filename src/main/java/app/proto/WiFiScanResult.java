package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class WiFiScanResult extends
    GeneratedMessageLite<WiFiScanResult, WiFiScanResult.WiFiScanResultBuilder> implements
    MessageLiteOrBuilder {
  private WiFiScanResult() {
    ssid_ = com.google.protobuf.ByteString.EMPTY;
    bssid_ = com.google.protobuf.ByteString.EMPTY;
  }
  public static final int SSID_FIELD_NUMBER = 1;
  private com.google.protobuf.ByteString ssid_;
  /**
   * Name of the WiFi network
   * 
   *
   * <code>bytes ssid = 1;</code>
   * @return The ssid.
   */
  public com.google.protobuf.ByteString getSsid() {
    return ssid_;
  }

  public static final int CHANNEL_FIELD_NUMBER = 2;
  private int channel_;

  public static final int RSSI_FIELD_NUMBER = 3;
  private int rssi_;
  /**
   * Strength of signal from this WiFi network
   * 
   *
   * <code>int32 rssi = 3;</code>
   * @return The rssi.
   */
  public int getRssi() {
    return rssi_;
  }

  public static final int BSSID_FIELD_NUMBER = 4;
  private com.google.protobuf.ByteString bssid_;

  public static final int AUTH_FIELD_NUMBER = 5;
  private int auth_;
  /**
   * Authentication mode
   * 
   *
   * @return The enum numeric value on the wire for auth.
   */
  public int getAuthValue() {
    return auth_;
  }

  public static final class WiFiScanResultBuilder extends
      GeneratedMessageLite.Builder<
        WiFiScanResult, WiFiScanResultBuilder> implements
      MessageLiteOrBuilder {
    private WiFiScanResultBuilder() {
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
          return new WiFiScanResult();
        }
        case NEW_BUILDER: {
          return new WiFiScanResultBuilder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "ssid_",
              "channel_",
              "rssi_",
              "bssid_",
              "auth_",
            };
            String info =
                "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\n\u0002\u000b\u0003\u0004" +
                "\u0004\n\u0005\f";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<WiFiScanResult> parser = PARSER;
          if (parser == null) {
            synchronized (WiFiScanResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<WiFiScanResult>(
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

  private static final WiFiScanResult DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new WiFiScanResult();
    GeneratedMessageLite.registerDefaultInstance(
      WiFiScanResult.class, DEFAULT_INSTANCE);
  }

  private static volatile com.google.protobuf.Parser<WiFiScanResult> PARSER;
}
