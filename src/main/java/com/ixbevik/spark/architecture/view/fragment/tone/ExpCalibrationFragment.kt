/*
 * Runs a two-phase expression pedal calibration inside a dialog: a down phase and then an up
 * phase, each ending a five-second countdown by sending Max or Min to the hardware. A shared view
 * model emits ExpCalibrationState values, and onViewCreated resets it to CALIBRATION_DOWN_BEGIN
 * and collects it, relabelling one reused preset-item layout for each state. Commands go either to
 * a foot switch or to the connected pedal device, chosen per call. The countdown loops pause while
 * the cancel/continue dialog is open, and the calibrationDialogShowing flag is the only link
 * between them. Injection in onCreate must come before the lazy view model is first read.
 */
package com.ixbevik.spark.architecture.view.fragment.tone

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.source.AnalogPortSource
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.SparkSysInfo.ControlPedalExpCalibrationAction
import app.ui.binding.ItemPresetBinding
import injection.FragmentInjector
import app.di.ViewModelFactory
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import injection.ExpCalibrationView
import app.repository.FootSwitchRepository

class ExpCalibrationFragment : BaseDialogFragment() {
    /**
     * Used only by createViewModel, so it has to be injected before viewModel is first read.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var footSwitchRepository: FootSwitchRepository

    /**
     * Checked first when looking for a foot switch, ahead of the repository.
     */
    @Inject
    lateinit var hardwareSparkControlSource: AnalogPortSource

    /**
     * Supplies the current device, whose type picks the command route and which receives commands
     * directly when no foot switch exists.
     */
    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    // ViewBinding
    private var binding: ItemPresetBinding? = null

    /**
     * Scoped to the host activity, so its state outlives this dialog; it is first read in
     * onViewCreated, after injection.
     */
    private val viewModel: ExpCalibrationView by lazy { createViewModel() }

    // 0 when the argument is missing.
    private val pedalIndex: Int by lazy { arguments?.getInt(ARG_PEDAL_INDEX) ?: 0 }

    /**
     * True while the cancel/continue dialog is up; both countdown loops poll it every 100 ms and
     * stop counting until it clears. It is touched only on the main thread, from click listeners
     * and lifecycleScope.
     */
    private var calibrationDialogShowing = false

    /**
     * Asks the activity's ViewModelProvider for ExpCalibrationViewModelImpl through the injected
     * factory and exposes it as ExpCalibrationView.
     */
    private fun createViewModel() =
        ViewModelProvider(
            this.requireActivity(),
            viewModelFactory
        )[ExpCalibrationViewModelImpl::class.java]

    companion object {
        private const val ARG_PEDAL_INDEX = "ARG_PEDAL_INDEX"

        /**
         * pedalIndex is kept in the fragment's arguments, so a dialog the system recreates
         * calibrates the same pedal.
         */
        fun newInstance(pedalIndex: Int) = ExpCalibrationFragment().apply {
            arguments = Bundle().apply { putInt(ARG_PEDAL_INDEX, pedalIndex) }
        }
    }

    /**
     * Length of each phase in whole seconds; each second is ten 100 ms delays, so a phase takes at
     * least 5 s and longer if paused.
     */
    val countdownSeconds = 5

    /**
     * Routes one calibration step to the hardware: on a SPARK_PEDAL with no foot switch the action
     * goes to the current device unchanged, otherwise to the foot switch from findFootSwitch,
     * mapped to its calibrate calls with pedalIndex. With no foot switch found on a non-pedal
     * device nothing is sent, and actions other than the four listed are ignored on the foot
     * switch route.
     */
    private fun sendControlPedalAction(action: ControlPedalExpCalibrationAction) {
        if (!isPedalWithoutFootSwitch()) {
            findFootSwitch()?.let { footSwitch ->
                when (action) {
                    ControlPedalExpCalibrationAction.Cancel -> footSwitch.calibrateCancel(pedalIndex)
                    ControlPedalExpCalibrationAction.Start -> footSwitch.calibrateBegin(pedalIndex)
                    ControlPedalExpCalibrationAction.Max -> footSwitch.calibrateMax(pedalIndex)
                    ControlPedalExpCalibrationAction.Min -> footSwitch.calibrateMin(pedalIndex, false)
                    else -> {}
                }
            }
        } else {
            deviceFinder.currentJamUpDevice?.requestControlPedalExpCalibration(pedalIndex, action)
        }
    }

