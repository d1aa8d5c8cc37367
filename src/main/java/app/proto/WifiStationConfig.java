package app.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class WifiStationConfig extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int BSSID_FIELD_NUMBER = 3;
    public static final int CHANNEL_FIELD_NUMBER = 4;
    private static final WifiStationConfig DEFAULT_INSTANCE = new WifiStationConfig();
    private static volatile Parser<WifiStationConfig> PARSER = null;
    public static final int PASSPHRASE_FIELD_NUMBER = 2;
    public static final int SSID_FIELD_NUMBER = 1;
    private int channel_;
    private ByteString passphrase_ = ByteString.EMPTY;
    private ByteString ssid_ = ByteString.EMPTY;
    private ByteString bssid_ = ByteString.EMPTY;

    public static final class MessageBuilder extends Builder implements MessageLiteOrBuilder {
        private MessageBuilder() {
            super(WifiStationConfig.DEFAULT_INSTANCE);
        }

        public MessageBuilder setPassphrase(ByteString value) {
            copyOnWrite();
            ((WifiStationConfig) this.instance).setPassphrase(value);
            return this;
        }

        public MessageBuilder setSsid(ByteString value) {
            copyOnWrite();
            ((WifiStationConfig) this.instance).setSsid(value);
            return this;
        }
    }


    private WifiStationConfig() {
    }


    public static MessageBuilder newConfigBuilder() {
        return (MessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new WifiStationConfig();
            case NEW_BUILDER:
                return new MessageBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\n\u0002\n\u0003\n\u0004\u0004", new Object[]{"ssid_", "passphrase_", "bssid_", "channel_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<WifiStationConfig> parser = PARSER;
                if (parser == null) {
                    synchronized (WifiStationConfig.class) {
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

    private void setPassphrase(ByteString value) {
        value.getClass();
        this.passphrase_ = value;
    }

    private void setSsid(ByteString value) {
        value.getClass();
        this.ssid_ = value;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(WifiStationConfig.class, DEFAULT_INSTANCE);
    }
}
