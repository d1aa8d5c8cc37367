// Stand-in for the RxAndroidBle library (not served here): an open GATT link, over android.bluetooth.
package io.nrbtech.rxandroidble;

import java.util.UUID;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Single;

public interface RxBleConnection {
    enum RxBleConnectionState {
        CONNECTING, CONNECTED, DISCONNECTED, DISCONNECTING
    }

    interface WriteOperationAckStrategy extends ObservableTransformer<Boolean, Boolean> {
    }

    interface LongWriteOperationBuilder {
        LongWriteOperationBuilder setBytes(byte[] bytes);

        LongWriteOperationBuilder setCharacteristicUuid(UUID uuid);

        LongWriteOperationBuilder setMaxBatchSize(int maxBatchSize);

        LongWriteOperationBuilder setWriteOperationAckStrategy(WriteOperationAckStrategy strategy);

        Observable<byte[]> build();
    }

    Single<byte[]> readCharacteristic(UUID characteristicUuid);

    Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data);

    Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid);

    Single<Integer> requestMtu(int mtu);

    LongWriteOperationBuilder createNewLongWriteBuilder();
}
