/*
 * Shows the editor panel for one drive effect. The effect type arrives in the arguments bundle and
 * onCreate reads it. onCreateView then picks the matching layout, inflates a data binding and
 * gives it the preset module at the current drive index. onShow and onHide, from BindingLifecycle,
 * refresh or detach that binding while the view exists, and onDestroyView releases it. Create the
 * fragment through newInstance, because onCreateView fails when no type was stored.
 */
package app.editor2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.ui.binding.JhAxisFuzzBinding
import app.ui.binding.JhFuzzToneBinding
import app.ui.binding.JhOctaviaBinding
import app.ui.binding.JhSupaFuzzBinding
import app.ui.binding.OverDriveBinding
import app.ui.binding.TubeDriveBinding
import app.ui.binding.BassMuffDriveBinding
import app.ui.binding.BassMasterDriveBinding
import app.ui.binding.TrebleBoosterDriveBinding
import app.ui.binding.GuitarMuffDriveBinding
import app.ui.binding.SABDriverDriveBinding
import app.ui.binding.KlonCentaurSilverDriveBinding
import app.ui.binding.BlackOpDriveBinding
import app.ui.binding.FuzzFaceDriveBinding
import app.ui.binding.BoosterDriveBinding
import app.ui.binding.MetalMTDriveBinding
import app.ui.binding.VocalDriveBinding
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.model.FxDrive

class DriveFragment : Fragment(), BindingLifecycle {

  /**
   * Set once in onCreate from the arguments, and stays null if the fragment has no arguments
   * bundle.
   */
  private var drive: FxDrive? = null

  /**
   * Holds the inflated binding only between onCreateView and onDestroyView; outside that window it
   * is null, so onShow and onHide do nothing.
   */
  private var binding: ViewDataBinding? = null

  companion object Factory {

    /**
     * Stores the type under the same key that onCreate reads, so the two must change together.
     */
    fun newInstance(paramType: FxDrive): DriveFragment =
      DriveFragment().apply { arguments = Bundle().apply { putSerializable("param.drive.type", paramType) } }
  }

  override fun onHide() {
    binding?.unbind()
  }

  override fun onShow() {
    binding?.invalidateAll()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // If the bundle holds anything other than an FxDrive under the key, this throws. If there is
    // no bundle, the failure is deferred to the else branch in onCreateView.
    arguments?.apply { drive = (getSerializable("param.drive.type") as? FxDrive) ?: throw IllegalArgumentException("Not a drive type") }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Each drive type has its own layout, and the binding class generated for that layout decides
    // which setter is called below.
    val layout = when (drive) {
      FxDrive.TubeDrive -> R.layout.c0
      FxDrive.BassMuff -> R.layout.N
      FxDrive.VocalDrive -> R.layout.d0
      FxDrive.GuitarMuff -> R.layout.S
      FxDrive.JhOctavia -> R.layout.V
      FxDrive.KlonCentaurSilver -> R.layout.X
      FxDrive.OverDrive -> R.layout.Z
      FxDrive.SABDriver -> R.layout.a0
      FxDrive.JhAxisFuzz -> R.layout.T
      FxDrive.Booster -> R.layout.Q
      FxDrive.JhSupaFuzz -> R.layout.W
      FxDrive.BlackOp -> R.layout.P
      FxDrive.BassMaster -> R.layout.O
      FxDrive.JhFuzzTone -> R.layout.U
      FxDrive.FuzzFace -> R.layout.R
      FxDrive.MetalMT -> R.layout.Y
      FxDrive.TrebleBooster -> R.layout.b0
      else -> error("Not a drive layout")
    }
    binding = DataBindingUtil.inflate(layoutInflater, layout, container, false)

    val activity = MainActivity.instance
    // Every drive layout reads the same module, the one at the store's current drive index,
    // whichever drive type is shown.
    val presetID = activity.presetStore.dordaZoInfo.driveIndex

    // Copying the property into a local lets the smart cast work. The TrebleBooster and BassMaster
    // bindings are given the module through setControlState and setModel instead of setViewModel.
    // A binding that matches no branch gets no module at all.
    when (val binding = this.binding) {
      is JhAxisFuzzBinding -> binding.setViewModel(activity.presetStore.getModule(presetID))
      is JhSupaFuzzBinding -> binding.setViewModel(activity.presetStore.getModule(presetID))
      is JhOctaviaBinding -> binding.setViewModel(activity.presetStore.getModule(presetID))
      is JhFuzzToneBinding -> binding.setViewModel(activity.presetStore.getModule(presetID))
      is TubeDriveBinding -> binding.setViewModel(activity.presetStore.getModule(presetID))
      is OverDriveBinding -> binding.setViewModel(activity.presetStore.getModule(presetID))
      is VocalDriveBinding -> binding.setViewModel(activity.presetStore.getModule(presetID))
      is MetalMTDriveBinding -> binding.setViewModel(activity.presetStore.getModule(presetID))
      is BoosterDriveBinding -> binding.setViewModel(activity.presetStore.getModule(presetID))
      is FuzzFaceDriveBinding -> binding.setViewModel(activity.presetStore.getModule(presetID))
      is BlackOpDriveBinding -> binding.setViewModel(activity.presetStore.getModule(presetID))
      is KlonCentaurSilverDriveBinding -> binding.setViewModel(activity.presetStore.getModule(presetID))
      is SABDriverDriveBinding -> binding.setViewModel(activity.presetStore.getModule(presetID))
      is GuitarMuffDriveBinding -> binding.setViewModel(activity.presetStore.getModule(presetID))
      is TrebleBoosterDriveBinding -> binding.setControlState(activity.presetStore.getModule(presetID))
      is BassMasterDriveBinding -> binding.setModel(activity.presetStore.getModule(presetID))
      is BassMuffDriveBinding -> binding.setViewModel(activity.presetStore.getModule(presetID))
    }

    return binding?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Unbinding before dropping the reference stops the binding from updating views that no longer
    // exist; a later onCreateView inflates a fresh one.
    binding?.unbind()
    binding = null
  }
}
