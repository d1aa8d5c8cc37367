/*
 * Holds a detail type; because detailType is lateinit, reading it before it is assigned throws.
 */
package app.jam

import androidx.lifecycle.ViewModel
import com.ixbevik.spark.architecture.view.fragment.menu.SparkDeviceDetailType

class SparkDeviceDetailViewModel2 : ViewModel() {

    lateinit var detailType: SparkDeviceDetailType
}
