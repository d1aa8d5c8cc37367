/*
 * Preset helpers: one shows a purchase screen or a fallback popup for a paid product, and the
 * other wraps a cloud preset with its item type, selection flag and matching billing product.
 */
package app.helpers

import androidx.fragment.app.Fragment
import app.repository.BillingRepository
import app.ui.FeedbackPopupFragment
import com.ixbevik.spark.architecture.model.data.PaidProduct
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.architecture.model.data.common.PresetItemType
import com.ixbevik.spark.architecture.view.fragment.song.JheIapFragment
import com.ixbevik.spark.evretia.dto.CloudPreset

fun Fragment.showPresetPaywall(product: PaidProduct, analyticsFrom: String, cloudPreset: CloudPreset) {
    // An available product opens the purchase screen; otherwise a feedback popup built from the
    // preset's image URL is shown instead, on the same child fragment manager.
    if (product.isAvailable) {
        JheIapFragment.newInstance(0, product, analyticsFrom).show(childFragmentManager, null)
    } else {
        FeedbackPopupFragment.FeedbackFactory.create(
            0,
            cloudPreset.imageUrl
        ).show(childFragmentManager, null)
    }
}

fun CloudPreset.toPresetItemData(
    itemType: PresetItemType,
    billingRepository: BillingRepository,
    isSelected: Boolean = false
): PresetItemData {
    // A preset without meta falls back to an empty id list, so the product lookup still runs and
    // its result is stored as given.
    val billingIds = presetMeta?.dspIds ?: emptyList()
    val opt = billingRepository.findAvailableProduct(billingIds)
    return PresetItemData(
        itemType,
        isSelected,
        this,
        opt
    )
}
