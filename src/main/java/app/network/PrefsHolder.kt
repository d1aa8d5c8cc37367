package app.network

import android.content.Context
import android.content.SharedPreferences
import com.ixbevik.spark.MainActivity

/** The app's preferences that HwLockChecker keeps its flags in. */
internal object PrefsHolder {
    fun getPreferences(): SharedPreferences =
        MainActivity.context.getSharedPreferences("HwLockChecker", Context.MODE_PRIVATE)
}
