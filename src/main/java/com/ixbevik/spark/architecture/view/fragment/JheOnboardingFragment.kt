/*
 * Shows a full-screen onboarding dialog that pages through promotional slides and offers either a
 * purchase or, when the pack is already owned, a start button on the last page. Page changes post
 * button updates through a handler, and a custom transformer fades pages in place instead of
 * sliding them. Two coroutines collect billing flows: a successful purchase closes the dialog with
 * result 1. After a restore request, the next product-cache update shows whether the pack is
 * owned. Close, start and confirm paths all end in finishWithResult, which reports 0 or 1 to
 * resultCallback and dismisses.
 */
package com.ixbevik.spark.architecture.view.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.BillingResponse
import com.ixbevik.spark.architecture.model.data.JheLandingPagerInfo
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import app.ui.adapter.OnboardingAdapter
import products.ProductIds
import app.ui.binding.PagerTabsBinding2
import app.ui2.BaseDialogFragment
import app.ui2.TrimInfoDialog
import injection.FragmentInjector
import logging.Logger
import app.ui.FeedbackPopupFragment
import app.repository.BillingRepository
import kotlin.math.abs
import kotlinx.coroutines.launch

class JheOnboardingFragment : BaseDialogFragment() {

    /**
     * Set by FragmentInjector in onCreate; it must be set before onViewCreated reads products from
     * it.
     */
    lateinit var billingRepository: BillingRepository
    lateinit var cloud: PGEvreTia

    /**
     * Lazy because getString needs an attached context, so the list is built on first use in
     * setupPager rather than at construction.
     */
    private val landingPages: List<JheLandingPagerInfo> by lazy { createLandingPages() }

    /**
     * Holds at most one message dialog: each show method dismisses the current one before
     * replacing it.
     */
    private var messageDialog: ActionDialogFragment? = null
    /**
     * Receives 0 when the user closes and 1 on start or purchase. It is reset to a no-op in
     * onDestroyView so a result is not delivered after the view is gone.
     */
    private var resultCallback: (Int) -> Unit = { }

    // Set while restoring purchases, so the next product update shows the restore result.
    private var purchased = false
    private var binding: PagerTabsBinding2? = null
    private var loadingDialog: TrimInfoDialog? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here so billingRepository and cloud are ready before onViewCreated uses
        // them.
        FragmentInjector.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return PagerTabsBinding2.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending updateButtons posts so they cannot run after the view and binding are torn
        // down.
        handler.removeCallbacksAndMessages(null)
        binding?.viewPager?.setPageTransformer(null)
        pageChangeCallback?.let {
            binding?.viewPager?.unregisterOnPageChangeCallback(it)
        }
        binding = null
        resultCallback = { }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Looked up once here; the cache collector below reuses this snapshot for every emission.
        val product = billingRepository.getProductById(ProductIds.jhePackId())

        setupPager(view)
        // Must follow setupPager, because the callback is registered on the pager that setupPager
        // configures through binding.
        registerPageListener()

        lifecycleScope.launch {
            billingRepository.observeBillingState().collect { response ->
                if (response is BillingResponse.PurchasesSuccess) {
                    finishWithResult(1)
                }
            }
        }

