/*
 * Shows one device page built in code: a centred vertical column of icon, device name and
 * nickname. Each setter stores its value and also pushes it into the view when one exists, and
 * onCreateView replays the stored values. Values set either before or after the view is made
 * therefore show.
 */
package bluetooth

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * One page of the device pager: the amp's icon, its name and the nickname the user gave it. The
 * values may be set before the view exists; they are shown once it does.
 */
class DeviceCardFragment : Fragment() {
    private var deviceName: String = ""
    private var nickName: String = ""
    private var iconRes: Int = 0

    private var nameView: TextView? = null
    private var nickNameView: TextView? = null
    private var iconView: ImageView? = null

    fun setDeviceName(name: String) {
        deviceName = name
        nameView?.text = name
    }

    fun setNickName(name: String) {
        nickName = name
        nickNameView?.text = name
    }

    fun setIconRes(res: Int) {
        iconRes = res
        // Zero means no icon, so the view is left without an image; that is also the case until
        // setIconRes is called with a real resource.
        if (res != 0) iconView?.setImageResource(res)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        iconView = ImageView(context)
        nameView = TextView(context)
        nickNameView = TextView(context)
        setDeviceName(deviceName)
        setNickName(nickName)
        setIconRes(iconRes)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(iconView)
            addView(nameView)
            addView(nickNameView)
        }
    }

    /**
     * The view references are dropped along with the view, so the fragment keeps no destroyed
     * hierarchy; later setters then only store their values.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        nameView = null
        nickNameView = null
        iconView = null
    }
}
