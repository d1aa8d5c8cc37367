package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding.JheWahBinding
import com.ixbevik.spark.MainActivity

/**
 * The artist-pack wah's full controls (program modes, bar/ms and sensitivity), which the phone's
 * compact wah panel opens from its mode area; they edit the comp/wah slot's module, as the
 * tablet's panel does in place.
 */
class Logger : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = JheWahBinding.inflate(inflater, container, false)
        val store = MainActivity.instance.presetStore
        binding.wahControllerGroup.setFxModel(store.getModule(store.dordaZoInfo.compWahIndex))
        return binding.root
    }
}
