/*
 * Drives MainActivity under Robolectric against the fake backend from BackendRule, reaching the
 * profile only through clicks on real views and waits on fragments. Each test signs in through
 * CloudScreens first, because the seeded presets and follows carry that returned user id as
 * creator or followee. Data goes straight into BackendServer.store, and results are read back from
 * the store or from the profile's adapters. openPresetMenu is the shared path for preset tests: it
 * opens the profile, waits for the named row, lays the list out, opens the row's menu and returns
 * the profile and the menu's action list. CloudAuthManager is a JVM-wide singleton, so signOut
 * runs after every test.
 */
package com.ixbevik.spark.cloud

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingUtil
import app.ui.adapter.FollowListAdapter
import app.ui.binding.CollapsingDetailBinding
import app.ui.binding.EditListBinding
import app.ui.binding.PresetPanelBinding
import backend.BackendRule
import backend.BackendServer
import backend.ToneCloudRoutes
import com.google.gson.JsonObject
import app.multitype.MultiTypeAdapter
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.preset.EditCloudPresetDialogFragment
import com.ixbevik.spark.utilities.PopupActions
import com.ixbevik.spark.utilities.ConfirmDialogFragment
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.architecture.view.fragment.menu.MenuScreens
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.cloud.CloudUserFollowFragment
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

