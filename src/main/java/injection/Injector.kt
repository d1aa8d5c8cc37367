package injection

import android.app.Activity
import androidx.fragment.app.Fragment
import dagger.android.AndroidInjection
import dagger.android.support.AndroidSupportInjection

/** Injects an activity's or a fragment's members through the app's component. */
object Injector {

    fun inject(activity: Activity) = AndroidInjection.inject(activity)

    fun inject(fragment: Fragment) = AndroidSupportInjection.inject(fragment)
}
