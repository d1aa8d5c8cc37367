/*
 * Builds and shows a share sheet for a cloud preset link, with a header of the preset's thumbnail
 * and name and three action items. The listener matches the tapped item by its title resource and
 * then runs the matching path: copy to clipboard, Facebook link share or a generic text share.
 * Only the copy and Facebook paths log an analytics event.
 */
package app.helpers

import android.net.Uri
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsEvents
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.ShareAction
import com.ixbevik.spark.utilities.ShareActionDialog

fun Fragment.showShareDialog(uri: Uri, preset: CloudPreset) {
    // A missing thumbnail URL or name becomes an empty string, so the header can still be built.
    val dialog = ShareActionDialog.newInstance(
        ShareAction(
            ShareAction.HeaderItem(
                preset.thumbUrl.orEmpty(),
                preset.name.orEmpty()
            ),
            R.string.Jg,
            listOf(
                ShareAction.ActionItem(
                    R.drawable.ic_copy_grey,
                    R.string.Gg,
                    null
                ),
                ShareAction.ActionItem(
                    R.drawable.ic_facebook_logo,
                    R.string.Hg,
                    null
                ),
                ShareAction.ActionItem(
                    R.drawable.ic_more_horizontal_grey,
                    R.string.Ig,
                    null
                )
            ),
            R.string.Fg
        ),
        object : ShareActionDialog.ActionListener {
            // Dispatch keys on the title resource id, so the three titles must stay distinct, and
            // an item whose title matches none of them does nothing.
            override fun onActionSelected(action: ShareAction.ActionItem) {
                when {
                    action.actionTitle == R.string.Gg -> {
                        AnalyticsDispatcher.logAnalyticEvent(
                            AnalyticsEvents.createEvent("CopyLinkShrtCt")
                        )
                        // The URI's string form is copied and then confirmed with a toast;
                        // requireContext and requireActivity throw if the fragment is detached
                        // when the action fires.
                        requireContext().copyToClipboard(uri.toString())
                        requireActivity().showGeneralToast(
                            requireContext().getString(R.string.Kg)
                        )
                    }

                    action.actionTitle == R.string.Hg -> {
                        AnalyticsDispatcher.logAnalyticEvent(
                            AnalyticsEvents.createEvent("FBShrtCt")
                        )
                        val content = ShareLinkContent.Builder()
                            .setContentUrl(uri)
                            .setShareHashtag(
                                ShareHashtag.Builder()
                                    .setHashtag("#IxbeVik")
                                    .build()
                            )
                            .build()
                        // If the dialog cannot show link content, the tap ends quietly even though
                        // the event has already been logged.
                        if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                            ShareDialog(this@showShareDialog).show(content)
                        }
                    }

                    action.actionTitle == R.string.Ig -> requireContext().shareText(uri)
                }
            }
        })
    // The sheet is shown on the child fragment manager with no tag.
    dialog.show(childFragmentManager, null)
}
