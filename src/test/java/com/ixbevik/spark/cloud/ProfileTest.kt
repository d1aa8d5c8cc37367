package com.ixbevik.spark.cloud

import backend.BackendRule
import com.ixbevik.spark.R
import com.ixbevik.spark.cloud.CloudScreens.all
import com.ixbevik.spark.cloud.CloudScreens.await
import com.ixbevik.spark.profile.SelfProfileFragment
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.ixbevik.spark.evretia.CloudAuthManager

/** Job 28: the Menu's profile row opens the signed-in user's profile, read from the backend. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @get:Rule
    val backend = BackendRule()

    /** The account manager is one for the JVM: the next test begins signed out. */
    @After
    fun signOut() = CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()

    @Test
    fun theProfileRowShowsTheSignedInUsersProfile() {
        val activity = CloudScreens.mainScreen()
        CloudScreens.signIn(activity, "Ada Lovelace")
        CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_profile_login)

        await { all(activity.supportFragmentManager).filterIsInstance<SelfProfileFragment>().firstOrNull { CloudScreens.shows(it, "Ada Lovelace") } }
    }
}