    /**
     * Prefers the foot switch from the analog port source and falls back to the repository's; null
     * only when both are null.
     */
    private fun findFootSwitch(): FootSwitch? =
        hardwareSparkControlSource.footSwitch ?: footSwitchRepository.footSwitch

    /**
     * Builds a new AlertDialog on each call from the cancel layout, with the extra text and button
     * hidden, and pauses any running countdown while it is open.
     */
    private fun showCalibrationDialog() {
        val root = layoutInflater.inflate(R.layout.dialog_exp_calibration_cancel, null)
        val builder = AlertDialog.Builder(context).setView(root)
        val dialog: AlertDialog = builder.create()
        root.findViewById<TextView>(R.id.dialog_extra_text).visibility = View.GONE
        root.findViewById<Button>(R.id.dialog_extra_button).visibility = View.GONE

        // Tells the hardware to cancel, then closes both the small dialog and this fragment.
        root.findViewById<Button>(R.id.dialog_cancel_button).setOnClickListener {
            //取消
            (this@ExpCalibrationFragment).sendControlPedalAction(ControlPedalExpCalibrationAction.Cancel)
            dialog.dismiss()
            (this@ExpCalibrationFragment).dismiss()
        }
        // Closing the dialog and clearing the flag lets the paused countdown resume from the
        // second it stopped in.
        root.findViewById<Button>(R.id.dialog_continue_button).setOnClickListener {
            //继续校准
            dialog.dismiss()
            (this@ExpCalibrationFragment).calibrationDialogShowing = false
        }
        // Leaving with the back key or a tap outside continues too.
        dialog.setOnCancelListener { calibrationDialogShowing = false }
        dialog.show()
        // Set after show(); the listeners cannot clear it first because they run only on later
        // main-thread events.
        calibrationDialogShowing = true
    }

