/*
 * Hosts a SparkControlConnectFragment built from the device type passed in the intent, placing it
 * in the layout's container.
 */
package com.ixbevik.spark.architecture.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.control.SparkControlConnectFragment
import com.ixbevik.spark.architecture.view.widget.menu.AddDeviceType

class SparkControlConnectActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.j6)
        // Only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding it again would duplicate it. The cast throws if the extra
        // is missing or of another type.
        if (savedInstanceState == null) {
            val addDeviceType = intent.getSerializableExtra("key_device_type") as AddDeviceType
            supportFragmentManager.beginTransaction()
                .replace(R.id.x4, SparkControlConnectFragment.newInstance(addDeviceType))
                .commit()
        }
    }

    companion object
}
