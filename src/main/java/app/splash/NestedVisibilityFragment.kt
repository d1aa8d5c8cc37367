package app.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ixbevik.spark.utilities.addFragment

/**
 * A [Fragment] containing a single child [Fragment] whose user-visible hint follows this one.
 */
abstract class NestedVisibilityFragment : Fragment() {

  /** Layout resource id of this fragment's root view */
  @get:LayoutRes
  abstract val layoutId: Int

  /** Resource id of the container of which the single child [Fragment] exists */
  @get:IdRes
  abstract val containerId: Int

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View = inflater.inflate(layoutId, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // This is paired with the removal in onDestroyView, so the listener never outlives the view. The child is added
    // to the activity's fragment manager (addChildFragment), so its back stack is the one that changes.
    requireActivity().supportFragmentManager.addOnBackStackChangedListener(backStackListener)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    requireActivity().supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
  }

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    // The child's hint always mirrors this fragment's hint.
    findChildFragment()?.setUserVisibleHint(isVisibleToUser)
  }

  private fun makeChildVisible() = findChildFragment()?.setUserVisibleHint(true)

  /**
   * The child is looked up in the activity's fragment manager, not childFragmentManager. The
   * result is null when the fragment is not attached to a FragmentActivity.
   */
  private fun findChildFragment(): Fragment? {
    val activity = this.activity ?: return null
    return activity.supportFragmentManager?.findFragmentById(containerId)
  }

  /**
   * At most one child is kept. While the container already holds a fragment, further calls are
   * ignored.
   */
  protected fun addChildFragment(fragment: Fragment) {
    if (findChildFragment() != null) {
      // A child fragment has been added. Do not do anything.
      return
    }
    activity?.addFragment(containerId, null, fragment, false)
  }

  /**
   * Any back stack change marks the child visible, whatever this fragment's own hint is.
   */
  private val backStackListener = FragmentManager.OnBackStackChangedListener { makeChildVisible() }
}
