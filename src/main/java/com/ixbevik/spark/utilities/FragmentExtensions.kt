/*
 * Adds shortcuts on a FragmentActivity's supportFragmentManager. hide and show set userVisibleHint
 * and then commit with commitAllowingStateLoss, so they can run after state is saved but the
 * change may be lost. addFragment uses commit, which throws if state has already been saved.
 */
package com.ixbevik.spark.utilities

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

fun FragmentActivity.findFragment(tag: String): Fragment? {
    return supportFragmentManager.findFragmentByTag(tag)
}

fun FragmentActivity.beginTransaction(): FragmentTransaction {
    return supportFragmentManager.beginTransaction()
}

fun FragmentActivity.hide(fragment: Fragment) {
    fragment.userVisibleHint = false
    supportFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss()
}

fun FragmentActivity.addFragment(containerId: Int, from: Fragment? = null, to: Fragment, addToBackStack: Boolean = true, tag: String? = null) {
    // When from is given, its hint is cleared and it is hidden in the same transaction as the
    // add.
    from?.userVisibleHint = false
    // The new fragment is added without a tag. The tag parameter only names the back stack entry.
    val transaction = supportFragmentManager.beginTransaction().add(containerId, to)
    from?.let {
        transaction.hide(it)
    }
    if (addToBackStack) {
        transaction.addToBackStack(tag)
    }
    // commit schedules the transaction rather than running it right away.
    transaction.commit()
}

fun FragmentActivity.show(fragment: Fragment) {
    fragment.userVisibleHint = true
    supportFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
}
