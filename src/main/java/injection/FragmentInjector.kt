package injection

import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection

/**
 * Injects a fragment's members through the injector that the app's component binds for its
 * class (found through its parent fragments, its activity, then the application).
 */
object FragmentInjector {

    fun inject(fragment: Fragment) = AndroidSupportInjection.inject(fragment)
}