/** My profile: the Menu's profile row opens it, read from the backend, my uploaded presets are edited from it and my followers listed. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    /**
     * JUnit applies the rule around each test, and the tests seed and read BackendServer.store
     * while it holds.
     */
    @get:Rule
    val backend = BackendRule()

    /** The account manager is one for the JVM: the next test begins signed out. */
    @After
    fun signOut() = CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()

    @Test
    fun theProfileRowShowsTheSignedInUsersProfile() {
        val activity = CloudScreens.mainScreen()
        // Signing in first makes the profile row open the profile rather than a sign-in screen,
        // and gives it the name to look for.
        CloudScreens.signIn(activity, "Ada Lovelace")
        CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_profile_login)

        // The block stays null until some SelfProfileFragment in any nested manager shows the
        // name, so await keeps polling until then.
        await { all(activity.supportFragmentManager).filterIsInstance<SelfProfileFragment>().firstOrNull { CloudScreens.shows(it, "Ada Lovelace") } }
    }

    /** From my profile, a preset I uploaded is renamed through its row's menu and the edit dialog. */
    @Test
    fun renamingOneOfMyPresetsFromItsMenuSavesItOnTheCloud() {
        val activity = CloudScreens.mainScreen()
        // signIn answers the user's id, which becomes the preset's creator_id; upload answers the
        // store's generated _id, used later to read the record back.
        val id = upload(CloudScreens.signIn(activity, "Ada Lovelace"), "Old Name")
        val (_, actions) = openPresetMenu(activity, "Old Name")
        // The first entry of R.array.m is the action this test takes; the !! fails the test if the
        // menu lacks that text.
        CloudScreens.find(actions) { it is TextView && it.text.toString() == activity.resources.getStringArray(R.array.m)[0] }!!.performClick()
        // The edit dialog lives in the activity's fragment manager, unlike the delete confirm,
        // which is a child of the profile.
        val dialog = await { all(activity.supportFragmentManager).filterIsInstance<EditCloudPresetDialogFragment>().firstOrNull { it.isResumed } }
        val fields = DataBindingUtil.getBinding<EditListBinding>(dialog.requireView())!!
        fields.inputField.setText("New Name")
        // After the name field is changed, tertiaryButton is the button this test expects to send
        // the edit.
        fields.tertiaryButton.performClick()

        // This polls the backend record rather than the UI, so it passes only once the server
        // holds the new name.
        await { ToneCloudRoutes.preset(id)?.get("name")?.asString?.takeIf { it == "New Name" } }
    }

    /** A preset I uploaded, deleted through its row's menu and confirmed, leaves the cloud and my profile's list. */
    @Test
    fun deletingOneOfMyPresetsFromItsMenuTakesItOffTheList() {
        val activity = CloudScreens.mainScreen()
        val me = CloudScreens.signIn(activity, "Ada Lovelace")
        // Keeper is uploaded first so that, after the delete, a list of exactly Keeper shows that
        // only the chosen row went.
        upload(me, "Keeper")
        val id = upload(me, "Old Name")
        val (profile, actions) = openPresetMenu(activity, "Old Name")
        CloudScreens.find(actions) { it is TextView && it.text.toString() == activity.resources.getStringArray(R.array.m)[1] }!!.performClick()
        // The confirm is looked up in the profile's child manager because that is where this
        // dialog is shown.
        val confirm = await { profile.childFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>().firstOrNull { it.isResumed } }
        MenuScreens.clickable(confirm.requireView(), activity.getString(R.string.Z8)).performClick()

        // takeIf turns false into null, so await keeps waiting until ToneCloudRoutes.preset finds
        // no record for the id.
        await { (ToneCloudRoutes.preset(id) == null).takeIf { it } }
        await { presetNames(profile).takeIf { it == listOf("Keeper") } }
    }

    /** My followers' list, refreshed, lists a follower who came after it opened (the list reloads from a new source). */
    @Test
    fun myFollowersListRefreshedListsANewFollower() {
        val activity = CloudScreens.mainScreen()
        val me = CloudScreens.signIn(activity, "Ada Lovelace")
        // Grace follows before the list opens, so the first load should already list her.
        follow(CloudScreens.account("Grace Hopper", "grace@example.com"), me)
        CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_profile_login)
        val profile = await { all(activity.supportFragmentManager).filterIsInstance<SelfProfileFragment>().firstOrNull { CloudScreens.shows(it, "Ada Lovelace") } }
        CollapsingDetailBinding.bind(profile.requireView()).layout1.performClick()
        // Several follow tabs can each have a list; firstOrNull keeps the one whose loaded names
        // are just Grace.
        val followers = await { followLists(activity).firstOrNull { followerNames(it) == listOf("Grace Hopper") } }

        // Alan follows only after the list has loaded, so he can appear only if refresh reloads
        // from the backend; the expected order puts him after Grace.
        follow(CloudScreens.account("Alan Turing", "alan@example.com"), me)
        followers.refresh()
        await { followers.takeIf { followerNames(it) == listOf("Grace Hopper", "Alan Turing") } }
    }

    /**
     * Writes the follow record directly, bypassing any follow button; both ids come from
     * CloudScreens.account or signIn.
     */
    private fun follow(follower: String, followee: String) = BackendServer.store.add("/accounts/follows", JsonObject().apply {
        addProperty("follower", follower); addProperty("followee", followee)
    })

    /** The lists of the follow dialogs' tabs. */
    private fun followLists(activity: MainActivity) = all(activity.supportFragmentManager).filterIsInstance<CloudUserFollowFragment>()
        .mapNotNull { tab -> tab.view?.let { CloudScreens.find(it) { v -> v is RecyclerView } as RecyclerView? } }
        .map { (it.adapter as ConcatAdapter).adapters.filterIsInstance<FollowListAdapter>().single() }

    /**
     * Reads the names of the items the adapter has loaded so far, in list order.
     */
    private fun followerNames(list: FollowListAdapter) = list.snapshot().items.map { it.fullName }

    /**
     * The "_id" argument names the field the store fills in, and its value is read back from the
     * returned object.
     */
    private fun upload(me: String, name: String): String = BackendServer.store.add(ToneCloudRoutes.PRESETS, JsonObject().apply {
        addProperty("name", name); addProperty("category", "Rock"); addProperty("creator_id", me)
        addProperty("preset_for", "spark"); addProperty("signal_chain_type", "in1")
    }, "_id").get("_id").asString

    /** My preset rows' names, in the order my profile lists them. */
    private fun presetNames(profile: SelfProfileFragment): List<String> =
        (presetList(profile)?.adapter as MultiTypeAdapter?)?.items.orEmpty().filterIsInstance<PresetItemData>().map { it.presetInfo.name.orEmpty() }

    /**
     * Null until a RecyclerView with a MultiTypeAdapter holds at least one PresetItemData, which
     * lets the await in openPresetMenu poll it.
     */
    private fun presetList(profile: SelfProfileFragment) =
        CloudScreens.find(profile.requireView()) { v -> v is RecyclerView && (v.adapter as? MultiTypeAdapter)?.items.orEmpty().any { it is PresetItemData } } as RecyclerView?

    /** The Menu's profile row, then the menu of my preset [name]'s row (PresetPanelBinding.backButton): answers the profile and the menu's list. */
    private fun openPresetMenu(activity: MainActivity, name: String): Pair<SelfProfileFragment, View> {
        CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_profile_login)
        // single() fails if tapping the row left more than one profile fragment.
        val profile = all(activity.supportFragmentManager).filterIsInstance<SelfProfileFragment>().single()
        await { presetList(profile)?.takeIf { name in presetNames(profile) } }
        val list = presetList(profile)!!
        // Without a layout pass the list binds no rows, and findViewHolderForAdapterPosition would
        // return null.
        layOut(list)
        // The index counts every adapter item, headers included, so it matches adapter positions;
        // the earlier await makes sure the name exists, so it is not -1.
        val row = (list.adapter as MultiTypeAdapter).items.indexOfFirst { it is PresetItemData && it.presetInfo.name == name }
        PresetPanelBinding.bind(list.findViewHolderForAdapterPosition(row)!!.itemView).backButton.performClick()
        // The row's menu is a PopupActions shown in the profile's child manager.
        val menu = await { profile.childFragmentManager.fragments.filterIsInstance<PopupActions>().firstOrNull { it.isResumed } }
        val actions = CloudScreens.find(menu.requireView()) { it is RecyclerView }!!
        // The action list is laid out too, so its TextViews exist when the tests search it for an
        // entry's text.
        layOut(actions)
        return profile to actions
    }

    private fun layOut(list: View) {
        // An exact 1080 by 6000 pixel size is tall enough that every row of these short lists gets
        // a bound view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
    }
}
