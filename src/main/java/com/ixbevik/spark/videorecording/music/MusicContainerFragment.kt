/*
 * Shows a two-tab pager (import music and jam) with a back button that navigates up. The view
 * binding is created in onCreateView, wired in onViewCreated and released in onDestroyView. The
 * back-click subscription goes into one CompositeDisposable, which is cleared with each view and
 * disposed only when the fragment itself is destroyed.
 */
package com.ixbevik.spark.videorecording.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.ui.binding.TabPagerBinding2
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.FragmentTabAdapter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import com.jakewharton.rxbinding4.view.clicks

class MusicContainerFragment : Fragment() {

    /**
     * Resolved on first use, which is a back click, because requireActivity() throws before the
     * fragment is attached.
     */
    private val navControllerDelegate = lazy {
        Navigation.findNavController(
            requireActivity(),
            R.id.b8
        )
    }

    private fun getNavController(): NavController {
        return navControllerDelegate.value
    }

    private val disposables = CompositeDisposable()

    private var binding: TabPagerBinding2? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return TabPagerBinding2.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clear rather than dispose, so the same container can accept subscriptions again if the
        // view is recreated; after dispose in onDestroy, it refuses new ones.
        disposables.clear()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            backButton
                .clicks()
                .subscribe {
                    getNavController().navigateUp()
                }
                .addTo(disposables)

            // The child fragment manager makes the tab fragments belong to this fragment. The
            // order of addFragment calls sets the tab order, with Import first.
            val adapter = FragmentTabAdapter(childFragmentManager)
            adapter.addFragment(ImportMusicFragment.newInstance(), getString(R.string.music_tab_import))
            adapter.addFragment(ApplyJamFragment.newInstance(), getString(R.string.music_tab_jam))

            viewPager.adapter = adapter
            // Links the tabs to the pager so that selecting a tab or swiping a page moves the
            // other.
            tabLayout.setupWithViewPager(viewPager)
        }
    }

    companion object
}
