package com.ixbevik.spark.architecture.view.fragment.song

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.ui.binding.IapViewBinding
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.BillingResponse
import com.ixbevik.spark.architecture.model.data.PaidProduct
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import injection.FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import logging.Logger
import products.ProductIds
import app.repository.BillingRepository
import app.ui2.BaseDialogFragment
import app.ui2.TrimInfoDialog

/**
 * Fragment for handling Jimi Hendrix In-App Purchase (IAP) functionalities within the Spark app.
 *
 * This fragment is responsible for:
 * - Displaying IAP offers.
 * - Handling purchase attempts and displaying relevant feedback to the user.
 * - Restoring previous purchases.
 * - Asking the user to sign in to [PGEvreTia] before a restore.
 */
class JheIapFragment : BaseDialogFragment() {

    /** Injects the [PGEvreTia] instance for cloud services. */
    @Inject
    lateinit var cloud: PGEvreTia

    /** Injects the [BillingRepository] for handling billing operations. */
    @Inject
    lateinit var billingRepository: BillingRepository

    /**
     * These fields are set only by createFragment and are not stored in the arguments Bundle, so a
     * fragment the system re-creates starts with mode 0, no product, an empty analyticsFrom and
     * no-op actions.
     */
    private var mode: Int = 0
    private var aboveDescriptionRes: Int = 0
    private var product: PaidProduct? = null
    private var purchased = false

    private var binding: IapViewBinding? = null
    private var loadingDialog: TrimInfoDialog? = null
    private var infoDialog: ActionDialogFragment? = null

    private var analyticsFrom: String = ""
    private var closeAction: () -> Unit = {}
    private var buyAction: () -> Unit = {}
    private var restoreAction: () -> Unit = {}

    companion object {

        private fun createFragment(
            mode: Int,
            @StringRes aboveDescriptionRes: Int,
            product: PaidProduct,
            analyticsFrom: String,
            closeAction: (() -> Unit),
            buyAction: (() -> Unit),
            restoreAction: (() -> Unit)
        ): JheIapFragment {
            return JheIapFragment().apply {

                this@apply.mode = mode
                this@apply.aboveDescriptionRes = aboveDescriptionRes
                this@apply.product = product
                this@apply.analyticsFrom = analyticsFrom
                this@apply.closeAction = closeAction
                this@apply.buyAction = buyAction
                this@apply.restoreAction = restoreAction
            }
        }

        /**
         * Factory method to create a new instance of [JheIapFragment].
         *
         * @param mode The display mode for the IAP view.
         * @param product The [PaidProduct] being offered for purchase.
         * @param analyticsFrom The source identifier for analytics tracking.
         * @param closeAction Lambda to be invoked when the close button is clicked.
         * @param buyAction Lambda to be invoked when the buy button is clicked.
         * @param restoreAction Lambda to be invoked when the restore purchase link is clicked.
         * @return A new [JheIapFragment] instance.
         */
        fun newInstance(
            mode: Int,

            product: PaidProduct,

            analyticsFrom: String,
            closeAction: (() -> Unit) = {  },
            buyAction: (() -> Unit) = {},
            restoreAction: (() -> Unit) = {}
        ): JheIapFragment {

            // Mode picks the text shown above the description. Any value other than 0, 1 or 2
            // falls through to Y5.
            return when (mode) {

                0 -> createFragment(
                    mode,
                    R.string.I2,
                    product,

                    analyticsFrom,
                    closeAction,
                    buyAction,
                    restoreAction
                )

                1 -> createFragment(
                    mode,
                    R.string.H2,
                    product,

                    analyticsFrom,
                    closeAction,
                    buyAction,
                    restoreAction
                )

                2 -> createFragment(
                    mode,
                    R.string.B2,
                    product,

                    analyticsFrom,
                    closeAction,
                    buyAction,
                    restoreAction
                )

                else -> createFragment(
                    mode,
                    R.string.Y5,
                    product,

                    analyticsFrom,
                    closeAction,
                    buyAction,
                    restoreAction
                )
            }
        }
    }

    private fun onRestoreClick(view: View) {
        restoreAction.invoke()
        AnalyticsDispatcher.logEvent(
            EventCategory.nameOf(EventCategory.InAppPurchase), "Page",
            Bundle().apply {
                putString("Button", "Already Purchased")
            }
        )
        // A restore starts only when signed in. Otherwise only the sign-in screen opens, and the
        // user has to tap again afterwards, since restorePurchases is called nowhere else here.
        // restoreAction and the analytics event fire in both cases.
        if (cloud.isLoggedIn) {
            purchased = true
            showLoadingDialog()
            lifecycleScope.launch { billingRepository.activateIap().collect() }
        } else {
            cloud.showSignIn(this)
        }
    }

