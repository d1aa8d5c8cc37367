/*
 * Shows one shop entry: its image, optional logo and title, upgrade icon, description, awards and
 * action button. The entry is a ShopItem that newInstance stores in the fragment arguments and
 * that is read lazily when the view is built. The binding exists only between onCreateView and
 * onDestroyView. The button opens the item's url if it has one. Otherwise it looks the product up
 * in the billing repository and shows either a purchase dialog or a feedback popup.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.AnalyticsEvent
import base.BaseFragment
import app.repository.BillingRepository
import com.ixbevik.spark.LocaleHelper
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.PaidProduct
import com.ixbevik.spark.architecture.view.fragment.song.JheIapFragment
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.DimensionUtils
import com.ixbevik.spark.utilities.openUrl
import app.ui.binding.ProfileItemBinding
import javax.inject.Inject
import app.ui.FeedbackPopupFragment

class ShopPageItemFragment : BaseFragment() {
	@Inject
	lateinit var billingRepository: BillingRepository
	enum class Award {
		gpEditorPick,
		bestInShow,
		gwGoldAward;

		fun imgResId(): Int = when (this) {
			gpEditorPick -> R.drawable.award_gp_editor_pick
			bestInShow -> R.drawable.award_best_in_show
			gwGoldAward -> R.drawable.award_gw_gold_award
		}
	}

	/**
	 * The Parcelable code is written by hand, so createFromParcel must read the fields in exactly
	 * the order writeToParcel writes them. A change on one side needs the same change on the
	 * other.
	 */
	data class ShopItem(
		val imageResId: Int,
		val spark2Ratio: Boolean,
		val logoResId: Int?,
		val title: String?,
		val upgradable: Boolean,
		val description: String,
		val awards: List<Award>,
		val buttonTitle: String,
		val url: String?,
		val productId: String?,
		val logProductName: String?
	) : Parcelable {
		override fun describeContents(): Int = 0

		companion object {
			@JvmField
			val CREATOR: Parcelable.Creator<ShopItem> = object : Parcelable.Creator<ShopItem> {
				override fun createFromParcel(parcel: Parcel): ShopItem {
					val imageResId = parcel.readInt()
					val spark2Ratio = parcel.readInt() != 0
					// The logo takes a flag first. A flag of 0 means null and nothing more is
					// read, while a flag of 1 is followed by the resource id.
					val logoResId = if (parcel.readInt() == 0) null else parcel.readInt()
					val title = parcel.readString()
					val upgradable = parcel.readInt() != 0
					// description and buttonTitle are asserted non-null, so the parcel must hold
					// strings at these positions.
					val description = parcel.readString()!!

					// The award count comes before the names so the reader knows how many strings
					// to consume. For example, [bestInShow, gwGoldAward] is read as 2,
					// "bestInShow", "gwGoldAward". valueOf throws for a name that Award does not
					// define.
					val awardsSize = parcel.readInt()
					val awards = buildList(awardsSize) {
						repeat(awardsSize) {
							add(Award.valueOf(checkNotNull(parcel.readString())))
						}
					}

					val buttonTitle = parcel.readString()!!
					val url = parcel.readString()
					val productId = parcel.readString()
					val logProductName = parcel.readString()

					return ShopItem(
						imageResId, spark2Ratio, logoResId, title, upgradable,
						description, awards, buttonTitle, url, productId, logProductName
					)
				}

				override fun newArray(size: Int): Array<ShopItem?> = arrayOfNulls(size)
			}
		}

		override fun writeToParcel(dest: Parcel, flags: Int) {
			dest.run {
				writeInt(imageResId)
				writeInt(if (spark2Ratio) 1 else 0)
				val resId = logoResId
				// A null logo is written as a single 0 flag; otherwise the flag 1 is followed by the value.
				if (resId == null) {
					writeInt(0)
				} else {
					writeInt(1)
					writeInt(resId)
				}
				writeString(title)
				writeInt(if (upgradable) 1 else 0)
				writeString(description)
				writeInt(awards.size)
				awards.forEach { writeString(it.name) }
				writeString(buttonTitle)
				writeString(url)
				writeString(productId)
				writeString(logProductName)
			}
		}
	}

	private var binding: ProfileItemBinding? = null
	/**
	 * The item is read from the arguments once and then cached. It is null when the fragment has
	 * no arguments or the key is missing.
	 */
	private val shopItem: ShopItem? by lazy {
		@Suppress("DEPRECATION")
		arguments?.getParcelable(KEY_SHOP_ITEM)
	}

	/**
	 * True when the shop_page_item_size dimension, truncated to an int, equals 348dp converted to
	 * pixels. It is recomputed on each access and needs an attached context.
	 */
	private val isDefaultWidth: Boolean
		get() = requireContext().resources.getDimension(R.dimen.shop_page_item_size).toInt() == DimensionUtils.dpToPx(348f, requireContext()).toInt()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = ProfileItemBinding
			.inflate(inflater, container, false)
		return binding!!.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The binding is cleared here, which is why onViewCreated works through binding?.run.
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding?.run {
			// Without an item, the view stays as it was inflated.
			val item = shopItem ?: return@run
			avatar.setImageResource(item.imageResId)
			// The avatar's layout params are changed in place to a 295:160 width-to-height ratio.
			// Otherwise the ratio from the layout stays.
			if (item.spark2Ratio) {
				(avatar.layoutParams as ConstraintLayout.LayoutParams).apply {
					dimensionRatio = "295:160"
				}
			}

			item.logoResId?.run {
				badge.setImageResource(this)
			}

			subtitle.text = item.title
			if (item.title != null) {
				subtitle.visibility = View.VISIBLE
			} else {
				subtitle.visibility = View.GONE
			}

			if (item.upgradable) {
				icon.visibility = View.VISIBLE
				icon.setImageResource(R.drawable.btn_shop_page_upgrade)
				icon.setOnClickListener { openUpgradeUrl(it) }
			} else {
				icon.visibility = View.GONE
			}

			label.text = item.description

			val awards = item.awards
			// Each award adds a new ImageView to the container. The whole container is hidden at
			// the default width, so awards show only at other widths.
			awards.forEach { award: Award ->
				val imageView = ImageView(context)
				imageView.setImageResource(award.imgResId())
				container.addView(imageView)
			}
			container.visibility = if (isDefaultWidth) View.GONE else View.VISIBLE

			actionButton.text = item.buttonTitle
			actionButton.setOnClickListener { onBuyClick(item, it) }
		}
	}

	private fun openUpgradeUrl(view: View) {
		// The upgrade link is built from the device's country code and the cloud auth token.
		openUrl(
			MainActivity.context,
			LocaleHelper.getUpgradeUrl(
				LocaleHelper.getCountryCode(requireContext()),
				CloudAuthManager.getInstance(requireContext()).token
			)
		)
	}

	private fun onBuyClick(item: ShopItem, view: View) {
		// A url takes precedence over productId. The analytics event is logged only on the url
		// path and only when logProductName is set. An item with neither url nor productId does
		// nothing on click.
		if (item.url != null) {
			item.logProductName?.let {
				logEnterEvent(it)
			}
			openUrl(MainActivity.context, item.url)
		} else if (item.productId != null) {
			openProduct(item.productId)
		}
	}

	private fun logEnterEvent(productName: String) {
		val params = Bundle()
		params.putString("Button", "Enter")
		params.putString("Product", productName)
		AnalyticsDispatcher.logAnalyticEvent(
			AnalyticsEvent(
				category = "Shop",
				event = "Enter",
				params = params
			)
		)
	}


	private fun openProduct(productId: String) {
		// An unknown product id returns silently, and an unavailable product shows the feedback
		// popup instead of the purchase dialog.
		val paidProduct: PaidProduct = billingRepository.getProductById(productId) ?: return
		if (!paidProduct.isAvailable) {
			FeedbackPopupFragment.FeedbackFactory.create(1)
				.show(childFragmentManager, null)
			return
		}
		val dialog = JheIapFragment.newInstance(
			3,
			paidProduct,
			"Shop")
		dialog.show(childFragmentManager, null)
	}

	companion object {
		const val KEY_SHOP_ITEM = "key_shop_item"
		/**
		 * Stores the item under KEY_SHOP_ITEM, the key the lazy shopItem reads.
		 */
		fun newInstance(item: ShopItem) =
			ShopPageItemFragment().apply {
				arguments = Bundle().apply {
					putParcelable(KEY_SHOP_ITEM, item)
				}
			}
	}
}
