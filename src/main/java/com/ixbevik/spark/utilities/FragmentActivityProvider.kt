package com.ixbevik.spark.utilities

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Fragment-bound property that resolves the [FragmentActivity] hosting the fragment.
 */
class FragmentActivityProvider(fragment: Fragment) : FragmentLifecycleProperty<Fragment, FragmentActivity>(fragment) {
    /**
     * Null whenever the fragment is not attached to an activity, such as before attach or after
     * detach.
     */
    override fun createValue(fragment: Fragment): FragmentActivity? {
        return fragment.activity
    }
}