    private fun onCloseClick(view: View) {
        closeAction.invoke()
        AnalyticsDispatcher.logEvent(
            EventCategory.nameOf(EventCategory.InAppPurchase), "Page",
            Bundle().apply {
                putString("Button", "Close")
            }
        )
        // The StateLoss variants here and below let dismissal run even after the host state has
        // been saved.
        dismissAllowingStateLoss()
    }

    private fun showLoadingDialog() {
        // Close any earlier loading dialog first, so only the newest one is tracked and later
        // dismissed.
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = TrimInfoDialog.Factory.createWithOptionalMessage(R.layout.K1)
        loadingDialog?.show(childFragmentManager, null)
    }

    private fun showNotPurchasedDialog() {
        // Replace any open info dialog so that at most one is shown at a time.
        infoDialog?.dismissAllowingStateLoss()
        infoDialog = ActionDialogFragment.Companion
            .builder()
            .setLayout(R.layout.M5)
            .setTitle(R.string.I9)
            .setMessage(R.string.G9)
            .setPositiveButton(R.string.H9, ::dismissInfoDialog)
            .build()
        infoDialog?.show(childFragmentManager, null)
    }

    private fun dismissInfoDialog(v: View) {
        infoDialog?.dismissAllowingStateLoss()
    }

    private fun showPurchasedDialog() {
        // Replace any open info dialog so that at most one is shown at a time.
        infoDialog?.dismissAllowingStateLoss()
        infoDialog = ActionDialogFragment.Companion
            .builder()
            .setLayout(R.layout.M5)
            .setTitle(R.string.q9)
            .setMessage(R.string.o9)
            .setPositiveButton(R.string.p9, ::dismissInfoDialogAndClose)
            .build()
        infoDialog?.show(childFragmentManager, null)
    }

    private fun dismissInfoDialogAndClose(v: View) {
        infoDialog?.dismissAllowingStateLoss()
        dismissAllowingStateLoss()
    }

    /**
     * Shows a dialog indicating that the purchase flow could not be started.
     */
    private fun showRestoreFailedDialog() {
        // Replace any open info dialog so that at most one is shown at a time.
        infoDialog?.dismissAllowingStateLoss()
        infoDialog = ActionDialogFragment.Companion
            .builder()
            .setLayout(R.layout.M5)
            .setTitle(R.string.E3)
            .setMessage(R.string.C3)
            .setPositiveButton(R.string.D3, ::dismissRestoreFailedDialog)
            .build()
        infoDialog?.show(childFragmentManager, null)
    }

    private fun dismissRestoreFailedDialog(v: View) {
        infoDialog?.dismissAllowingStateLoss()
    }

    /**
     * Checks if the Jimi Hendrix pack is already owned by the user.
     *
     * @return `true` if the pack is owned, `false` otherwise.
     */
    private fun isProductOwned(): Boolean {
        // Ownership is checked against the pack id from ProductIds, not against the id of the
        // product passed in.
        return billingRepository.getPaidProduct(ProductIds.jhePackId()) != null
    }

    private fun onBuyClick(view: View) {
        // If the product is already owned, open it in the main activity.
        if (isProductOwned()) {
            // An owned pack opens the product and closes this dialog; buyAction and the purchase
            // analytics event are not fired.
            product?.let {
                MainActivity.instance.openProduct(it.productId, analyticsFrom)
            }
            dismissAllowingStateLoss()
            return
        }

        // Otherwise, initiate the purchase flow.
        buyAction.invoke()
        AnalyticsDispatcher.logEvent(
            EventCategory.nameOf(EventCategory.InAppPurchase), "Page",
            Bundle().apply {
                putString("Button", "Jimi Henridx Pack")
            }
        )
        // A null product passes this check, because null == false is false, and is then skipped by
        // the product?.let below.
        if (product?.isAvailable == false) {
            return
        }
        activity?.let { activity ->
            product?.let { product ->
                if (!billingRepository.purchaseProduct(activity, product.productId)) {
                    showRestoreFailedDialog()
                }
            }
        }
    }