    /**
     * True only when a device is connected, it is a SPARK_PEDAL and no foot switch is found; no
     * device gives false, which sends commands down the foot switch route.
     */
    private fun isPedalWithoutFootSwitch(): Boolean = deviceFinder.currentJamUpDevice?.let {
        it.sparkType == JamUpConst.SparkType.SPARK_PEDAL && findFootSwitch() == null
    } ?: false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the first read of viewModel, which needs viewModelFactory.
        FragmentInjector.inject(this)
        // Lets the back key or an outside tap close this dialog.
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The dialog reuses the preset-item layout; its views are relabelled for each state below.
        binding = ItemPresetBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Puts the shared view model back to CALIBRATION_DOWN_BEGIN before collecting, so a new
        // view starts from the down phase.
        viewModel.onStateChanged(ExpCalibrationState.CALIBRATION_DOWN_BEGIN)
        binding?.let { presetItemBinding ->
            presetItemBinding.actionButton.setOnClickListener {
                // The button is made unclickable during countdowns; what a tap leads to is decided
                // by the view model.
                viewModel.hideProgress()
            }
            // Indices 7 and 8 get their own icons; every other index, including the default 0,
            // uses the generic pedal icon.
            when (pedalIndex) {
                7 -> presetItemBinding.rightIcon.setImageResource(R.drawable.ic_exp_pedal_select_1)
                8 -> presetItemBinding.rightIcon.setImageResource(R.drawable.ic_exp_pedal_select_2)
                else -> presetItemBinding.rightIcon.setImageResource(R.drawable.ic_exp_pedal)
            }

            // Runs in the fragment's lifecycleScope, so a countdown stops when the fragment is
            // destroyed.
            lifecycleScope.launch {
                // Each emission is handled fully before the next, so while a countdown is
                // suspended later states wait; the onStateChanged call at the end of a countdown
                // is picked up after this handler returns.
                viewModel.viewModel.collect {
                    suspend fun collectCurrentState(currentState: ExpCalibrationState) {
                        when (currentState) {
                            // Sends Start, shows the countdown with the next button greyed and
                            // disabled, and when it ends sends Max and advances to
                            // CALIBRATION_DOWN_DONE.
                            ExpCalibrationState.CALIBRATION_DOWN_BEGIN -> {
                                // Start calibration
                                sendControlPedalAction(ControlPedalExpCalibrationAction.Start)
                                presetItemBinding.titleText.text = "${countdownSeconds}"
                                presetItemBinding.titleText.setBackgroundResource(R.drawable.countdown_text_bg)
                                presetItemBinding.titleText.visibility = View.VISIBLE
                                presetItemBinding.badgeIcon.visibility = View.GONE
                                presetItemBinding.valueText.text =
                                    resources.getString(R.string.exp_calibration_down_title)
                                presetItemBinding.subtitleText.visibility = View.VISIBLE
                                presetItemBinding.subtitleText.text =
                                    resources.getString(R.string.exp_calibration_down_hint)
                                presetItemBinding.actionButton.text =
                                    resources.getString(R.string.exp_calibration_next)
                                presetItemBinding.actionButton.setBackgroundResource(R.drawable.round_button_fill_white10)
                                presetItemBinding.actionButton.isClickable = false

                                //执行调频方式为100ms/次，每10次操作间隔显示时间1s
                                var leftTime = countdownSeconds
                                // Worked example: leftTime goes 5, 4, 3, 2, 1 with ten 100 ms
                                // waits each, so 50 waits and about 5 s; a dialog kept open for 2
                                // s adds about twenty 100 ms polls before counting continues.
                                while (leftTime > 0) {
                                    presetItemBinding.titleText.text = "$leftTime"
                                    for (j in 10 downTo 1) {
                                        //若有弹窗，暂停开始调频
                                        while (calibrationDialogShowing) {
                                            delay(100)
                                        }
                                        delay(100)
                                    }
                                    leftTime--
                                }

                                // Start MAX Calibration
                                sendControlPedalAction(ControlPedalExpCalibrationAction.Max)
                                viewModel.onStateChanged(ExpCalibrationState.CALIBRATION_DOWN_DONE)
                            }

                            // Shows the down-phase fail hint and makes the action button clickable
                            // for retry; nothing is sent to the hardware here.
                            ExpCalibrationState.CALIBRATION_DOWN_FAIL -> {
                                presetItemBinding.titleText.text = ""
                                presetItemBinding.titleText.setBackgroundResource(R.drawable.ic_question)
                                presetItemBinding.titleText.visibility = View.VISIBLE
                                presetItemBinding.badgeIcon.visibility = View.GONE
                                presetItemBinding.valueText.text =
                                    resources.getString(R.string.exp_calibration_fail_title)
                                presetItemBinding.subtitleText.text =
                                    resources.getString(R.string.exp_calibration_down_fail_hint)
                                presetItemBinding.subtitleText.visibility = View.VISIBLE
                                presetItemBinding.actionButton.text =
                                    resources.getString(R.string.exp_calibration_retry)
                                presetItemBinding.actionButton.setBackgroundResource(R.drawable.round_button_red_44)
                                presetItemBinding.actionButton.isClickable = true
                            }

                            // Shows the check badge and enables the next button; no command is
                            // sent in this state.
                            ExpCalibrationState.CALIBRATION_DOWN_DONE -> {
                                presetItemBinding.titleText.visibility = View.GONE
                                presetItemBinding.badgeIcon.setImageResource(R.drawable.ic_check_bright_red)
                                presetItemBinding.badgeIcon.visibility = View.VISIBLE
                                presetItemBinding.valueText.text =
                                    resources.getString(R.string.exp_calibration_down_done_title)
                                presetItemBinding.subtitleText.text = ""
                                presetItemBinding.subtitleText.visibility = View.GONE
                                presetItemBinding.actionButton.text =
                                    resources.getString(R.string.exp_calibration_next)
                                presetItemBinding.actionButton.setBackgroundResource(R.drawable.round_button_red_44)
                                presetItemBinding.actionButton.isClickable = true
                            }

                            // Runs the same countdown as the down phase but sends no Start first;
                            // at the end it sends Min and jumps straight to CALIBRATION_DONE.
                            ExpCalibrationState.CALIBRATION_UP_BEGIN -> {
                                presetItemBinding.titleText.text = "${countdownSeconds}"
                                presetItemBinding.titleText.setBackgroundResource(R.drawable.countdown_text_bg)
                                presetItemBinding.titleText.visibility = View.VISIBLE
                                presetItemBinding.badgeIcon.visibility = View.GONE
                                presetItemBinding.valueText.text =
                                    resources.getString(R.string.exp_calibration_up_title)
                                presetItemBinding.subtitleText.visibility = View.VISIBLE
                                presetItemBinding.subtitleText.text =
                                    resources.getString(R.string.exp_calibration_up_hint)
                                presetItemBinding.actionButton.text =
                                    resources.getString(R.string.exp_calibration_next)
                                presetItemBinding.actionButton.setBackgroundResource(R.drawable.round_button_fill_white10)
                                presetItemBinding.actionButton.isClickable = false
                                //执行调频方式为100ms/次，每10次操作间隔显示时间1s
                                var leftTime = countdownSeconds
                                while (leftTime > 0) {
                                    presetItemBinding.titleText.text = "$leftTime"
                                    for (j in 10 downTo 1) {
                                        //若有弹窗，暂停开始调频
                                        while (calibrationDialogShowing) {
                                            delay(100)
                                        }
                                        delay(100)
                                    }
                                    leftTime--
                                }

                                sendControlPedalAction(ControlPedalExpCalibrationAction.Min)
                                viewModel.onStateChanged(ExpCalibrationState.CALIBRATION_DONE)
                            }

                            // Shows the up-phase fail hint with a clickable retry button; no
                            // command is sent.
                            ExpCalibrationState.CALIBRATION_UP_FAIL -> {
                                presetItemBinding.titleText.text = ""
                                presetItemBinding.titleText.setBackgroundResource(R.drawable.ic_question)
                                presetItemBinding.badgeIcon.visibility = View.GONE
                                presetItemBinding.valueText.text =
                                    resources.getString(R.string.exp_calibration_fail_title)
                                presetItemBinding.subtitleText.text =
                                    resources.getString(R.string.exp_calibration_up_fail_hint)
                                presetItemBinding.subtitleText.visibility = View.VISIBLE
                                presetItemBinding.actionButton.text =
                                    resources.getString(R.string.exp_calibration_retry)
                                presetItemBinding.actionButton.setBackgroundResource(R.drawable.round_button_red_44)
                                presetItemBinding.actionButton.isClickable = true
                            }

                            // Final success screen; the action button switches to the done label
                            // and becomes clickable.
                            ExpCalibrationState.CALIBRATION_DONE -> {
                                presetItemBinding.titleText.visibility = View.GONE
                                presetItemBinding.badgeIcon.setBackgroundResource(R.drawable.ic_check_bright_red)
                                presetItemBinding.badgeIcon.visibility = View.VISIBLE
                                presetItemBinding.valueText.text =
                                    resources.getString(R.string.exp_calibration_done_title)
                                presetItemBinding.subtitleText.text = ""
                                presetItemBinding.subtitleText.visibility = View.GONE
                                presetItemBinding.actionButton.text =
                                    resources.getString(R.string.exp_calibration_done_button)
                                presetItemBinding.actionButton.setBackgroundResource(R.drawable.round_button_red_44)
                                presetItemBinding.actionButton.isClickable = true
                            }

                            // Closes this dialog, which also ends the lifecycleScope collector.
                            ExpCalibrationState.CALIBRATION_FINISH -> {
                                this@ExpCalibrationFragment.dismiss()
                            }
                        }
                    }

                    collectCurrentState(it)
                }
            }
            // Opens the cancel/continue dialog, which pauses any running countdown.
            presetItemBinding.leftIcon.setOnClickListener {
                showCalibrationDialog()
            }
            view.expandTouchArea(
                presetItemBinding.leftIcon
            )
        }
    }
}
