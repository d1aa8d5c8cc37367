package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import espressif.WifiConstants$WifiConnectFailedReason;
import espressif.WifiConstants$WifiStationState;

public final class WifiStateResponse extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int CONNECTED_FIELD_NUMBER = 11;
    public static final int FAIL_REASON_FIELD_NUMBER = 10;
    private static final WifiStateResponse DEFAULT_INSTANCE = new WifiStateResponse();
    private static volatile Parser<WifiStateResponse> PARSER = null;
    public static final int STATUS_FIELD_NUMBER = 1;
    public static final int STA_STATE_FIELD_NUMBER = 2;
    private Object state_;
    private int stateCase_ = 0;
    private int staState_;
    private int status_;

    public static final class MessageBuilder extends Builder implements MessageLiteOrBuilder {
        private MessageBuilder() {
            super(WifiStateResponse.DEFAULT_INSTANCE);
        }
    }


    public static WifiStateResponse getInstance() {
        return DEFAULT_INSTANCE;
    }

    private WifiStateResponse() {
    }

    public WifiConstants$WifiConnectFailedReason getFailReason() {
        if (this.stateCase_ == 10) {
            WifiConstants$WifiConnectFailedReason result = WifiConstants$WifiConnectFailedReason.forNumber(((Integer) this.state_).intValue());
            return result == null ? WifiConstants$WifiConnectFailedReason.UNRECOGNIZED : result;
        }
        return WifiConstants$WifiConnectFailedReason.AuthError;
    }

    public WifiConstants$WifiStationState getStaState() {
        WifiConstants$WifiStationState result = WifiConstants$WifiStationState.forNumber(this.staState_);
        return result == null ? WifiConstants$WifiStationState.UNRECOGNIZED : result;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new WifiStateResponse();
            case NEW_BUILDER:
                return new MessageBuilder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0001\u0000\u0001\u000b\u0004\u0000\u0000\u0000\u0001\f\u0002\f\n?\u0000\u000b<\u0000", new Object[]{"state_", "stateCase_", "status_", "staState_", ConnectedState.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<WifiStateResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (WifiStateResponse.class) {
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

    static {
        GeneratedMessageLite.registerDefaultInstance(WifiStateResponse.class, DEFAULT_INSTANCE);
    }
}