    /**
     * Called to do initial creation of a fragment. This is called after [onAttach]
     * and before [onCreateView].
     * In this method, it injects the fragment's dependencies.
     *
     * @param savedInstanceState If the fragment is being re-created from a previous saved state, this is the state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // cloud and billingRepository are lateinit, so they must be injected here before any click
        // handler or onViewCreated uses them.
        FragmentInjector.inject(this) // Inject dependencies.
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null.
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to. The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is not attached to the container; the dialog machinery adds the root view
        // itself.
        binding = IapViewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Called when the view previously created by [onCreateView] has
     * been detached from the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Drop the binding so the destroyed view hierarchy is not kept alive; code after this
        // point must go through binding?.
        binding = null
    }

    /**
     * Called immediately after [onCreateView] has returned, and fragment's
     * view hierarchy has been created. It can be used to do final
     * initialization once these pieces are in place.
     *
     * @param view The View returned by [onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *  from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Log analytics for IAP fragment entry.
        if (analyticsFrom.isNotEmpty()) {
            AnalyticsDispatcher.logEvent(
                EventCategory.nameOf(EventCategory.InAppPurchase), "Entry",
                Bundle().apply {
                    putString("From", analyticsFrom)
                }
            )
        }

        binding?.apply {
            // Adjust button placeholder height and texts based on product ownership.
            if (isProductOwned()) {
                // An owned pack has no above-description text and uses the e placeholder height
                // instead of d.
                iapView.setButtonPlaceholderHeight(resources.getDimensionPixelOffset(R.dimen.e))
                iapView.setAboveDescriptionText(null)
                iapView.setDescriptionText(resources.getString(R.string.J2))
            } else {
                iapView.setButtonPlaceholderHeight(resources.getDimensionPixelOffset(R.dimen.d))
                iapView.setAboveDescriptionText(getString(aboveDescriptionRes))
                iapView.setDescriptionText(getString(R.string.K2))
            }
            // Set up the close button.
            iconImage.setOnClickListener { onCloseClick(it) }


            // Configure the buy button text based on ownership.
            buyButton.text = if (isProductOwned()) {
                getString(R.string.h6)
            } else {
                // With no product or price, an empty string is formatted into E2.
                getString(R.string.E2, product?.price ?: "")
            }
            // Set up the buy button.
            buyButton.setOnClickListener { onBuyClick(it) }


            // Show the restore link only if the pack is not owned.
            titleText.isVisible = !isProductOwned()
            // Ownership is read once when the view is created, so this layout is not refreshed
            // while the dialog stays open.
            titleText.setOnClickListener { onRestoreClick(it) }
        }

        // Collect purchase result events.
        lifecycleScope.launch {
            // Any PurchasesSuccess closes this dialog, whatever product it concerns.
            billingRepository.observeBillingState().collect { data ->
                if (data is BillingResponse.PurchasesSuccess) {
                    dismissAllowingStateLoss()
                }
            }
        }

        // Collect purchase refresh events to finish a restore attempt.
        lifecycleScope.launch {
            billingRepository.observeIapIdsCache().collect {
                // The loading dialog is closed on every refresh, whether or not a restore is
                // pending.
                loadingDialog?.dismissAllowingStateLoss()

                // Only a restore started by onRestoreClick sets this flag, so other purchase
                // refreshes just close the loading dialog and show no result dialog.
                if (!purchased) {
                    return@collect // Do nothing if not in a restoration attempt.
                }

                // With no product the collector returns early and the flag stays set.
                val productId = product?.productId ?: return@collect
                if (billingRepository.getPaidProduct(productId) == null) {
                    showNotPurchasedDialog() // Product not found after refresh.
                } else {
                    showPurchasedDialog() // Product successfully restored.
                }
                // Clear the flag so later refreshes do not show the result dialog again.
                purchased = false // Reset flag.
            }
        }
    }

    /**
     * Overridden to handle cases where the fragment is committed after the activity's state is saved,
     * which would normally cause a crash with [DialogFragment.show].
     * It logs the exception and proceeds with adding the fragment using a FragmentTransaction.
     *
     * @param manager The FragmentManager this fragment will be added to.
     * @param tag The tag for this fragment.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Only IllegalStateException is caught; any other exception from show propagates.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            Logger.instance.e(e)
            // The fallback adds the fragment under the same tag in a fresh transaction.
            manager.beginTransaction().apply {
                add(this@JheIapFragment, tag)
                commit()
            }
        }
    }
}
