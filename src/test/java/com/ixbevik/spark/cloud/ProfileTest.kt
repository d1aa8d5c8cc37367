package com.ixbevik.spark.cloud

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingUtil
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

/** My profile: the Menu's profile row opens it, read from the backend (job 28), and my uploaded presets are edited from it (job 26). */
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

    /** Job 26: from my profile, a preset I uploaded is renamed through its row's menu and the edit dialog. */
    @Test
    fun renamingOneOfMyPresetsFromItsMenuSavesItOnTheCloud() {
        val activity = CloudScreens.mainScreen()
        val me = CloudScreens.signIn(activity, "Ada Lovelace")
        val id = BackendServer.store.add(ToneCloudRoutes.PRESETS, JsonObject().apply {
            addProperty("name", "Old Name"); addProperty("category", "Rock"); addProperty("creator_id", me)
            addProperty("preset_for", "spark"); addProperty("signal_chain_type", "in1")
        }, "_id").get("_id").asString
        CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_profile_login)
        val profile = all(activity.supportFragmentManager).filterIsInstance<SelfProfileFragment>().single()
        val list = await { CloudScreens.find(profile.requireView()) { v -> v is RecyclerView && (v.adapter as? MultiTypeAdapter)?.items.orEmpty().any { it is PresetItemData } } } as RecyclerView
        layOut(list)
        val row = (list.adapter as MultiTypeAdapter).items.indexOfFirst { it is PresetItemData }
        PresetPanelBinding.bind(list.findViewHolderForAdapterPosition(row)!!.itemView).backButton.performClick()
        val menu = await { profile.childFragmentManager.fragments.filterIsInstance<PopupActions>().firstOrNull { it.isResumed } }
        val actions = CloudScreens.find(menu.requireView()) { it is RecyclerView }!!
        layOut(actions)
        val edit = activity.resources.getStringArray(R.array.m)[0]
        CloudScreens.find(actions) { it is TextView && it.text.toString() == edit }!!.performClick()
        val dialog = await { all(activity.supportFragmentManager).filterIsInstance<EditCloudPresetDialogFragment>().firstOrNull { it.isResumed } }
        val fields = DataBindingUtil.getBinding<EditListBinding>(dialog.requireView())!!
        fields.inputField.setText("New Name")
        fields.tertiaryButton.performClick()

        await { ToneCloudRoutes.preset(id)?.get("name")?.asString?.takeIf { it == "New Name" } }
    }

    private fun layOut(list: View) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }
}
