/*
 * Custom layout that shows one foot switch's assigned command. setState picks an indicator
 * drawable from the switch index and whether a command is present, toggles an unsupported marker,
 * and fills the group and description text. Child views are looked up once in onFinishInflate, and
 * every update goes through a nullable field, so setState calls made before inflation change
 * nothing. For the two custom wah commands it also shows a control panel whose toe down, toe up
 * and reset taps are forwarded to the FootSwitchAssignListener held in listener.
 */
package com.ixbevik.spark.architecture.view.widget.tone

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.setGone
import com.ixbevik.spark.architecture.extension.setVisibleOrGone
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchCommand
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlCustomWahValue
import com.ixbevik.spark.architecture.model.data.footswitch.ToeType
import com.ixbevik.spark.ble.JamUpConst

class FootSwitchAssignView(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    private var indicatorImage: AppCompatImageView? = null
    private var unsupportedImage: AppCompatImageView? = null
    private var groupText: TextView? = null
    private var descriptionText: TextView? = null
    private var controlPanel: View? = null

    private var toeDownSpeedText: TextView? = null
    private var toeUpSpeedText: TextView? = null
    private var toeDownView: View? = null
    private var toeUpView: View? = null
    private var resetView: View? = null

    /**
     * This is read at click time inside each handler, so replacing or clearing it later also
     * changes what already-bound taps call.
     */
    private var listener: FootSwitchAssignListener? = null

    init {
        init()
    }

    private fun init() {
        // Inflates the layout into this view itself, so the child ids looked up later are found on
        // this ConstraintLayout.
        inflate(context, R.layout.a5, this)
    }

    fun setFootSwitchAssignViewListener(listener: FootSwitchAssignListener?) {
        this.listener = listener
    }

    fun getFootSwitchAssignViewListener(): FootSwitchAssignListener? = listener

    /* ================= Lifecycle ================= */

    override fun onFinishInflate() {
        super.onFinishInflate()

        indicatorImage = findViewById(R.id.x9)
        unsupportedImage = findViewById(R.id.Gk)
        groupText = findViewById(R.id.bj)
        descriptionText = findViewById(R.id.k5)

        controlPanel = findViewById(R.id.Fk)

        toeDownView = findViewById(R.id.gj)
        // Both toe rows use the same child id for their speed text, so the lookup is scoped to
        // each row; a lookup on the whole layout would return only one of them.
        toeDownSpeedText = toeDownView?.findViewById(R.id.zb)

        toeUpView = findViewById(R.id.hj)
        toeUpSpeedText = toeUpView?.findViewById(R.id.zb)

        resetView = findViewById(R.id.ma)
    }

    /* ================= UI ================= */

    fun setState(state: FootSwitchAssignState) {
        // Indices 1 to 8 each map to a drawable pair, with 5 to 8 using the a, b, exp1 and exp2
        // images, and a null command picks the not_active variant. For example, switchIndex 6 with
        // a command gives the b active image. Any other index returns at once and leaves every
        // child untouched, so switchIndex 0 changes nothing.
        val indicatorRes = when (state.switchIndex) {
            1 -> if (state.command == null)
                R.drawable.ic_foot_switch_indicator_1_not_active
            else
                R.drawable.ic_foot_switch_indicator_1_active

            2 -> if (state.command == null)
                R.drawable.ic_foot_switch_indicator_2_not_active
            else
                R.drawable.ic_foot_switch_indicator_2_active

            3 -> if (state.command == null)
                R.drawable.ic_foot_switch_indicator_3_not_active
            else
                R.drawable.ic_foot_switch_indicator_3_active

            4 -> if (state.command == null)
                R.drawable.ic_foot_switch_indicator_4_not_active
            else
                R.drawable.ic_foot_switch_indicator_4_active

            5 -> if (state.command == null)
                R.drawable.ic_foot_switch_indicator_a_not_active
            else
                R.drawable.ic_foot_switch_indicator_a_active

            6 -> if (state.command == null)
                R.drawable.ic_foot_switch_indicator_b_not_active
            else
                R.drawable.ic_foot_switch_indicator_b_active

            7 -> if (state.command == null)
                R.drawable.ic_foot_switch_indicator_exp1_not_active
            else
                R.drawable.ic_foot_switch_indicator_exp1_active

            8 -> if (state.command == null)
                R.drawable.ic_foot_switch_indicator_exp2_not_active
            else
                R.drawable.ic_foot_switch_indicator_exp2_active

            else -> return
        }

        indicatorImage?.setImageResource(indicatorRes)

        // The marker is visible only when a command exists and isUnsupported reports true for the
        // current sparkType; a null command always hides it.
        unsupportedImage?.setVisibility(
            if (state.command?.let { with(FootSwitchCommand) { it.isUnsupported(state.sparkType) } } == true)
                VISIBLE
            else
                GONE
        )

        // With no command, the group and description fall back to fixed strings, and the method
        // stops before any control panel wiring.
        if (state.command == null) {
            controlPanel?.setGone(false)
            groupText?.setText(R.string.He)
            descriptionText?.setText(R.string.Ge)
            return
        }

        // Only ControlCustomWah and ControlCustomWahCh2 carry the toe settings used below.
        val showControl =
            state.command == FootSwitchCommand.ControlCustomWah ||
                    state.command == FootSwitchCommand.ControlCustomWahCh2

        if (showControl) {
            controlPanel?.setVisibleOrGone(true, false)

            val toeDownCommand =
                state.command.toeTypeCustomWahValueHashMap[ToeType.TOE_DOWN]

            // A missing toe entry skips both the click handler and the speed text, so that row
            // keeps whatever an earlier setState call bound to it.
            toeDownCommand?.let { value ->
                toeDownView?.setOnClickListener {
                    listener?.onToeDown(value)
                }
                // The speed label comes from the string resource that the value's speedValue
                // points to.
                toeDownSpeedText?.text =
                    context.getString(value.speedValue.stringId)
            }

            val toeUpCommand =
                state.command.toeTypeCustomWahValueHashMap[ToeType.TOE_UP]

            toeUpCommand?.let { value ->
                toeUpView?.setOnClickListener {
                    listener?.onToeUp(value)
                }
                toeUpSpeedText?.text =
                    context.getString(value.speedValue.stringId)
            }

            resetView?.setOnClickListener {
                listener?.onReset()
            }

        } else {
            controlPanel?.setVisibleOrGone(false, false)
        }

        // After the early return, command is smart-cast to non-null here, so the text comes from
        // its group's resource and its own description resource.
        groupText?.setText(state.command.group.descriptionResId)
        descriptionText?.setText(state.command.descriptionResId)
    }

    /* ================= Types ================= */

    data class FootSwitchAssignState(
        val switchIndex: Int,
        val command: FootSwitchCommand?,
        val sparkType: JamUpConst.SparkType
    )

    /**
     * These callbacks serve the custom wah control panel. Each toe callback receives the map entry
     * that was current when setState bound the click.
     */
    interface FootSwitchAssignListener {
        fun onToeDown(customWahValue: SparkControlCustomWahValue)
        fun onToeUp(customWahValue: SparkControlCustomWahValue)
        fun onReset()
    }
}
