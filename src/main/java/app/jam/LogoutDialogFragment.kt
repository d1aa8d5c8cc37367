/*
 * Shows a dialog with a one-row list; that row opens a confirmation dialog. Confirming signs out,
 * logs an analytics event, and closes the confirmation, any parent dialog fragment and this
 * dialog. Injection runs in onAttach before super, so cloud is set before any later callback uses
 * it.
 */
package app.jam

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import injection.FragmentInjector
import app.menu.PreferenceInfo
import app.menu.ToggleItemDelegate
import app.multitype.MultiTypeAdapter
import app.ui.binding.FragmentListBinding
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import javax.inject.Inject

class LogoutDialogFragment : BaseDialogFragment() {

    @Inject
    lateinit var cloud: PGEvreTia

    private lateinit var binding: FragmentListBinding

    /**
     * At most one confirmation dialog is kept; showMessageDialog dismisses the previous one before
     * replacing it.
     */
    private var messageDialog: ActionDialogFragment? = null

    /**
     * The adapter is built on first access in onViewCreated and is reused if the view is
     * recreated, because lazy never rebuilds it.
     */
    private val adapter: MultiTypeAdapter by lazy { createAdapter() }

    override fun onAttach(context: Context) {
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This keeps the confirmation from outliving the view; allowing state loss avoids an
        // exception if state has already been saved.
        messageDialog?.dismissAllowingStateLoss()
        messageDialog = null
        binding.includedDetail.iconView.setOnClickListener(null)
        binding.recyclerView.adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.includedDetail.labelText.text = getString(R.string.w9)
        binding.includedDetail.iconView.setOnClickListener(::onCloseClicked)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        view.expandTouchArea(binding.includedDetail.iconView)
        // The row's name resource id is the value that handleInfoClick matches to open the
        // confirmation.
        adapter.updateItems(listOf(PreferenceInfo(R.string.v9, "", false)))
    }

    private fun showMessageDialog() {
        messageDialog?.dismissAllowingStateLoss()
        messageDialog = ActionDialogFragment.builder()
            .setLayoutRes(R.layout.U5)
            .setTitleString(getString(R.string.n9))
            .setDescriptionRes(R.string.m9)
            .setActionTitle(R.string.l9, ::onLogoutClicked)
            .build()
        messageDialog?.show(childFragmentManager, ActionDialogFragment::class.java.simpleName)
    }

    private fun handleInfoClick(item: PreferenceInfo) {
        // Rows are told apart by name resource id, and any id other than R.string.v9 is ignored.
        when (item.nameResId) {
            R.string.v9 -> showMessageDialog()
        }
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onLogoutClicked(view: View) {
        cloud.signOut()
        AnalyticsDispatcher.logEvent(
            EventCategory.nameOf(EventCategory.Profile),
            "Logout",
            Bundle().apply { putString("From", "Settings") }
        )
        // Every dismissal here allows state loss, so the dialogs still close after sign-out even
        // if state was already saved.
        messageDialog?.dismissAllowingStateLoss()
        // Also close the hosting dialog, if any
        (parentFragment as? DialogFragment)?.dismissAllowingStateLoss()
        dismissAllowingStateLoss()
    }

    private fun createAdapter(): MultiTypeAdapter {
        // The delegate's second callback does nothing, so only its first callback, routed to
        // handleInfoClick, has any effect.
        return MultiTypeAdapter(
            layoutInflater,
            ToggleItemDelegate({ handleInfoClick(it) }, { _, _ -> })
        )
    }

    companion object {
        fun newInstance(): LogoutDialogFragment {
            return LogoutDialogFragment()
        }
    }
}
