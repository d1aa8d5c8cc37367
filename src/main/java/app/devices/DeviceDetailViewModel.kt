package app.devices

import androidx.lifecycle.b0_2
import com.ixbevik.spark.architecture.view.fragment.menu.SparkDeviceDetailType

class DeviceDetailViewModel : b0_2() {

    /**
     * Must be assigned before the first read, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var detailType: SparkDeviceDetailType

}
