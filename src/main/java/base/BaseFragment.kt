package base

import android.content.Context
import androidx.fragment.app.Fragment
import injection.FragmentInjector

/**
 * The base of the app's full-screen fragments. Its subclasses' @Inject members are filled in
 * when it attaches, before their own onAttach runs.
 */
open class BaseFragment : Fragment() {
    override fun onAttach(context: Context) {
        FragmentInjector.inject(this)
        super.onAttach(context)
    }
}
