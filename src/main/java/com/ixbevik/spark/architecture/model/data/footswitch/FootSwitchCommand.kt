/*
 * Catalogues the foot switch commands as singleton data objects of one sealed class, each fixing
 * an id, the press actions it accepts, the SparkType values it is marked unsupported on, string
 * resources, an analytics label and a display group. Callers resolve commands by id through the
 * companion's findCommand overloads, which search ParamsProvider.global.commands and may
 * substitute an end-of-press variant or fill in custom wah values. Each command is one shared
 * instance, so its mutable fields are state seen by every holder of it. The companion also maps
 * commands to mutually exclusive groups and checks support for a SparkType.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

import androidx.annotation.StringRes
import com.ixbevik.spark.R
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpConst.SparkType
import com.ixbevik.spark.utilities.AppConfig
import params.ParamsProvider

/**
 * Every object below passes the parameters after unsupportSparkTypes by name, so a third
 * positional argument always lands in unsupportSparkTypes, and omitting it leaves the empty set,
 * which makes isUnsupported false for every SparkType. The map default is evaluated per
 * constructor call, so each object gets its own HashMap; since each data object is constructed
 * once, that map, like value, isActive, toeType and currentAction, is shared by all callers for as
 * long as the object lives.
 */
sealed class FootSwitchCommand(
    val id: String,
    val supportActions: List<FootSwitchAction>,
    val unsupportSparkTypes: Set<JamUpConst.SparkType> = emptySet(),
    @StringRes val descriptionResId: Int,
    @StringRes val actionResId: Int,
    val analyticValue: String,
    var value: Float = 0f,
    var isActive: Boolean = false,
    val isShowActionInfoIcon: Boolean = false,
    // custom wah value per toe position
    val toeTypeCustomWahValueHashMap: HashMap<ToeType, SparkControlCustomWahValue> = hashMapOf(),
    var toeType: ToeType? = null,
    var currentAction: FootSwitchAction? = null,
) {

    /**
     * Every object overrides this with a lazy delegate that returns one fixed
     * FootSwitchCommandGroup constant, so the group is resolved on first read rather than while
     * the object is being constructed.
     */
    abstract val group: FootSwitchCommandGroup


    //Music Control
    data object PlayerTogglePlay : FootSwitchCommand(
        "playerTogglePlay",
        listOf(FootSwitchAction.Down),
        descriptionResId = R.string.Ld,
        actionResId = R.string.de,
        analyticValue = "PlayPause",
    ) {
        /**
         * PlayerTogglePlay is the only player command grouped as MusicControl; every other Player
         * command below is grouped as YoutubeControl.
         */
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.MusicControl
        }
    }

    data object PlayerStartFromBeginning : FootSwitchCommand(
        "playerStartFromBeginning",
        listOf(FootSwitchAction.Down),
        descriptionResId = R.string.Zd,
        actionResId = R.string.de,
        analyticValue = "Start_from_beginning",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.YoutubeControl
        }
    }

    data object PlayerChangeSpeed : FootSwitchCommand(
        "playerChangeSpeed",
        listOf(FootSwitchAction.Down),
        descriptionResId = R.string.ae,
        actionResId = R.string.de,
        analyticValue = "PlayerChangeSpeed",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.YoutubeControl
        }
    }

    /**
     * Down, Up and Hold are all accepted, but findCommand(id, action) answers an Up for this id
     * with PlayerFastForwardEnd instead of this object. This object, not its End variant, is the
     * member of playbackExclusiveCommands.
     */
    data object PlayerFastForward : FootSwitchCommand(
        "playerFastForward",
        listOf(FootSwitchAction.Down, FootSwitchAction.Up, FootSwitchAction.Hold),
        descriptionResId = R.string.be,
        actionResId = R.string.de,
        analyticValue = "FF",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.YoutubeControl
        }
    }

    /**
     * Shares the id "playerFastForward" with PlayerFastForward, so an id search returns whichever
     * of the two comes first in ParamsProvider.global.commands; this object is returned by
     * explicit reference in the Up branch of findCommand(id, action). It accepts only Up and is in
     * no exclusive set, so exclusiveCommands yields an empty set for it.
     */
    data object PlayerFastForwardEnd : FootSwitchCommand(
        "playerFastForward",
        listOf(FootSwitchAction.Up),
        descriptionResId = R.string.be,
        actionResId = R.string.de,
        analyticValue = "FF_Keep",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.YoutubeControl
        }
    }

    /**
     * Handled like PlayerFastForward: an Up for this id is mapped to PlayerRewindEnd, and this
     * object is the other member of playbackExclusiveCommands.
     */
    data object PlayerRewind : FootSwitchCommand(
        "playerRewind",
        listOf(FootSwitchAction.Down, FootSwitchAction.Up, FootSwitchAction.Hold),
        descriptionResId = R.string.ce,
        actionResId = R.string.de,
        analyticValue = "RW",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.YoutubeControl
        }
    }

    /**
     * Same id as PlayerRewind but a separate analytics label; like PlayerFastForwardEnd it is
     * returned by explicit reference in findCommand(id, action) and belongs to no exclusive group.
     */
    data object PlayerRewindEnd : FootSwitchCommand(
        "playerRewind",
        listOf(FootSwitchAction.Up),
        descriptionResId = R.string.ce,
        actionResId = R.string.de,
        analyticValue = "RW_Keep",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.YoutubeControl
        }
    }

    data object TunerOnOff : FootSwitchCommand(
        "tunerOnOff",
        listOf(FootSwitchAction.Down),
        descriptionResId = R.string.Yd,
        actionResId = R.string.Xd,
        analyticValue = "Tuner",
    ) {
        /**
         * TunerOnOff and TapTempo are the two Utilities commands, and each accepts only Down.
         */
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.Utilities
        }
    }

    data object TapTempo : FootSwitchCommand(
        "tapTempo",
        listOf(FootSwitchAction.Down),
        descriptionResId = R.string.Wd,
        actionResId = R.string.Vd,
        analyticValue = "TapTempo",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.Utilities
        }
    }

    //Switch Presets
    data object SwitchHwPreset1 : FootSwitchCommand(
        "switchHwPreset1",
        listOf(FootSwitchAction.Down),
        descriptionResId = R.string.wd,
        actionResId = R.string.de,
        analyticValue = "Slot",
    ) {
        /**
         * The four numbered slot commands, next, previous and SwitchHwBankCh1 make up
         * presetCh1ExclusiveCommands, and their Ch2 counterparts make up the separate
         * presetCh2ExclusiveCommands, so a Ch1 and a Ch2 preset command never report each other as
         * exclusive.
         */
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.HardwarePreset
        }
    }

    /**
     * Each Ch2 object passes SparkType.entriesExcluding(SparkType.multipleInputTypes) positionally
     * as its unsupportSparkTypes, so isUnsupported for it depends on that set, while the numbered
     * Ch1 counterparts keep the empty default.
     */
    data object SwitchHwPreset1Ch2 : FootSwitchCommand(
        "switchHwPreset1Ch2",
        listOf(FootSwitchAction.Down),
        SparkType.entriesExcluding(SparkType.multipleInputTypes),
        descriptionResId = R.string.xd,
        actionResId = R.string.de,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.HardwarePreset
        }
    }

    data object SwitchHwPreset2 : FootSwitchCommand(
        "switchHwPreset2",
        listOf(FootSwitchAction.Down),
        descriptionResId = R.string.yd,
        actionResId = R.string.de,
        analyticValue = "Slot",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.HardwarePreset
        }
    }

    data object SwitchHwPreset2Ch2 : FootSwitchCommand(
        "switchHwPreset2Ch2",
        listOf(FootSwitchAction.Down),
        SparkType.entriesExcluding(SparkType.multipleInputTypes),
        descriptionResId = R.string.zd,
        actionResId = R.string.de,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.HardwarePreset
        }
    }

    data object SwitchHwPreset3 : FootSwitchCommand(
        "switchHwPreset3",
        listOf(FootSwitchAction.Down),
        descriptionResId = R.string.Ad,
        actionResId = R.string.de,
        analyticValue = "Slot",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.HardwarePreset
        }
    }

    data object SwitchHwPreset3Ch2 : FootSwitchCommand(
        "switchHwPreset3Ch2",
        listOf(FootSwitchAction.Down),
        SparkType.entriesExcluding(SparkType.multipleInputTypes),
        descriptionResId = R.string.Bd,
        actionResId = R.string.de,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.HardwarePreset
        }
    }

    data object SwitchHwPreset4 : FootSwitchCommand(
        "switchHwPreset4",
        listOf(FootSwitchAction.Down),
        descriptionResId = R.string.Cd,
        actionResId = R.string.de,
        analyticValue = "Slot",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.HardwarePreset
        }
    }

    data object SwitchHwPreset4Ch2 : FootSwitchCommand(
        "switchHwPreset4Ch2",
        listOf(FootSwitchAction.Down),
        SparkType.entriesExcluding(SparkType.multipleInputTypes),
        descriptionResId = R.string.Dd,
        actionResId = R.string.de,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.HardwarePreset
        }
    }

    /**
     * Unlike the other Ch1 preset commands, its unsupported set is built from
     * SparkType.twoBankTypes rather than left empty.
     */
    data object SwitchHwBankCh1 : FootSwitchCommand(
        "switchHwBankCh1",
        listOf(FootSwitchAction.Down),
        SparkType.entriesExcluding(SparkType.twoBankTypes),
        descriptionResId = R.string.Td,
        actionResId = R.string.de,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.HardwarePreset
        }
    }

    data object SwitchHwBankCh2 : FootSwitchCommand(
        "switchHwBankCh2",
        listOf(FootSwitchAction.Down),
        SparkType.entriesExcluding(SparkType.multipleInputTypes),
        descriptionResId = R.string.Ud,
        actionResId = R.string.de,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.HardwarePreset
        }
    }

    /**
     * The four numbered Ch1 slots all report the same analytics label, while next and previous
     * each report their own.
     */
    data object SwitchNextHwPreset : FootSwitchCommand(
        "switchNextHwPreset",
        listOf(FootSwitchAction.Down),
        descriptionResId = R.string.Ed,
        actionResId = R.string.de,
        analyticValue = "Next",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.HardwarePreset
        }
    }

    data object SwitchNextHwPresetCh2 : FootSwitchCommand(
        "switchNextHwPresetCh2",
        listOf(FootSwitchAction.Down),
        SparkType.entriesExcluding(SparkType.multipleInputTypes),
        descriptionResId = R.string.Md,
        actionResId = R.string.de,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.HardwarePreset
        }
    }

    data object SwitchPreviousHwPreset : FootSwitchCommand(
        "switchPreviousHwPreset",
        listOf(FootSwitchAction.Down),
        descriptionResId = R.string.Fd,
        actionResId = R.string.de,
        analyticValue = "Previous",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.HardwarePreset
        }
    }

    data object SwitchPreviousHwPresetCh2 : FootSwitchCommand(
        "switchPreviousHwPresetCh2",
        listOf(FootSwitchAction.Down),
        SparkType.entriesExcluding(SparkType.multipleInputTypes),
        descriptionResId = R.string.Rd,
        actionResId = R.string.de,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.HardwarePreset
        }
    }

    //Toggle Pedals
    data object ToggleCompressor : FootSwitchCommand(
        "toggleCompressor",
        listOf(FootSwitchAction.Down),
        descriptionResId = if (AppConfig.isInternalBuild) R.string.N else R.string.Ic,
        actionResId = R.string.de,
        analyticValue = "Comp_onoff",
    ) {
        /**
         * descriptionResId is picked from AppConfig.isInternalBuild once, when this object is
         * first initialized, and stays fixed for the life of the object.
         */
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.StompBox
        }
    }

    data object ToggleDelay : FootSwitchCommand(
        "toggleDelay",
        listOf(FootSwitchAction.Down),
        descriptionResId = R.string.ld,
        actionResId = R.string.de,
        analyticValue = "Delay_onoff",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.StompBox
        }
    }

    data object ToggleDrive : FootSwitchCommand(
        "toggleDrive",
        listOf(FootSwitchAction.Down),
        descriptionResId = R.string.md,
        actionResId = R.string.de,
        analyticValue = "Drive_onoff",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.StompBox
        }
    }

    data object ToggleGate : FootSwitchCommand(
        "toggleGate",
        listOf(FootSwitchAction.Down),
        descriptionResId = R.string.vd,
        actionResId = R.string.de,
        analyticValue = "Gate_onoff",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.StompBox
        }
    }

    data object ToggleMod : FootSwitchCommand(
        "toggleMod",
        listOf(FootSwitchAction.Down),
        descriptionResId = R.string.Kd,
        actionResId = R.string.de,
        analyticValue = "ModEQ_onoff",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.StompBox
        }
    }

    /**
     * TogglePedal1 to TogglePedal3 and TogglePreamp carry an unsupported set built from
     * multipleInputTypes, while the compressor, delay, drive, gate, mod and reverb toggles keep
     * the empty default and so are never reported unsupported.
     */
    data object TogglePedal1 : FootSwitchCommand(
        "togglePedal1",
        listOf(FootSwitchAction.Down),
        SparkType.entriesExcluding(SparkType.multipleInputTypes),
        descriptionResId = R.string.Nd,
        actionResId = R.string.de,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.StompBox
        }
    }

    data object TogglePedal2 : FootSwitchCommand(
        "togglePedal2",
        listOf(FootSwitchAction.Down),
        SparkType.entriesExcluding(SparkType.multipleInputTypes),
        descriptionResId = R.string.Od,
        actionResId = R.string.de,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.StompBox
        }
    }

    data object TogglePedal3 : FootSwitchCommand(
        "togglePedal3",
        listOf(FootSwitchAction.Down),
        SparkType.entriesExcluding(SparkType.multipleInputTypes),
        descriptionResId = R.string.Pd,
        actionResId = R.string.de,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.StompBox
        }
    }

    data object TogglePreamp : FootSwitchCommand(
        "togglePreamp",
        listOf(FootSwitchAction.Down),
        SparkType.entriesExcluding(SparkType.multipleInputTypes),
        descriptionResId = R.string.Qd,
        actionResId = R.string.de,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.StompBox
        }
    }

    data object ToggleReverb : FootSwitchCommand(
        "toggleReverb",
        listOf(FootSwitchAction.Down),
        descriptionResId = R.string.Sd,
        actionResId = R.string.de,
        analyticValue = "Reverb_on/off",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.StompBox
        }
    }

    //Creative Control
    data object ControlCustomWah : FootSwitchCommand(
        "customWah",
        listOf(FootSwitchAction.Down, FootSwitchAction.Up, FootSwitchAction.DoubleTap),
        descriptionResId = R.string.jd,
        actionResId = R.string.Yc,
        analyticValue = "CustomWah_Control",
        isShowActionInfoIcon = true,
    ) {
        /**
         * Accepts DoubleTap in addition to Down and Up. Its toeTypeCustomWahValueHashMap stays
         * empty until findCommand(id, params) writes the TOE_DOWN and TOE_UP entries from the
         * given params.
         */
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.CreativeControl
        }
    }

    data object ControlCustomWahCh2 : FootSwitchCommand(
        "customWahCh2",
        listOf(FootSwitchAction.Down, FootSwitchAction.Up, FootSwitchAction.DoubleTap),
        SparkType.entriesExcluding(SparkType.multipleInputTypes),
        descriptionResId = R.string.kd,
        actionResId = R.string.Yc,
        analyticValue = "CustomWah_ControlCh2",
        isShowActionInfoIcon = true,
    ) {
        /**
         * Gets the same filling as ControlCustomWah in findCommand(id, params), written into this
         * object's own separate map.
         */
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.CreativeControl
        }
    }

    data object ControlCreativeWah : FootSwitchCommand(
        "creativeWah",
        listOf(FootSwitchAction.Down, FootSwitchAction.Up),
        descriptionResId = R.string.Qc,
        actionResId = R.string.Jc,
        analyticValue = "CreativeWah",
        isShowActionInfoIcon = true,
    ) {
        /**
         * Accepts only Down and Up, and findCommand(id, params) leaves its wah map untouched
         * because only the two custom wah objects are matched there.
         */
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.CreativeControl
        }
    }

    data object ControlCreativeWahCh2 : FootSwitchCommand(
        "creativeWahCh2",
        listOf(FootSwitchAction.Down, FootSwitchAction.Up),
        SparkType.entriesExcluding(SparkType.multipleInputTypes),
        descriptionResId = R.string.Rc,
        actionResId = R.string.Jc,
        analyticValue = "CreativeWahCh2",
        isShowActionInfoIcon = true,
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.CreativeControl
        }
    }

    //Looper
    data object ToggleLooperMode : FootSwitchCommand(
        "toggleLooperMode",
        listOf(FootSwitchAction.HoldToTrigger),
        SparkType.entriesExcluding(SparkType.looperTypes),
        descriptionResId = R.string.Gd,
        actionResId = R.string.Jc,
        analyticValue = "",
    ) {
        /**
         * Triggered only by HoldToTrigger and grouped as Global, while
         * ToggleLooperModeAndTapTempo, which uses the same description and action strings, is
         * grouped as Looper.
         */
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.Global
        }
    }

    // Global
    data object SwitchNextControlProfile : FootSwitchCommand(
        "switchNextControlProfile",
        listOf(FootSwitchAction.HoldToTrigger),
        descriptionResId = 0,
        actionResId = 0,
        analyticValue = "",
    ) {
        /**
         * Both resource ids are 0, which Android reserves as the null resource id;
         * SwitchPreviousControlProfile is built the same way.
         */
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.Global
        }
    }

    data object SwitchPreviousControlProfile : FootSwitchCommand(
        "switchPreviousControlProfile",
        listOf(FootSwitchAction.HoldToTrigger),
        descriptionResId = 0,
        actionResId = 0,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.Global
        }
    }

    data object LooperUndoRedoAndClear : FootSwitchCommand(
        "looperUndoRedoAndClear",
        listOf(FootSwitchAction.Down, FootSwitchAction.HoldToTrigger),
        SparkType.entriesExcluding(SparkType.looperTypes),
        descriptionResId = R.string.Jd,
        actionResId = R.string.Xd,
        analyticValue = "",
    ) {
        /**
         * Accepts Down and HoldToTrigger, so findCommand(id, action) returns this object for
         * either and null for any other action.
         */
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.Looper
        }
    }

    data object LooperRecordStatus : FootSwitchCommand(
        "looperRecordStatus",
        listOf(FootSwitchAction.Down, FootSwitchAction.DoubleTap),
        SparkType.entriesExcluding(SparkType.looperTypes),
        descriptionResId = R.string.Id,
        actionResId = R.string.Xd,
        analyticValue = "",
    ) {
        /**
         * LooperRecordStatus and LooperRecDub share one description string, as do LooperPlayStop
         * and LooperToggleBackingTrack; within each pair the objects differ by id and by actions,
         * with LooperRecordStatus and LooperToggleBackingTrack also accepting DoubleTap.
         */
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.Looper
        }
    }

    data object LooperRecDub : FootSwitchCommand(
        "looperRecDub",
        listOf(FootSwitchAction.Down),
        SparkType.entriesExcluding(SparkType.looperTypes),
        descriptionResId = R.string.Id,
        actionResId = R.string.Xd,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.Looper
        }
    }

    data object LooperPlayStop : FootSwitchCommand(
        "looperPlayStop",
        listOf(FootSwitchAction.Down),
        SparkType.entriesExcluding(SparkType.looperTypes),
        descriptionResId = R.string.Hd,
        actionResId = R.string.Xd,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.Looper
        }
    }

    data object LooperToggleBackingTrack : FootSwitchCommand(
        "looperToggleBackingTrack",
        listOf(FootSwitchAction.Down, FootSwitchAction.DoubleTap),
        SparkType.entriesExcluding(SparkType.looperTypes),
        descriptionResId = R.string.Hd,
        actionResId = R.string.Xd,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.Looper
        }
    }

    data object ToggleLooperModeAndTapTempo : FootSwitchCommand(
        "toggleLooperModeAndTapTempo",
        listOf(FootSwitchAction.Down, FootSwitchAction.HoldToTrigger),
        SparkType.entriesExcluding(SparkType.looperTypes),
        descriptionResId = R.string.Gd,
        actionResId = R.string.Jc,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.Looper
        }
    }

    // Exp Pedal
    data object VolumeMusic : FootSwitchCommand(
        "volumeMusic",
        listOf(FootSwitchAction.Hold),
        unsupportSparkTypes = SparkType.unsupportedMusicVolumeTypes,
        descriptionResId = R.string.rd,
        actionResId = R.string.Xd,
        analyticValue = "",
    ) {
        /**
         * Takes SparkType.unsupportedMusicVolumeTypes directly, whereas VolumeSoftwarePlayer
         * passes the same set through entriesExcluding, so both commands' unsupported sets derive
         * from one source set.
         */
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.ExpPedal
        }
    }

    data object VolumeCh1 : FootSwitchCommand(
        "volumeCh1",
        listOf(FootSwitchAction.Hold),
        descriptionResId = R.string.nd,
        actionResId = R.string.Xd,
        analyticValue = "",
    ) {
        /**
         * Like every ExpPedal command, accepts only Hold, so findCommand(id, action) returns null
         * for Down or Up on these ids; this one keeps the empty unsupported default.
         */
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.ExpPedal
        }
    }

    data object VolumeCh2 : FootSwitchCommand(
        "volumeCh2",
        listOf(FootSwitchAction.Hold),
        SparkType.entriesExcluding(SparkType.multipleInputTypes),
        descriptionResId = R.string.od,
        actionResId = R.string.Xd,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.ExpPedal
        }

    }

    data object WahLfoCh1 : FootSwitchCommand(
        "wahLfoCh1",
        listOf(FootSwitchAction.Hold),
        descriptionResId = R.string.td,
        actionResId = R.string.Xd,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.ExpPedal
        }
    }

    data object WahLfoCh2 : FootSwitchCommand(
        "wahLfoCh2",
        listOf(FootSwitchAction.Hold),
        SparkType.entriesExcluding(SparkType.multipleInputTypes),
        descriptionResId = R.string.ud,
        actionResId = R.string.Xd,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.ExpPedal
        }
    }

    data object VolumeLooper : FootSwitchCommand(
        "volumeLooper",
        listOf(FootSwitchAction.Hold),
        unsupportSparkTypes = SparkType.entriesExcluding(emptySet()),
        descriptionResId = R.string.qd,
        actionResId = R.string.Xd,
        analyticValue = "",
    ) {
        /**
         * Passes an empty set to entriesExcluding, unlike the other commands here, which each
         * exclude a named SparkType set.
         */
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.ExpPedal
        }
    }

    data object VolumeSoftwarePlayer : FootSwitchCommand(
        "volumeSoftwarePlayer",
        listOf(FootSwitchAction.Hold),
        unsupportSparkTypes = SparkType.entriesExcluding(SparkType.unsupportedMusicVolumeTypes),
        descriptionResId = R.string.sd,
        actionResId = R.string.Xd,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.ExpPedal
        }
    }

    data object VolumeCh3Ch4 : FootSwitchCommand(
        "volumeCh3Ch4",
        listOf(FootSwitchAction.Hold),
        SparkType.entriesExcluding(SparkType.multipleInputTypes),
        descriptionResId = R.string.pd,
        actionResId = R.string.Xd,
        analyticValue = "",
    ) {
        override val group: FootSwitchCommandGroup by lazy {
            FootSwitchCommandGroup.ExpPedal
        }
    }

    /**
     * Holds the id lookups, the exclusive command groups and the SparkType support check shared by
     * all commands.
     */
    companion object {
        /**
         * Built lazily on first read instead of during companion initialization; it holds the
         * start objects PlayerRewind and PlayerFastForward, not their End variants.
         */
        private val playbackExclusiveCommands: HashSet<FootSwitchCommand> by lazy {
            hashSetOf(
                PlayerRewind,
                PlayerFastForward,
            )
        }

        /**
         * The seven Ch1 hardware preset commands; exclusiveCommands returns this whole set for any
         * one of them.
         */
        private val presetCh1ExclusiveCommands: HashSet<FootSwitchCommand> by lazy {
            hashSetOf(
                SwitchHwPreset1,
                SwitchHwPreset2,
                SwitchHwPreset3,
                SwitchHwPreset4,
                SwitchNextHwPreset,
                SwitchPreviousHwPreset,
                SwitchHwBankCh1,
            )
        }

        /**
         * The seven Ch2 counterparts, kept as a set distinct from the Ch1 one.
         */
        private val presetCh2ExclusiveCommands: HashSet<FootSwitchCommand> by lazy {
            hashSetOf(
                SwitchHwPreset1Ch2,
                SwitchHwPreset2Ch2,
                SwitchHwPreset3Ch2,
                SwitchHwPreset4Ch2,
                SwitchNextHwPresetCh2,
                SwitchPreviousHwPresetCh2,
                SwitchHwBankCh2,
            )
        }

        /**
         * Linear search returning the first command whose id matches, or null when none does; the
         * shared singleton itself is returned, with no substitution or filling.
         */
        fun findCommand(id: String): FootSwitchCommand? = ParamsProvider.global.commands.find {
            it.id == id
        }

        /**
         * Same search, but a custom wah command is returned after its TOE_DOWN and TOE_UP map
         * entries are overwritten from params.customWah; any other command comes back unchanged,
         * and an unknown id gives null.
         */
        fun findCommand(id: String, params: Params): FootSwitchCommand? {
            val command = ParamsProvider.global.commands.find {
                it.id == id
            } ?: return null
            return when (command) {
                is ControlCustomWah, is ControlCustomWahCh2 -> {
                    // apply mutates and returns the singleton itself, so the refreshed values are
                    // seen by every holder of ControlCustomWah or ControlCustomWahCh2 and persist
                    // until the next call; both keys are written each time, so repeated calls
                    // replace entries rather than add more.
                    command.apply {
                        toeTypeCustomWahValueHashMap[ToeType.TOE_DOWN] =
                            SparkControlCustomWahValue.find(params.customWah.toeDown)
                        toeTypeCustomWahValueHashMap[ToeType.TOE_UP] =
                            SparkControlCustomWahValue.find(params.customWah.toeUp)
                    }
                }

                else -> command
            }
        }

        /**
         * Resolves an id for a specific press action, giving null when the id is unknown or the
         * found command does not list the action in supportActions.
         */
        fun findCommand(id: String, action: FootSwitchAction): FootSwitchCommand? {
            val command = ParamsProvider.global.commands.find { it.id == id } ?: return null
            // The check uses the command the search found. For example, ("tunerOnOff", Up) gives
            // null because TunerOnOff lists only Down, while ("customWah", DoubleTap) passes.
            if (command.supportActions.contains(action) == false) return null
            return when (action) {
                FootSwitchAction.Up -> {
                    // Only Up is remapped, and only for the rewind and fast-forward ids:
                    // ("playerRewind", Up) yields PlayerRewindEnd and ("playerFastForward", Up)
                    // yields PlayerFastForwardEnd, while ("customWah", Up) returns the found
                    // command.
                    when (id) {
                        PlayerRewind.id -> PlayerRewindEnd
                        PlayerFastForward.id -> PlayerFastForwardEnd
                        else -> command
                    }
                }

                else -> {
                    // Every action other than Up returns the found command unchanged.
                    command
                }
            }
        }

        // The exclusive group this command belongs to, or an empty set.
        val FootSwitchCommand.exclusiveCommands: Set<FootSwitchCommand>
            get() = when {
                // Checked in the order Ch1 presets, Ch2 presets, playback; the three sets share no
                // member, so the order does not change the result. For example, SwitchHwPreset3
                // yields the seven-member Ch1 set, PlayerRewind the two-member playback set, and
                // TunerOnOff an empty set.
                presetCh1ExclusiveCommands.contains(this) -> presetCh1ExclusiveCommands
                presetCh2ExclusiveCommands.contains(this) -> presetCh2ExclusiveCommands
                playbackExclusiveCommands.contains(this) -> playbackExclusiveCommands
                else -> emptySet()
            }

        /**
         * True only when sparkType is listed in this command's unsupportSparkTypes; commands left
         * with the empty default, such as ToggleDelay or VolumeCh1, return false for every
         * SparkType.
         */
        fun FootSwitchCommand.isUnsupported(sparkType: SparkType): Boolean {
            return sparkType in unsupportSparkTypes
        }
    }
}
