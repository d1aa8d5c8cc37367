package app.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class DeviceProofResponse extends GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int DEVICE_NONCE_FIELD_NUMBER = 3;
    public static final int DEVICE_PROOF_FIELD_NUMBER = 2;
    private static volatile Parser<DeviceProofResponse> PARSER = null;
    public static final int STATUS_FIELD_NUMBER = 1;
    private static final DeviceProofResponse DEFAULT_INSTANCE = new DeviceProofResponse();
    private int status_;
    private ByteString deviceProof_ = ByteString.EMPTY;
    private ByteString deviceNonce_ = deviceProof_;

    private DeviceProofResponse() {
    }

    public static DeviceProofResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public ByteString getDeviceNonce() {
        return this.deviceNonce_;
    }

    public ByteString getDeviceProof() {
        return this.deviceProof_;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DeviceProofResponse();
            case NEW_BUILDER:
                return new DeviceProofResponseBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"status_", "deviceProof_", "deviceNonce_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f\u0002\n\u0003\n", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<DeviceProofResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (DeviceProofResponse.class) {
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
        GeneratedMessageLite.registerDefaultInstance(DeviceProofResponse.class, DEFAULT_INSTANCE);
    }

    public static final class DeviceProofResponseBuilder extends GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {

        private DeviceProofResponseBuilder() {
            super(DeviceProofResponse.DEFAULT_INSTANCE);
        }
    }
}
