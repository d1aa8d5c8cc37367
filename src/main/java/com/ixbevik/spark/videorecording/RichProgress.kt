/*
 * Shows a progress dialog bound to the activity-scoped ProgressViewModel, so its state is shared
 * with the host activity. Progress LiveData drives an image level and, at exactly 1, switches the
 * layout to its finished look and posts a result string. Button clicks become Rx streams that call
 * the view model's actions, and their subscriptions are collected in one CompositeDisposable.
 */
package com.ixbevik.spark.videorecording

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import app.ui2.BaseDialogFragment
import app.ui.binding.ButtonBarBinding2
import com.ixbevik.spark.R
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.jakewharton.rxbinding4.view.clicks
import app.viewmodel.ProgressViewModel

class RichProgress : BaseDialogFragment() {

    private val viewModel: ProgressViewModel by activityViewModels()

    //region View Components
    private lateinit var binding: ButtonBarBinding2
    //endregion

    //region Fragment Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.p2, container, false)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        // Setup listeners
        viewModel.progressPercent.observe(viewLifecycleOwner) {
            // Progress is a fraction from 0 to 1, scaled to the drawable level range 0 to 10000;
            // for example, 0.25 gives level 2500.
            binding.backIcon.setImageLevel((10000 * it).toInt())
            // Only an exact 1F switches the layout; any other value just updates the level and
            // returns.
            if (it != 1F) {
                return@observe
            }
            binding.backIcon.visibility = View.INVISIBLE
            binding.titleText.visibility = View.INVISIBLE
            binding.closeIcon.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.VISIBLE
            binding.helpButton.visibility = View.VISIBLE
            binding.confirmButton.visibility = View.INVISIBLE
            // This runs every time 1F is emitted, so a repeated emission posts the string again.
            viewModel.resultReady.value = requireContext().getString(R.string.hi)
        }
        return binding.root
    }

    /**
     * Disposing here ends every click subscription added in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up views and events
        binding.helpButton.clicks()
            .subscribe {
                viewModel.cancelAction.invoke()
            }
            .addTo(disposables)
        binding.confirmButton.clicks()
            .subscribe {
                // Setup export info
                viewModel.isExporting = true
                // isExporting is set before doneAction runs, so the action can already read it.
                viewModel.doneAction.invoke()
            }
            .addTo(disposables)
        binding.cancelButton.clicks()
            .subscribe {
                viewModel.errorAction.invoke()
            }
            .addTo(disposables)
    }
    //endregion

    //region Functional Methods
    private val disposables = CompositeDisposable()
    //endregion

    companion object {
        fun newInstance(): RichProgress {
            val args = Bundle()

            val fragment = RichProgress()
            fragment.arguments = args
            return fragment
        }
    }
}
