/*
 * Shows a dialog that lists the Wi-Fi access points passed in its arguments and reports the picked
 * network to the parent fragment manager under WifiPasswordDialogFragment.REQUEST_KEY. A secured
 * row opens a child password dialog. That dialog's result comes back through childFragmentManager,
 * is sent on unchanged, and the list closes. An open row sends its name with an empty password at
 * once. The action button sends an empty bundle under the same key.
 */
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
import app.ui2.BaseDialogFragment
import com.espressif.provisioning.WiFiAccessPoint
import app.ui.binding.WifiListBinding
import injection.FragmentInjector
import javax.inject.Inject
import app.multitype.Diffable
import app.multitype.MultiTypeAdapter
import wifi.ApListItemAdapterDelegate as WifiItemDelegate
import wifi.HeaderItem as HeaderDelegate
import wifi.ItemDiffCallback.INSTANCE as ListHeader
import wifi.WifiApItem as WifiItem

class WifiListFragment : BaseDialogFragment() {

    companion object {
        private const val ARG_WIFI_AP_LIST = "ARG_WIFI_AP_LIST"

        /**
         * The list goes into the arguments bundle rather than a field, so a recreated fragment
         * still reads it in readWiFiApList.
         */
        fun newInstance(wifiApList: ArrayList<WiFiAccessPoint>): WifiListFragment {
            val fragment = WifiListFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(ARG_WIFI_AP_LIST, wifiApList)
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    @Inject
    lateinit var provisionManager: SparkProvisionManager

    private var binding: WifiListBinding? = null
    /**
     * This is read once, on first use. It is null when there are no arguments or the key is
     * missing, which leaves only the header row.
     */
    private val wifiApList: ArrayList<WiFiAccessPoint>? by lazy { readWiFiApList() }
    private val adapter: MultiTypeAdapter by lazy { createAdapter() }

    override fun onAttach(context: Context) {
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = WifiListBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped here so the fragment does not hold the old view hierarchy once
        // the view is destroyed.
        binding = null
        childFragmentManager.clearFragmentResultListener(WifiPasswordDialogFragment.REQUEST_KEY)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.updateItems(mutableListOf<Diffable<*>>().apply {
            add(ListHeader)
            val items = wifiApList?.map {
                // Any nonzero security value counts as secured. For example, 0 gives an open row
                // and 3 gives a row that asks for a password.
                WifiItem(wifiName = it.wifiName, isSecured = it.security.toShort().toInt() != 0)
            }?.toList() ?: emptyList()
            addAll(items)
        })
        binding?.apply {
            itemList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            itemList.adapter = adapter
            actionButton.setOnClickListener(::onAddNetworkClicked)
        }
        // The listener sits on childFragmentManager because the password dialog is shown there.
        // Tying it to viewLifecycleOwner keeps it from firing without a view.
        childFragmentManager.setFragmentResultListener(
            WifiPasswordDialogFragment.REQUEST_KEY,
            viewLifecycleOwner,
            ::onPasswordResult
        )
    }

    private fun createAdapter(): MultiTypeAdapter =
        MultiTypeAdapter(
            layoutInflater,
            HeaderDelegate(),
            WifiItemDelegate({ onWifiItemSelected(it) })
        )

    private fun onWifiItemSelected(item: WifiItem) {
        onWifiItemClicked(item)
    }

    private fun onAddNetworkClicked(view: View) {
        setFragmentResult(WifiPasswordDialogFragment.REQUEST_KEY, bundleOf())
    }

    private fun onPasswordResult(requestKey: String, bundle: Bundle) {
        when (requestKey) {
            WifiPasswordDialogFragment.REQUEST_KEY -> {
                // The child's bundle goes out unchanged on this fragment's own manager, so the
                // caller gets the same key and bundle shape from every path.
                setFragmentResult(WifiPasswordDialogFragment.REQUEST_KEY, bundle)
                dismissAllowingStateLoss()
            }
        }
    }

    private fun onWifiItemClicked(item: WifiItem) {
        if (item.isSecured) {
            val dialog = WifiPasswordDialogFragment.newInstance(item.wifiName)
            dialog.show(childFragmentManager, null)
        } else {
            setFragmentResult(
                WifiPasswordDialogFragment.REQUEST_KEY,
                bundleOf(
                    WifiPasswordDialogFragment.ARG_WIFI_NAME to item.wifiName,
                    WifiPasswordDialogFragment.ARG_WIFI_PASSWORD to ""
                )
            )
            // dismissAllowingStateLoss lets the dialog close even if its state was already saved.
            dismissAllowingStateLoss()
        }
    }

    private fun readWiFiApList(): ArrayList<WiFiAccessPoint>? =
        arguments?.getParcelableArrayList(ARG_WIFI_AP_LIST)
}
