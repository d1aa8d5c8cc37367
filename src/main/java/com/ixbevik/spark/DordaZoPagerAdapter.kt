package com.ixbevik.spark

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ixbevik.spark.editor.EditorContainer
import databinding.SignalChainTitleBinding
import app.model.DordaZoInfo
import dordazo.DordaZoViewModel

/**
 * One page per chain slot name, and each page is an EditorContainer for the module at the same index. The shown
 * page's model button opens and closes that page's model list.
 */
class DordaZoPagerAdapter(
    private val context: Context,
    manager: FragmentManager,
    dordaZoInfo: DordaZoInfo
) : FragmentStatePagerAdapter(manager, 1), EditorContainer.ExpandListener {
    private val dordaZoInfo: DordaZoInfo
    private var shownEditor: EditorContainer? = null

    public override fun getCount(): Int {
        return this.dordaZoInfo.chainNames.size
    }

    public override fun getPageTitle(position: Int): CharSequence? {
        return this.dordaZoInfo.chainNames[position]
    }

    /**
     * The page position doubles as the module index, so names and modules must line up. A null
     * dsp id becomes "".
     */
    public override fun getItem(position: Int): Fragment {
        return EditorContainer.create(
            MainActivity.instance.presetStore.getModule(position).dspId.get() ?: "",
            position
        )
    }

    /** The shown page listens again each time, since a page drops its listener with its view. */
    public override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        super.setPrimaryItem(container, position, item)
        shownEditor = (item as? EditorContainer)?.also { it.setListener(this) }
    }

    public override fun setExpanded(isExpanded: Boolean) {
        shownEditor?.showExpanded(isExpanded)
    }

    public fun createPageView(
        position: Int,
        root: ViewGroup,
        model: DordaZoViewModel
    ): View {
        val binding: SignalChainTitleBinding = DataBindingUtil.inflate(
            LayoutInflater.from(this.context),
            R.layout.Y5,
            root,
            false
        )
        binding.setViewModel(model)
        // Position must be a valid index into titles, or this throws.
        binding.titleLabel.setText(this.dordaZoInfo.chainNames[position])
        return binding.getRoot()
    }

    init {
        this.dordaZoInfo = dordaZoInfo
    }
}