        lifecycleScope.launch {
            billingRepository.observeIapIdsCache().collect {
                // Every cache update ends any loading spinner, whether or not a restore is
                // pending.
                loadingDialog?.dismissAllowingStateLoss()

                if (!purchased) return@collect

                product?.productId?.also {
                    if (billingRepository.getPaidProduct(it) == null) {
                        showNotPurchasedDialog()
                    } else {
                        showPurchasedDialog()
                    }

                    // Clearing the flag makes later cache updates silent until the next restore
                    // request.
                    purchased = false
                }
            }
        }
    }

    private fun setupPager(view: View) {
        val hasActivePurchase =
            billingRepository.getPaidProduct(ProductIds.jhePackId()) != null

        binding?.closeImage?.setOnClickListener {
            onCloseClicked(it)
        }
        binding?.neutralText?.run {
            text = getString(R.string.y2)
            setOnClickListener { onRestoreClicked(it) }
        }
        binding?.viewPager?.run {
            val sideSpace = context.resources.getDimensionPixelOffset(
                if (hasActivePurchase) {
                    R.dimen.e
                } else {
                    R.dimen.d
                }
            )
            adapter = OnboardingAdapter(landingPages, sideSpace, hasActivePurchase)
            binding?.tabLayout?.let {
                // The empty configuration callback creates one tab per page and sets no text on
                // it.
                TabLayoutMediator(it, this) { _, _ -> }.attach()
            }

            setPageTransformer { page, position -> transformPage(view, page, position) }
        }
    }

    private fun createLandingPages(): List<JheLandingPagerInfo> {
        return listOf(
            JheLandingPagerInfo(
                getString(R.string.a6),
                getString(R.string.Z5),
                R.drawable.bg_jhe_landing_1,
                "Photo: Jordan Reed / \u00a9 Authentic Hendrix, LLC"
            ),
            JheLandingPagerInfo(
                getString(R.string.c6),
                getString(R.string.b6),
                R.drawable.bg_jhe_landing_2,
                "Photo: Casey Lane / \u00a9 Authentic Hendrix, LLC"
            ),
            JheLandingPagerInfo(
                getString(R.string.e6),
                getString(R.string.d6),
                R.drawable.bg_jhe_landing_3,
                "Photo: Jordan Reed / \u00a9 Authentic Hendrix, LLC"
            ),
            JheLandingPagerInfo(
                "",
                "",
                android.R.color.black,
                ""
            )
        )
    }

    private fun transformPage(view: View, page: View, position: Float) {
        // ViewPager2 offsets each page by its position; translating by the opposite amount keeps
        // every page in place, so pages cross-fade rather than slide. Example: at position 0.25
        // the page is shifted left by a quarter of the root view's width.
        page.translationX = -position * view.width
        page.alpha = when {
            // Pages a full step or more away are fully transparent; in between, alpha falls
            // linearly, so position 0.25 or -0.25 gives alpha 0.75.
            position <= -1f || position >= 1f -> 0f
            position == 0f -> 1f
            else -> 1f - abs(position)
        }
    }

    private fun onCloseClicked(view: View) {
        AnalyticsDispatcher.logEvent(
            EventCategory.nameOf(EventCategory.InAppPurchase),
            "Onboarding",
            Bundle().apply {
                putString("Button", "Close")
            }
        )
        finishWithResult(0)
    }

    private fun onRestoreClicked(view: View) {
        handleAlreadyPurchased()
    }

    private fun onStartClicked(view: View) {
        AnalyticsDispatcher.logEvent(
            EventCategory.nameOf(EventCategory.InAppPurchase),
            "Onboarding",
            Bundle().apply {
                putString("Button", "Start")
            }
        )
        finishWithResult(1)
    }

    private fun onPurchaseClicked(view: View) {
        onJimiPackClicked()
    }

    /**
     * Serves the restore path. A signed-in user triggers a billing refresh whose result the cache
     * collector reports; otherwise the sign-in screen opens and no refresh starts.
     */
    private fun handleAlreadyPurchased() {
        AnalyticsDispatcher.logEvent(
            EventCategory.nameOf(EventCategory.InAppPurchase),
            "Onboarding",
            Bundle().apply {
                putString("Button", "Already Purchased")
            }
        )
        if (cloud.isLoggedIn) {
            // Set before the refresh so the cache emission it causes is treated as the restore
            // result.
            purchased = true
            showLoading()
            billingRepository.refreshBillingData()
        } else {
            activity?.let { activity ->
                cloud.showSignInActivity(activity, from = "")
            }
        }
    }

    private fun showLoading() {
        // Replaces any earlier spinner so repeated restore taps leave only one visible.
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = TrimInfoDialog.createWithMessage(R.layout.K1).also {
            it?.show(childFragmentManager, null)
        }
    }

    private fun showNotPurchasedDialog() {
        messageDialog?.dismissAllowingStateLoss()
        messageDialog = ActionDialogFragment.builder()
            .setLayout(R.layout.M5)
            .setTitle(R.string.I9)
            .setMessage(R.string.G9)
            .setPositiveButton(R.string.H9, this::onDismissDialogClicked)
            .build()
            .also { it?.show(childFragmentManager, null) }
    }

    private fun onDismissDialogClicked(view: View) {
        messageDialog?.dismissAllowingStateLoss()
    }

    private fun showPurchasedDialog() {
        messageDialog?.dismissAllowingStateLoss()

        messageDialog = ActionDialogFragment.builder()
            .setLayout(R.layout.M5)
            .setTitle(R.string.q9)
            .setMessage(R.string.o9)
            .setPositiveButton(R.string.p9, this::onPurchasedConfirmClicked)
            .build()
            .also { it?.show(childFragmentManager, null) }
    }

    private fun onPurchasedConfirmClicked(view: View) {
        messageDialog?.dismissAllowingStateLoss()
        // The owned pack was confirmed through a restore, so the user continues with result 1.
        finishWithResult(1)
    }

    private fun showUnavailableDialog() {
        messageDialog?.dismissAllowingStateLoss()

        messageDialog = ActionDialogFragment.builder()
            .setLayout(R.layout.M5)
            .setTitle(R.string.E3)
            .setMessage(R.string.C3)
            .setPositiveButton(R.string.D3, this::onUnavailableDismissClicked)
            .build()
            .also { it?.show(childFragmentManager, null) }
    }

    private fun onUnavailableDismissClicked(view: View) {
        messageDialog?.dismissAllowingStateLoss()
    }

    private fun onJimiPackClicked() {
        AnalyticsDispatcher.logEvent(
            EventCategory.nameOf(EventCategory.InAppPurchase),
            "Onboarding",
            Bundle().apply {
                putString("Button", "Jimi Henridx Pack")
            }
        )
        // When the product is not in the repository, the tap is logged and nothing else happens.
        billingRepository.getProductById(ProductIds.jhePackId())?.also { product ->
            if (!product.isAvailable) {
                // A listed but unavailable product shows the feedback popup instead of starting a
                // purchase.
                FeedbackPopupFragment.FeedbackFactory.create(0)
                    .show(childFragmentManager, null)
                return
            }

            activity?.let {
                // A false return means the purchase flow did not start, so the user gets the
                // unavailable dialog.
                if (!billingRepository.purchaseProduct(it, product.productId)) {
                    showUnavailableDialog()
                }
            }
        }
    }

    private fun finishWithResult(result: Int) {
        // The callback runs before dismissal, so it fires even if the dismiss happens after state
        // is saved.
        resultCallback.invoke(result)
        dismissAllowingStateLoss()
    }

    /**
     * Recomputes the purchase state on every call, so a purchase or restore made while the dialog
     * is open changes the last page's buttons.
     */
    private fun updateButtons(position: Int) {
        val hasActivePurchase = billingRepository.getPaidProduct(ProductIds.jhePackId()) != null

        binding?.run {
            // With four pages the last index is 3; every earlier page hides all three controls.
            if (position == landingPages.lastIndex) {
                positiveButton.isVisible = true
                closeImage.isVisible = true
                if (hasActivePurchase) {
                    positiveButton.text = getString(R.string.h6)
                    positiveButton.setOnClickListener(this@JheOnboardingFragment::onStartClicked)
                    neutralText.isGone = true
                } else {
                    val product = billingRepository.getProductById(ProductIds.jhePackId())
                    // With no owned pack and no product entry, the texts and listeners are left as
                    // they were, though the controls still become visible.
                    if (product != null) {
                        positiveButton.text = getString(R.string.E2, product.price)
                        positiveButton.setOnClickListener(this@JheOnboardingFragment::onPurchaseClicked)
                        neutralText.isVisible = true
                    }
                }
            } else {
                positiveButton.isGone = true
                neutralText.isGone = true
                closeImage.isGone = true
            }
        }
    }

    private fun registerPageListener() {
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Posting delays the update until the pager's selection callback has returned.
                handler.post {
                    updateButtons(position)
                }
            }
        }

        binding?.viewPager?.registerOnPageChangeCallback(callback)

        // Kept so onDestroyView can unregister the same instance.
        pageChangeCallback = callback
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A FragmentManager whose state is already saved makes the standard show throw
        // IllegalStateException.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            Logger.e(e)

            // The state is already saved, so add the dialog in a transaction that tolerates state loss.
            manager.beginTransaction().apply {
                this.add(this@JheOnboardingFragment, tag)
                commitAllowingStateLoss()
            }
        }
    }

    companion object
}
