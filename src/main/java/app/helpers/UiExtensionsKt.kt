/*
 * Activity helpers for dialogs, sharing and a custom toast. showShareMenu loads playlists through
 * AppleMusicManager, and the callback either starts authorization or adds a playlist menu
 * fragment. launchEditor starts the authorization intent with request code 3002, so its result
 * reaches onActivityResult under that code. shareToInstagramStory grants the Instagram package
 * read access to the background Uri and sends it with the story intent.
 */
package app.helpers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import authorization.AuthorizationIntentBuilder
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.menu.MenuListFragment
import com.ixbevik.spark.architecture.view.fragment.menu.MusicPlatformPlaylistFragment
import com.ixbevik.spark.utilities.AppleMusicManager
import com.ixbevik.spark.utilities.PlaylistBuilder
import com.ixbevik.spark.utilities.addFragment

fun AppCompatActivity.dismissDialogs() {
    // Dismisses only fragments currently shown as dialogs, and only in this manager, not in child
    // managers. It allows state loss, so it works after state is saved.
    supportFragmentManager.fragments
        .forEach { if (it is DialogFragment && it.showsDialog) it.dismissAllowingStateLoss() }
}

fun FragmentActivity.showShareMenu(parentFragment: Fragment? = null) {
    AppleMusicManager.instance
        .loadPlaylists { error, playlists ->
            buildShareMenu(this, parentFragment, error, playlists)
        }
}

private fun buildShareMenu(
    activity: FragmentActivity,
    parentFragment: Fragment?,
    error: AppleMusicManager.ApiError?,
    playlists: List<PlaylistBuilder>
) {
    // Any error sends the user to authorization instead of the menu. An empty playlist list
    // without an error still opens the fragment.
    if (error != null)
        activity.launchEditor()
    else {
        // Each builder is built into an item and copied into an ArrayList for the fragment
        // factory.
        val playlistItems = ArrayList(playlists.map { it.build() })
        val fragment = MusicPlatformPlaylistFragment.newInstance(2, playlistItems)
        activity.addFragment(
            MenuListFragment.listViewId,
            parentFragment,
            fragment
        )
    }
}

fun Activity.shareToInstagramStory(backgroundUri: Uri, stickerUri: Uri?) {
    val feedIntent = Intent("com.instagram.share.ADD_TO_STORY").apply {
        putExtra("source_application", packageName)
        type = "image/png"
        putExtra("interactive_asset_uri", backgroundUri)
    }

    // The read grant is issued before the resolve check, so it is made whether or not the intent
    // launches.
    grantUriPermission(
        "com.instagram.android",
        backgroundUri,
        Intent.FLAG_GRANT_READ_URI_PERMISSION
    )
    // Only launch when an app can handle the story intent
    if (packageManager.resolveActivity(feedIntent, 0) != null) {
        startActivityForResult(feedIntent, 0)
    }
}

fun Activity.launchEditor() {
    // Without a developer token, nothing is launched.
    AppleMusicManager.instance.getDeveloperToken()?.let {
        val intent = AuthorizationIntentBuilder.from(this).setDeveloperToken(it).setEnabled(true).build()
        startActivityForResult(intent, 3002)
    }
}

fun Activity.showToast(
    @StringRes titleId: Int,
    msg: String? = null,
    @DrawableRes imageId: Int
) {
    // inflate the view with custom xml
    val inflater: LayoutInflater = this.layoutInflater
    // Inflated with a null parent, so the layout root's XML layout params are not applied.
    val toastView: View = inflater.inflate(R.layout.r6, null)
    //set text msg & icon
    val titleTxt = toastView.findViewById<TextView?>(R.id.jb)
    val msgTxt = toastView.findViewById<TextView?>(R.id.gi)
    val imageIcon = toastView.findViewById<AppCompatImageView?>(R.id.x9)

    val toast = Toast(this.applicationContext)
    toast.duration = Toast.LENGTH_SHORT
    toast.setGravity(
        Gravity.CENTER,
        0, 0
    )
    titleTxt?.text = getString(titleId)
    imageIcon?.setImageResource(imageId)

    // The message view is shown only when msg is given; otherwise it keeps the visibility set in
    // the layout.
    msg?.let {
        msgTxt?.visibility = View.VISIBLE
        msgTxt?.text = it
    }
    toast.view = toastView
    toast.show()
}
