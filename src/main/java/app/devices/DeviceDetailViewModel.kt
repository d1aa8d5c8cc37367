/*
 * A ViewModel that keeps the chosen detail type; it must be assigned before it is first read.
 */
package app.devices

import androidx.lifecycle.ViewModel
import com.ixbevik.spark.architecture.view.fragment.menu.SparkDeviceDetailType

class DeviceDetailViewModel : ViewModel() {

    lateinit var detailType: SparkDeviceDetailType

}
