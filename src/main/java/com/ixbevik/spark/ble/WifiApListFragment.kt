package com.ixbevik.spark.ble

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.espressif.provisioning.WiFiAccessPoint
import app.ui.binding.WifiListBinding
import injection.FragmentInjector
import javax.inject.Inject
import app.multitype.MultiTypeAdapter
import app.ui2.BaseDialogFragment
import wifi.ApListItemAdapterDelegate
import wifi.HeaderItem
import wifi.ItemDiffCallback
import wifi.WifiApItem

/**
 * A dialog fragment that displays a list of WiFi access points.
 * If the selected network is secured, a password input dialog is shown.
 *
 * @see WifiPasswordDialogFragment
 */
class WifiApListFragment : BaseDialogFragment() {
    private val wifiApItems: ArrayList<WiFiAccessPoint>? by lazy {
        arguments?.getParcelableArrayList("ARG_WIFI_AP_LIST")
    }

    private val adapter: MultiTypeAdapter by lazy { createAdapter() }

    private var binding: WifiListBinding? = null

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    @Inject
    lateinit var provisionManager: SparkProvisionManager

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields are set before any later
        // callback.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = WifiListBinding.inflate(
            inflater,
            container,
            false,
        )
        return requireNotNull(binding).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        childFragmentManager.clearFragmentResultListener(
            "REQUEST_KEY_WIFI_PASSWORD",
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ItemDiffCallback is always the first item. A missing argument list adds no access
        // points.
        adapter.items = mutableListOf<Any>().apply {
            add(ItemDiffCallback.INSTANCE)
            addAll(wifiApItems?.map { wifiAp ->
                WifiApItem(
                    wifiName = wifiAp.wifiName,
                    isSecured = wifiAp.security.toShort() != 0.toShort(),
                )
            }?.toList() ?: emptyList())
        }

        binding?.also { binding ->
            binding.itemList.also {
                it.layoutManager = LinearLayoutManager(
                    requireContext(),
                    RecyclerView.VERTICAL,
                    false,
                )
                it.adapter = adapter
            }
            binding.actionButton.setOnClickListener(::onSkipButtonClick)
        }

        // Receives the result from the nested password dialog shown on childFragmentManager. The
        // bundle is forwarded unchanged to this fragment's parent under the same key, and this
        // dialog is then dismissed. The listener is scoped to the view lifecycle, so it stops when
        // the view is destroyed.
        childFragmentManager.setFragmentResultListener(
            "REQUEST_KEY_WIFI_PASSWORD",
            viewLifecycleOwner,
        ) { requestKey, bundle ->
            when (requestKey) {
                "REQUEST_KEY_WIFI_PASSWORD" -> {
                    setFragmentResult("REQUEST_KEY_WIFI_PASSWORD", bundle)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    // Build the adapter with a header item and an access point item
    // delegate that handles item clicks.
    private fun createAdapter(): MultiTypeAdapter {
        return MultiTypeAdapter(
            layoutInflater,
            HeaderItem(),
            ApListItemAdapterDelegate(
                onSelected = ::onApListItemClick,
            ),
        )
    }

    // Handle the skip action by notifying the parent with an empty result.
    private fun onSkipButtonClick(view: View) {
        // The empty bundle carries neither the name nor the password key, so receivers must handle
        // both keys being absent. This dialog does not dismiss itself here.
        setFragmentResult(
            "REQUEST_KEY_WIFI_PASSWORD",
            bundleOf(),
        )
    }

    // Delegate access point item selection to handleItemClick.
    private fun onApListItemClick(item: WifiApItem) {
        handleItemClick(item)
    }

    // Handle the user's selection of an access point. Secured networks
    // prompt for a password via a nested dialog; open networks send an
    // empty password and dismiss this dialog immediately.
    private fun handleItemClick(item: WifiApItem) {
        if (item.isSecured) {
            // The password dialog is shown on childFragmentManager so that its result reaches the
            // listener set in onViewCreated.
            WifiPasswordDialogFragment.newInstance(item.wifiName)
                .show(childFragmentManager, null)

        } else {
            // Open networks send an empty password string rather than omitting the key.
            setFragmentResult(
                "REQUEST_KEY_WIFI_PASSWORD",
                bundleOf(
                    "ARG_WIFI_NAME" to item.wifiName,
                    "ARG_WIFI_PASSWORD" to "",
                ),
            )
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Create a new instance of the dialog, passing the list of
         * WiFi access points as a bundle argument.
         *
         * @param wifiApList The list of discovered WiFi access points.
         * @return The configured dialog fragment.
         */
        fun newInstance(wifiApList: ArrayList<WiFiAccessPoint>): WifiApListFragment {
            return WifiApListFragment().also {
                it.arguments = Bundle().apply {
                    putParcelableArrayList("ARG_WIFI_AP_LIST", wifiApList)
                }
            }
        }
    }
}
