/*
 * Builds a two-button popup from a DefaultSNPopUp whose texts are string resource names resolved
 * by resolveString, with any missing field shown as empty text. Submit tries to open ctaLink, and
 * both buttons dismiss the fragment.
 */
package com.ixbevik.spark.view

import android.content.Context
import com.ixbevik.spark.architecture.model.dto.HwOwnershipDto
import com.ixbevik.spark.utilities.openUrl
import kotlin.jvm.internal.Ref
import logging.AppLogger

fun Context.createPopup(up: HwOwnershipDto.DefaultSNPopUp?): Popup2BtnsAndIconFragment {
    // The button callbacks exist before the fragment does, so they reach it through this holder,
    // filled right after build().
    val ref = Ref.ObjectRef<Popup2BtnsAndIconFragment>()
    return Popup2BtnsAndIconFragment.Builder()
        .setTitle(up?.title?.resolveString(this@createPopup) ?: "")
        .setDescription(up?.content?.resolveString(this@createPopup) ?: "")
        .setDefaultAction(up?.buttonSubmitText?.resolveString(this@createPopup) ?: "") {
            onSubmit(
                up,
                this@createPopup,
                ref
            )
        }
        .setOtherAction(up?.buttonCancelText?.resolveString(this@createPopup) ?: "") { onCancel(ref) }
        .setBtnLayoutType(Popup2BtnsAndIconFragment.BtnLayoutType.TwoVertical)
        .build().also {
            ref.element = it
        }
}

private fun onSubmit(
    up: HwOwnershipDto.DefaultSNPopUp?,
    context: Context,
    ref: Ref.ObjectRef<Popup2BtnsAndIconFragment>
) {
    val url = up?.ctaLink.orEmpty()
    try {
        context.openUrl(url)
    } catch (e: Exception) {
        AppLogger.d("", e)
    }
    ref.element?.dismissAllowingStateLoss()
}

private fun onCancel(ref: Ref.ObjectRef<Popup2BtnsAndIconFragment>) {
    ref.element?.dismissAllowingStateLoss()
}

fun String.resolveString(context: Context): String {
    // Looks the receiver up as a string resource name in the app's own package; a name that does
    // not resolve throws here and yields an empty string.
    return try {
        context.resources.getString(
            context.resources.getIdentifier(this, "string", context.packageName)
        )
    } catch (e: Exception) {
        AppLogger.d("", e)
        ""
    }
}
