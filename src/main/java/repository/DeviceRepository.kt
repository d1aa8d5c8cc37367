package repository

import com.ixbevik.spark.architecture.model.data.DeviceConnectResult
import com.ixbevik.spark.architecture.model.data.DeviceDetailData
import kotlinx.coroutines.flow.Flow

/**
 * The amps the app knows: scans for a saved amp and connects to it, telling the connection's
 * results as they come.
 */
interface DeviceRepository {
    /** A null timeout scans for the finder's default time. */
    fun scanAndConnect(targetDeviceDetail: DeviceDetailData, timeout: Long? = null): Flow<DeviceConnectResult>
}
