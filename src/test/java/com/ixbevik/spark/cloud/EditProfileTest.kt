/*
 * Exercises profile editing end to end against the backend rule's server with a signed-in account.
 * openEditProfile goes through the Menu tab's profile row and the profile page to an edit page
 * showing the expected name. Each change is confirmed by reading the backend store rather than the
 * screen. The avatar test registers a gallery activity that answers a pick. The last test calls
 * cropBitmap directly on a box that overruns the bitmap.
 */
package com.ixbevik.spark.cloud

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.helpers.cropBitmap
import backend.BackendRule
import backend.BackendServer
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.NameEditFragment
import com.ixbevik.spark.architecture.view.widget.photo.CropImageView
import com.ixbevik.spark.architecture.viewmodel.profile.EditProfileViewModelImpl
import com.ixbevik.spark.cloud.CloudScreens.all
import com.ixbevik.spark.cloud.CloudScreens.await
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.profile.EditProfileFragment
import com.ixbevik.spark.profile.PhotoEditFragment
import com.ixbevik.spark.profile.SelfProfileFragment
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.PopupActions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** From the profile's settings button the user renames themself and saves, then deletes the account; a new photo from the gallery, cropped, becomes the avatar. */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest {

    @get:Rule
    val backend = BackendRule()

    @After
    fun signOut() = CloudAuthManager.getInstance(RuntimeEnvironment.getApplication()).signOut()

    /**
     * Taps the first TextView whose whole text equals [text]; the !! fails the test if there is
     * none.
     */
    private fun View.tap(text: String) = CloudScreens.find(this) { it is TextView && it.text.toString() == text }!!.performClick()

    /** The Menu's profile row, then the profile's settings button (CollapsingDetailBinding.button1). */
    private fun openEditProfile(activity: MainActivity, name: String = "Ada Lovelace"): EditProfileFragment {
        CloudScreens.tapMenuRow(activity, R.drawable.ic_menu_item_profile_login)
        val profile = await { all(activity.supportFragmentManager).filterIsInstance<SelfProfileFragment>().firstOrNull { it.isResumed } }
        profile.requireView().findViewById<View>(R.id.Ed).performClick()
        // The edit page is awaited until it shows [name]. After a rename, the caller passes the
        // new name so a page showing the old one does not count.
        return await { all(activity.supportFragmentManager).filterIsInstance<EditProfileFragment>().firstOrNull { CloudScreens.shows(it, name) } }
    }

    @Test
    fun theSettingsButtonRenamesTheUserAndDeletesTheAccount() {
        val activity = CloudScreens.mainScreen()
        val user = CloudScreens.signIn(activity, "Ada Lovelace")
        val edit = openEditProfile(activity)

        edit.requireView().findViewById<View>(R.id.V6).performClick() // SparkPanelBinding.labelView: the name
        // The name editor is its own fragment. The new text is typed and confirmed with done_text
        // before the edit page's save.
        val name = await { all(activity.supportFragmentManager).filterIsInstance<NameEditFragment>().firstOrNull { it.isResumed } }
        name.requireView().findViewById<EditText>(R.id.edit_text).setText("Ada King")
        name.requireView().findViewById<View>(R.id.done_text).performClick()
        edit.requireView().findViewById<View>(R.id.Z6).performClick() // SparkPanelBinding.footerView: save
        // Waits for the backend record itself to hold the new name.
        await { BackendServer.store.find("/accounts/users", user)?.takeIf { it.get("full_name").asString == "Ada King" } }
        // The app closes the page once the save's answer reaches it, which may be after the backend has kept it.
        await { edit.takeIf { !it.isAdded } }

        val delete = openEditProfile(activity, "Ada King")
        delete.requireView().findViewById<View>(R.id.M6).performClick() // SparkPanelBinding.actionButton: delete the account
        // The confirmation dialog lives under the edit page's child manager.
        val confirm = await { all(delete.childFragmentManager).filterIsInstance<ActionDialogFragment>().firstOrNull { it.isResumed } }
        confirm.requireView().tap(activity.getString(R.string.i9))
        // Both conditions must hold: the record is gone and the app is signed out. takeIf { it }
        // turns false into null so await keeps polling.
        await { (BackendServer.store.find("/accounts/users", user) == null && !CloudAuthManager.getInstance(activity).isLoggedIn).takeIf { it } }
    }

    @Test
    fun aPhotoFromTheGalleryIsCroppedAndSavedAsTheAvatar() {
        val activity = CloudScreens.mainScreen()
        val user = CloudScreens.signIn(activity, "Ada Lovelace")
        val gallery = ComponentName("gallery", "gallery.Pick")
        shadowOf(activity.packageManager).addActivityIfNotPresent(gallery)
        // An activity answering ACTION_PICK on content data, so the photo popup's pick intent
        // resolves.
        shadowOf(activity.packageManager).addIntentFilterForActivity(gallery, IntentFilter(Intent.ACTION_PICK).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("content") })
        val edit = openEditProfile(activity)
        edit.requireView().findViewById<View>(R.id.K6).performClick() // SparkPanelBinding.leftIcon: the photo
        val popup = await { all(edit.childFragmentManager).filterIsInstance<PopupActions>().firstOrNull { it.isResumed } }
        // Cleared so that nextStartedActivityForResult below is the pick request.
        shadowOf(activity).clearNextStartedActivities()
        popup.requireView().tap(activity.getString(R.string.z8))

        val photo = File(activity.cacheDir, "ada.png")
        // A 64x48 PNG in the cache dir is the picked photo, returned by file URI.
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Delivers RESULT_OK with the file URI for the same intent that started the pick.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val crop = await { all(edit.childFragmentManager).filterIsInstance<PhotoEditFragment>().firstOrNull { it.isResumed } }
        // cropInfo stays null until the crop view holds the photo.
        await { crop.requireView().findViewById<CropImageView>(R.id.tc).cropInfo } // the photo shows in the crop view
        crop.requireView().findViewById<View>(R.id.sc).performClick() // CropLayoutBinding.closeButton: use the crop
        await { ViewModelProvider(activity)[EditProfileViewModelImpl::class.java].errorState.value } // the crop, shown as the avatar
        edit.requireView().findViewById<View>(R.id.Z6).performClick() // SparkPanelBinding.footerView: save
        // The saved image URL must be longer than the data URL prefix, so it carries encoded image
        // data and not just the header.
        await { BackendServer.store.find("/accounts/users", user)?.get("profile_image_url")?.asString?.takeIf { it.length > "data:image/jpeg;base64,".length } }
    }

    /** The crop of a 64x48 photo whose square box ends a pixel past its right edge, as the crop view's rounding can give, runs to that edge. */
    @Test
    fun aCropBoxPastThePhotosEdgeRunsToTheEdge() {
        // Rect(17, 0, 65, 48) is 48 px wide, but the bitmap ends at x = 64. The crop therefore
        // runs from 17 to 64: 64 - 17 = 47 px.
        val cropped = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).cropBitmap(Rect(17, 0, 65, 48))
        assertEquals(47, cropped.width)
    }
}
