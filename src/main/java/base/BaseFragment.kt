package base

import androidx.fragment.app.Fragment

/**
 * The base of the app's full-screen fragments.
 */
open class BaseFragment : Fragment()
