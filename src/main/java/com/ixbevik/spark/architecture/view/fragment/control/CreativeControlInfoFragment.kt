/*
 * Shows a cancelable dialog for one of three info types, each with its own title and a fixed list
 * of title and description rows drawn from string resources. newInstance stores the type in the
 * arguments as a Serializable enum. onViewCreated reads it back, then sets up the list adapter,
 * the title text and the banner image. A boolean resource picks between two banner drawables. The
 * back and done controls both only dismiss the dialog, and nothing is sent back to the caller.
 */
package com.ixbevik.spark.architecture.view.fragment.control

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.R
import app.timeline.TitleDescriptionInfo
import app.timeline.TitleDescriptionItemDelegate
import app.ui.binding.ItemListBinding2
import app.multitype.MultiTypeAdapter
import app.helpers.boolResource

class CreativeControlInfoFragment : BaseDialogFragment() {
  /**
   * Drives both the title chosen in onViewCreated and the rows from buildItems; both when
   * expressions are exhaustive, so a new constant must be handled in each.
   */
  enum class CreativeControlInfoType {
    CREATIVE_WAH,
    CUSTOM_WAH,
    CUSTOM_WAH_MOTION_SPEED
  }

  private var binding: ItemListBinding2? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Lets a back press or an outside tap close the dialog, besides the two buttons.
    isCancelable = true
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = ItemListBinding2.inflate(inflater, container, false)
    return binding!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Shadows the nullable field with a non-null local and stops early if the view is already
    // gone.
    val binding = this.binding ?: return

    binding.thumbnailView.setOnClickListener(::onBackButtonClick)
    binding.actionButton.setOnClickListener(::onDoneButtonClick)

    // Read up front and used only at the end of this method to choose the large or the normal
    // banner drawable.
    val isLargeFootSwitch = resources.boolResource

    // Get type from arguments
    val type = when (val arg = arguments?.getSerializable(ARG_CREATIVE_WAH)) {
      is CreativeControlInfoType -> arg
      else -> CreativeControlInfoType.CREATIVE_WAH
    }

    // Initialize RecyclerView with MultiTypeAdapter
    binding.listView.run {
      // The adapter registers only the title and description row type, so the list can show
      // nothing else.
      val infoAdapter = MultiTypeAdapter(
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
        TitleDescriptionItemDelegate()
      )
      adapter = infoAdapter
      layoutManager = LinearLayoutManager(context)
      // Rows are rebuilt from resources each time the view is created, so they follow the current
      // configuration.
      infoAdapter.updateItems(buildItems(type))
    }

    // Set title based on type
    binding.titleView.text = when (type) {
      CreativeControlInfoType.CREATIVE_WAH -> getString(R.string.creative_wah_info_title)
      CreativeControlInfoType.CUSTOM_WAH -> getString(R.string.custom_wah_info_title)
      CreativeControlInfoType.CUSTOM_WAH_MOTION_SPEED -> getString(R.string.custom_wah_motion_speed_info_title)
    }

    // Handle foot switch image
    if (isLargeFootSwitch) {
      binding.iconView.setImageResource(R.drawable.foot_switch_info_banner_large)
    } else {
      binding.iconView.setImageResource(R.drawable.foot_switch_info_banner)
    }
  }

  private fun onBackButtonClick(view: View) {
    this@CreativeControlInfoFragment.dismissAllowingStateLoss()
  }

  /**
   * Ends in the same state-loss-tolerant dismissal as the back button; done has no extra effect.
   */
  private fun onDoneButtonClick(view: View) {
    this@CreativeControlInfoFragment.dismissAllowingStateLoss()
  }

  /**
   * Returns three rows for CREATIVE_WAH and CUSTOM_WAH and two for CUSTOM_WAH_MOTION_SPEED,
   * resolving each string through getString at call time.
   */
  private fun buildItems(type: CreativeControlInfoType): List<TitleDescriptionInfo> {
    return when (type) {
      CreativeControlInfoType.CREATIVE_WAH -> listOf(
        TitleDescriptionInfo(
          title = getString(R.string.creative_wah_info_item1_title),
          description = getString(R.string.creative_wah_info_item1_description)
        ),
        TitleDescriptionInfo(
          title = getString(R.string.creative_wah_info_item2_title),
          description = getString(R.string.creative_wah_info_item2_description)
        ),
        TitleDescriptionInfo(
          title = getString(R.string.creative_wah_info_item3_title),
          description = getString(R.string.creative_wah_info_item3_description)
        )
      )
      CreativeControlInfoType.CUSTOM_WAH -> listOf(
        TitleDescriptionInfo(
          title = getString(R.string.custom_wah_info_item1_title),
          description = getString(R.string.custom_wah_info_item1_description)
        ),
        TitleDescriptionInfo(
          title = getString(R.string.custom_wah_info_item2_title),
          description = getString(R.string.custom_wah_info_item2_description)
        ),
        TitleDescriptionInfo(
          title = getString(R.string.custom_wah_info_item3_title),
          description = getString(R.string.custom_wah_info_item3_description)
        )
      )
      CreativeControlInfoType.CUSTOM_WAH_MOTION_SPEED -> listOf(
        TitleDescriptionInfo(
          title = getString(R.string.custom_wah_motion_speed_info_item1_title),
          description = getString(R.string.custom_wah_motion_speed_info_item1_description)
        ),
        TitleDescriptionInfo(
          title = getString(R.string.custom_wah_motion_speed_info_item2_title),
          description = getString(R.string.custom_wah_motion_speed_info_item2_description)
        )
      )
    }
  }

  companion object {
    private const val ARG_CREATIVE_WAH = "ARG_CREATIVE_WAH"

    /**
     * Enum constants are Serializable, so the type survives in the arguments Bundle when the
     * fragment is recreated; a missing or foreign value falls back to CREATIVE_WAH when read.
     */
    fun newInstance(type: CreativeControlInfoType): CreativeControlInfoFragment {
      return CreativeControlInfoFragment().apply {
        arguments = Bundle().apply {
          putSerializable(ARG_CREATIVE_WAH, type)
        }
      }
    }
  }
}
