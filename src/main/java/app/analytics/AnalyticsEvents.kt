/*
 * Builds the app's analytics events as AnalyticsEvent values, each with a category name, an event
 * name, an optional Bundle of parameters and, in one case, a delivery target. The sealed class
 * holds only a companion object of factories, so callers go through
 * AnalyticsEvents.someFactory(...) or the factory alias. The factories keep no shared state and
 * can be called in any order. Many public names only forward to one canonical builder, so
 * different call sites can emit identical events. Private helpers fix shared category and event
 * names, pick the category from the amplifier type, normalise login and HTTP inputs, and numeric
 * inputs such as tempo and play time are bucketed into labelled ranges.
 */
package app.analytics

import android.os.Bundle
import app.looper2.grooveName
import com.ixbevik.spark.architecture.analytics.AnalyticTarget
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.evretia.dto.DordaZoType
import java.net.HttpURLConnection

/**
 * Only the companion lives in the class body; every factory returns AnalyticsEvent, a separate
 * type, not an instance of AnalyticsEvents.
 */
sealed class AnalyticsEvents {

    companion object {

        /** The companion under the name most callers reach the factories by. */
        val factory: Companion get() = this

        // The factories under the names their callers give them.
        fun createShareEvent(target: String) = shareTo(target)

        /**
         * followEvent, followToggleEvent and generateFollowUserEvent all forward to
         * communityFollow, so the three emit the same Community Follow event and differ only in
         * the name the caller uses.
         */
        fun followEvent(isFollow: Boolean) = communityFollow(isFollow)

        fun followToggleEvent(isFollow: Boolean) = communityFollow(isFollow)

        /**
         * viewProfileEvent and profileViewEvent both yield the parameterless Profile EnterOther
         * event.
         */
        fun viewProfileEvent() = enterOther()

        fun profileViewEvent() = enterOther()

        fun profileSaveEvent() = profileEdit()

        /**
         * The two preset aliases are not symmetric: the self version logs under the Menu category
         * as Profile with key MyEvreTia, while the other-profile version logs under EvreTia as
         * Community with key OtherProfile.
         */
        fun selfProfilePresetEvent(value: String) = profileMyEvreTia(value)

        fun otherProfilePresetEvent(value: String) = communityOpen(value)

        fun generateFollowUserEvent(isFollow: Boolean) = communityFollow(isFollow)

        fun websiteOpenedEvent() = profileOtherLink()

        /**
         * Despite its generic name, event(value) produces the Profile Onboarding event;
         * communityOnboarding writes the same Button key under the Community category instead.
         */
        fun event(value: String) = profileOnboarding(value)

        /**
         * Both share aliases pass null as myId, so the By field is settled by comparing the preset
         * creator's id with null.
         */
        fun sharePresetEvent(cloudPreset: CloudPreset, from: String) = presetShare(cloudPreset, null, from)

        fun shareLinkEvent(cloudPreset: CloudPreset, from: String) = presetShare(cloudPreset, null, from)

        fun controlEvent(value: String) = creativeControl(value)

        fun hardwarePresetEvent(value: String) = hwPreset(value)

        fun stompBoxEvent(value: String) = toggleFx(value)

        /**
         * Both song player aliases go to youtubeControl, while the MIDI player alias goes to the
         * Smart Jam key, all under the same Outputactions event.
         */
        fun songPlayerEvent(value: String) = youtubeControl(value)

        fun songPlayerPlayEvent(value: String) = youtubeControl(value)

        fun midiPlayerPlayEvent(value: String) = smartJamControl(value)

        fun playerUnavailableEvent() = nullControl()

        /**
         * The device name is passed into the ssid parameter, so it is stored under the Non1st_SSID
         * key.
         */
        fun autoReconnect(name: String, fwVersion: String) = nonFirstConnect(name, fwVersion)

        fun profileActionEvent(value: String) = factoryProfile(value)

        /**
         * customWahOptionEvent reuses factoryProfile, so wah option choices are reported under the
         * Factory_Profile key.
         */
        fun customWahOptionEvent(value: String) = factoryProfile(value)

        fun sparkControlDetailEvent(value: String) = deviceDetail(value)

        fun sparkControlDeviceEvent(value: String) = deviceDetail(value)

        /**
         * The power setting aliases take the amplifier type because their category is chosen per
         * device by categoryForSpark.
         */
        fun autoShutDownChanged(sparkType: JamUpConst.SparkType, time: String) = powerAutoShutdown(sparkType, time)

        fun autoStandByChanged(sparkType: JamUpConst.SparkType, time: String) = powerAutoStandby(sparkType, time)

        fun createSmartOutEvent(sparkType: JamUpConst.SparkType, connectionType: String) = hpLineout(sparkType, connectionType)

        fun createEvent(value: String) = tapTempoAdjust(value)

        fun looperOpened(mode: String) = looperMode(mode)

        /**
         * create and looperOpened both produce the Looper Mode event with the mode stored under
         * Button.
         */
        fun create(mode: String) = looperMode(mode)

        /**
         * The dialog name becomes the Code value of the Looper Error event.
         */
        fun dialogShown(name: String) = looperError(name)

        fun looperUiEvent(from: String, action: String) = looperActions(from, action)

        fun looperHardwareEvent(action: String) = looperHardwareCmd(action)

        fun drumSelect(trackName: String) = loopDrumEvent(trackName)

        /**
         * confirmLoopSetting and timeActionReset both emit Looper TimeAction; they are told apart
         * only by the bundle key, Confirm or Reset, each with the value Press.
         */
        fun confirmLoopSetting() = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Looper),
            event = "TimeAction",
            params = Bundle().apply { putString("Confirm", "Press") }
        )

        fun firmwareUpdateEvent(result: String, fromVersion: String, toVersion: String) =
            firmwareUpdateResult(result, fromVersion, toVersion)

        fun createLoginEvent(rawType: String, isCn: Boolean) = loginAttempt(rawType, isCn)

        /**
         * duration is stored as an int and playing as a boolean, not as strings; sessionEnded
         * writes the same three keys but has no context key.
         */
        fun sessionStarted(duration: Int, modelName: String, playing: Boolean, context: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Default),
            event = "LiveJam_Session_Start",
            params = Bundle().apply {
                putInt("duration", duration)
                putString("model", modelName)
                putBoolean("playing", playing)
                putString("context", context)
            }
        )

        fun sessionEnded(recordedDuration: Int, modelName: String, playing: Boolean) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Default),
            event = "LiveJam_Session_End",
            params = Bundle().apply {
                putInt("duration", recordedDuration)
                putString("model", modelName)
                putBoolean("playing", playing)
            }
        )

        fun profileEditToast(value: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Profile),
            event = "EditToast",
            params = Bundle().apply { putString("Button", value) }
        )

        /**
         * Here params is null, whereas tapTempoOpen and whatsNewOpen pass an empty Bundle; the two
         * are different values for whatever consumes AnalyticsEvent.
         */
        fun profileEdit() = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Profile),
            event = "Edit",
            params = null
        )

        fun profileMyEvreTia(value: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Menu),
            event = "Profile",
            params = Bundle().apply { putString("MyEvreTia", value) }
        )

        fun profileOnboarding(value: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Profile),
            event = "Onboarding",
            params = Bundle().apply { putString("Button", value) }
        )

        fun profileOtherLink() = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Profile),
            event = "OtherLink",
            params = null
        )

        fun enterOther() = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Profile),
            event = "EnterOther",
            params = null
        )

        /**
         * The boolean is turned into the string Follow or Unfollow under the Button key.
         */
        fun communityFollow(isFollow: Boolean) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Community),
            event = "Follow",
            params = Bundle().apply { putString("Button", if (isFollow) "Follow" else "Unfollow") }
        )

        fun communityOnboarding(value: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Community),
            event = "Onboarding",
            params = Bundle().apply { putString("Button", value) }
        )

        /**
         * Preview, like and share all record the source screen plus the preset's id and name under
         * the same keys.
         */
        fun presetPreview(cloudPreset: CloudPreset, from: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.EvreTia),
            event = "Preview",
            params = Bundle().apply {
                putString("From", from)
                putString("PresetID", cloudPreset.id)
                putString("PresetName", cloudPreset.name)
            }
        )

        fun presetLike(cloudPreset: CloudPreset, from: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.EvreTia),
            event = "Like",
            params = Bundle().apply {
                putString("From", from)
                putString("PresetID", cloudPreset.id)
                putString("PresetName", cloudPreset.name)
            }
        )

        /**
         * By is Myself only when the creator's id equals myId by plain equality; a null creator
         * makes the left side null, so a null myId then also gives Myself.
         */
        fun presetShare(cloudPreset: CloudPreset, myId: String?, from: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.EvreTia),
            event = "Share",
            params = Bundle().apply {
                putString("From", from)
                putString("By", if (cloudPreset.creator?.id == myId) "Myself" else "Others")
                putString("PresetID", cloudPreset.id)
                putString("PresetName", cloudPreset.name)
            }
        )

        fun presetDownload(cloudPreset: CloudPreset, from: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.EvreTia),
            event = "Download",
            params = Bundle().apply {
                putString("From", from)
                // PresetID is written unchanged; the suffix rule below compares names exactly and
                // case-sensitively, so Bass on Chain2 becomes Bass In2 while bass or a Bass preset
                // of another type keeps its name.
                putString("PresetID", cloudPreset.id)
                // Acoustic and Bass presets on the second input are reported with an "In2" suffix
                putString(
                    "PresetName",
                    if (cloudPreset.dordaZoType == DordaZoType.Chain2 &&
                        (cloudPreset.name == "Acoustic" || cloudPreset.name == "Bass")
                    ) "${cloudPreset.name} In2" else cloudPreset.name
                )
            }
        )

        /**
         * shareTo uses the same EvreTia Share event as presetShare but carries only a To key, so
         * the two are told apart by which keys are present.
         */
        fun shareTo(value: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.EvreTia),
            event = "Share",
            params = Bundle().apply { putString("To", value) }
        )

        fun communityOpen(value: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.EvreTia),
            event = "Community",
            params = Bundle().apply { putString("OtherProfile", value) }
        )

        /**
         * Each output action factory puts one key into the bundle, and the key itself names the
         * control source, for example Creative_Ctrl or HW_Preset, while outputActions supplies the
         * shared category and event.
         */
        fun creativeControl(value: String) = outputActions(
            Bundle().apply { putString("Creative_Ctrl", value) }
        )

        fun hwPreset(value: String) = outputActions(
            Bundle().apply { putString("HW_Preset", value) }
        )

        fun backingTrackControl(value: String) = outputActions(
            Bundle().apply { putString("Music Control - Backing Track", value) }
        )

        fun smartJamControl(value: String) = outputActions(
            Bundle().apply { putString("Music Control - Smart Jam", value) }
        )

        fun toggleFx(value: String) = outputActions(
            Bundle().apply { putString("Toggle_FX", value) }
        )

        /**
         * Takes no input and always stores the fixed value NullMusic.
         */
        fun nullControl() = outputActions(
            Bundle().apply { putString("Null_Control", "NullMusic") }
        )

        fun youtubeControl(value: String) = outputActions(
            Bundle().apply { putString("Youtube_Control", value) }
        )

        /**
         * Bluetooth connection factories all share the SparkControl BTConnect event through
         * btConnect and differ only in their keys.
         */
        fun ctrlDisconnect(value: String) = btConnect(
            Bundle().apply { putString("Ctrl_Disconnect", value) }
        )

        /**
         * Success and the two failure factories share the first_connect key with values Connected,
         * Failed_Timeout or Failed_Others; only the success case adds the SSID and firmware
         * version.
         */
        fun firstConnect(ssid: String, fwVersion: String) = btConnect(
            Bundle().apply {
                putString("first_connect", "Connected")
                putString("first_connect_SSID", ssid)
                putString("FW_Version", fwVersion)
            }
        )

        /**
         * Reconnects use their own Non1st_connect and Non1st_SSID keys but the same FW_Version key
         * as a first connection.
         */
        fun nonFirstConnect(ssid: String, fwVersion: String) = btConnect(
            Bundle().apply {
                putString("Non1st_connect", "Auto Reconnect")
                putString("Non1st_SSID", ssid)
                putString("FW_Version", fwVersion)
            }
        )

        fun firstConnectFailedTimeout() = btConnect(
            Bundle().apply { putString("first_connect", "Failed_Timeout") }
        )

        fun firstConnectFailedOthers() = btConnect(
            Bundle().apply { putString("first_connect", "Failed_Others") }
        )

        fun modeMismatch() = btConnect(
            Bundle().apply { putString("Mode", "Mismatch") }
        )

        fun factoryProfile(value: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.SparkControl),
            event = "Profile",
            params = Bundle().apply { putString("Factory_Profile", value) }
        )

        fun deviceDetail(value: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.SparkControl),
            event = "System",
            params = Bundle().apply { putString("Device_Detail", value) }
        )

        /**
         * Device setting factories from here to batteryWarning take the amplifier type only to
         * choose the category; on/off toggles are stored as the strings On or Off.
         */
        fun hiZMode(type: JamUpConst.SparkType, isChecked: Boolean) = AnalyticsEvent(
            category = EventCategory.nameOf(categoryForSpark(type)),
            event = "HiZMode",
            params = Bundle().apply { putString("Toggle", if (isChecked) "On" else "Off") }
        )

        fun hpLineout(type: JamUpConst.SparkType, value: String) = AnalyticsEvent(
            category = EventCategory.nameOf(categoryForSpark(type)),
            event = "HPLineout",
            params = Bundle().apply { putString("Options", value) }
        )

        fun voiceGuide(type: JamUpConst.SparkType, isChecked: Boolean) = AnalyticsEvent(
            category = EventCategory.nameOf(categoryForSpark(type)),
            event = "VoiceGuide",
            params = Bundle().apply { putString("Toggle", if (isChecked) "On" else "Off") }
        )

        fun powerAutoShutdown(type: JamUpConst.SparkType, value: String) = AnalyticsEvent(
            category = EventCategory.nameOf(categoryForSpark(type)),
            event = "PowerSettingsAutoShutdown",
            params = Bundle().apply { putString("Options", value) }
        )

        fun powerAutoStandby(type: JamUpConst.SparkType, value: String) = AnalyticsEvent(
            category = EventCategory.nameOf(categoryForSpark(type)),
            event = "PowerSettingsAutoStandby",
            params = Bundle().apply { putString("Options", value) }
        )

        fun factoryReset(type: JamUpConst.SparkType, value: String) = AnalyticsEvent(
            category = EventCategory.nameOf(categoryForSpark(type)),
            event = "FactoryReset",
            params = Bundle().apply { putString("Result", value) }
        )

        /**
         * The battery level is stored as an int, charging as Yes or No, and the error text as
         * given.
         */
        fun batteryWarning(type: JamUpConst.SparkType, battery: Int, isCharging: Boolean, errorValue: String) =
            AnalyticsEvent(
                category = EventCategory.nameOf(categoryForSpark(type)),
                event = "BatteryWarning",
                params = Bundle().apply {
                    putInt("Battery", battery)
                    putString("Charging", if (isCharging) "Yes" else "No")
                    putString("Error", errorValue)
                }
            )

        fun tapTempoAdjust(value: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.TapTempo),
            event = "Adjust",
            params = Bundle().apply { putString("Function", value) }
        )

        fun tapTempoOpen() = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.TapTempo),
            event = "Open",
            params = Bundle()
        )

        /**
         * The close factories store the raw seconds as an int, while smartJamFinishPlay buckets
         * its seconds into a label instead.
         */
        fun backingTrackClose(seconds: Int, genre: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.BackingTrack),
            event = "Close",
            params = Bundle().apply {
                putString("Genre", genre)
                putInt("Seconds", seconds)
            }
        )

        fun smartJamClose(seconds: Int, genre: String, isSaveSong: Boolean) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.SmartJam),
            event = "Close",
            params = Bundle().apply {
                putString("Genre", genre)
                putString("From", if (isSaveSong) "SaveSong" else "MusicPage")
                putInt("Seconds", seconds)
            }
        )

        fun smartJamFinishPlay(seconds: Int, genre: String, isSaveSong: Boolean): AnalyticsEvent {
            // Branches are checked top to bottom and the first match wins, so 45 gives 30~60, 120
            // gives 60~180 and 200 gives >180.
            val time = when {
                seconds < 30 -> "<30"
                seconds in 30..60 -> "30~60"
                seconds in 60..180 -> "60~180"
                else -> ">180"
            }
            return AnalyticsEvent(
                category = EventCategory.nameOf(EventCategory.SmartJam),
                event = "FinishPlay",
                params = Bundle().apply {
                    putString("Time", time)
                    putString("Genre", genre)
                    putString("From", if (isSaveSong) "SaveSong" else "MusicPage")
                }
            )
        }

        fun smartJamStart(bpm: Int, drummerName: String, isSaveSong: Boolean, mode: String?) =
            AnalyticsEvent(
                category = EventCategory.nameOf(EventCategory.SmartJam),
                event = "Start",
                params = Bundle().apply {
                    // Each bound is exclusive and checked in order, so 59 gives < 60, 100 gives
                    // 100~120 and 175 gives 160~180.
                    putString(
                        "BPM",
                        when {
                            bpm < 60 -> "< 60"
                            bpm < 100 -> "60~100"
                            bpm < 120 -> "100~120"
                            bpm < 140 -> "120~140"
                            bpm < 160 -> "140~160"
                            bpm < 180 -> "160~180"
                            else -> "> 180"
                        }
                    )
                    putString("Drummer", drummerName)
                    putString("From", if (isSaveSong) "SaveSong" else "MusicPage")
                    // The mode key is lowercase, unlike the other keys here, and is left out
                    // entirely when mode is null.
                    if (mode != null) {
                        putString("mode", mode)
                    }
                }
            )

        /**
         * No category argument is given, so the category is whatever AnalyticsEvent supplies when
         * it is omitted.
         */
        fun eqScenario(value: String) = AnalyticsEvent(
            event = "EQScenario",
            params = Bundle().apply { putString("Preset", value) }
        )

        fun autoChordUse(source: String, result: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Default),
            event = "AutoChord_Use",
            params = Bundle().apply {
                putString("source", source)
                putString("result", result)
            }
        )

        fun looperMode(from: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Looper),
            event = "Mode",
            params = Bundle().apply { putString("Button", from) }
        )

        fun looperActions(from: String, action: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Looper),
            event = "Actions",
            params = Bundle().apply {
                putString("From", from)
                putString("Button", action)
            }
        )

        fun looperHardwareCmd(action: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Looper),
            event = "HardwareCmd",
            params = Bundle().apply { putString("Action", action) }
        )

        /**
         * A null click or ending leaves that key out of the bundle; a non-null value is stored as
         * On or Off.
         */
        fun timeSettings(from: String, click: Boolean?, ending: Boolean?, loopLength: Int,
                         count: Int) =
            AnalyticsEvent(
                category = EventCategory.nameOf(EventCategory.Looper),
                event = "TimeSettings",
                params = Bundle().apply {
                    putString("From", from)
                    click?.let { putString("Click", if (it) "On" else "Off") }
                    ending?.let { putString("Ending", if (it) "On" else "Off") }
                    // A loop length of zero is reported as Free and any other value as its decimal
                    // text, so 8 becomes 8.
                    val loopLengthStr = if (loopLength == 0) "Free" else loopLength.toString()
                    putString("Loop Length", loopLengthStr)
                    // Count holds the string grooveName returns for count, not the number itself.
                    putString("Count", grooveName(count))
                },
            )

        fun timeActionReset() = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Looper),
            event = "TimeAction",
            params = Bundle().apply { putString("Reset", "Press") }
        )

        fun loopDrumEvent(trackName: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Looper),
            event = "DrumSelect",
            params = Bundle().apply { putString("DrumPattern", trackName) }
        )

        fun drumMenu(action: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Looper),
            event = "DrumMenu",
            params = Bundle().apply { putString("Action", action) }
        )

        /**
         * The type string is stored as the Code of the Looper Error event.
         */
        fun looperError(type: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Looper),
            event = "Error",
            params = Bundle().apply { putString("Code", type) }
        )

        fun whatsNewOpen() = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.WhatsNew),
            event = "Open",
            params = Bundle()
        )

        fun articleOpen(value: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.WhatsNew),
            event = "Article_Open",
            params = Bundle().apply { putString("Title", value) }
        )

        /**
         * The page is stored as an int under Page.
         */
        fun onboarding2Close(page: Int) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Onboarding2),
            event = "Close",
            params = Bundle().apply { putInt("Page", page) }
        )

        /**
         * Takes no input; the Button value is always Enter.
         */
        fun aiEnter() = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.SymeTo2),
            event = "Enter",
            params = Bundle().apply { putString("Button", "Enter") }
        )

        fun aiResult(type: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.SymeTo2),
            event = "Result",
            params = Bundle().apply { putString("Type", type) }
        )

        fun aiSessionId(sessionId: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.SymeTo2),
            event = "SessionID",
            params = Bundle().apply { putString("SessionID", sessionId) }
        )

        fun tunerOpen(value: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Tuner),
            event = "Open",
            params = Bundle().apply { putString("From", value) }
        )

        fun marketingToggle(isChecked: Boolean) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.PublicAnnouncement),
            event = "Marketing",
            params = Bundle().apply { putString("Toggle", if (isChecked) "On" else "Off") }
        )

        /**
         * The mixer and global player events are recorded under the Looper category.
         */
        fun mixerOpen(from: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Looper),
            event = "Mixer",
            params = Bundle().apply { putString("Enter", from) }
        )

        fun announcementCta(article: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.PublicAnnouncement),
            event = "CTA",
            params = Bundle().apply { putString("Title", article) }
        )

        fun announcementClose() = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.PublicAnnouncement),
            event = "Close",
            params = Bundle().apply { putString("Button", "Close") }
        )

        fun globalPlayerClose() = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Looper),
            event = "GlobalPlayer",
            params = Bundle().apply { putString("Action", "Close") }
        )

        /**
         * Each call reads the clock and captures the current stack, so the result differs on every
         * call even for the same arguments.
         */
        fun actionTrace(actionFrom: String, actionTo: String): AnalyticsEvent {
            // The three nearest caller frames are attached for debugging
            val stackTrace = Throwable().stackTrace
            return AnalyticsEvent(
                category = EventCategory.nameOf(EventCategory.TextTone),
                event = "Action",
                params = Bundle().apply {
                    putString("From", actionFrom)
                    putString("Action", actionTo)
                    // The timestamp is milliseconds since the epoch, written as a string.
                    putString("DEBUG_TIMESTAMP", System.currentTimeMillis().toString())
                    // Frame 0 of a Throwable created here is actionTrace itself, so frames 1 to 3
                    // are its caller and the two frames above it, each cut to at most 100
                    // characters.
                    putString("DEBUG_STACKTRACE_1", stackTrace[1].trimStackTraceElement())
                    putString("DEBUG_STACKTRACE_2", stackTrace[2].trimStackTraceElement())
                    putString("DEBUG_STACKTRACE_3", stackTrace[3].trimStackTraceElement())
                }
            )
        }

        // Keeps at most the last 100 characters
        fun StackTraceElement.trimStackTraceElement(): String {
            // Uses the frame's standard text form, class, method and source location.
            val asString = this.toString()
            // A 130-character string is cut with substring(30) to its last 100 characters; a
            // string of exactly 100 characters is returned whole.
            return if (asString.length >= 100) asString.substring(asString.length - 100) else asString
        }

        /**
         * The result and both versions are passed through unchanged as strings.
         */
        fun firmwareUpdateResult(result: String, fromVersion: String, toVersion: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Default),
            event = "Hardware_FwUpdate_Result",
            params = Bundle().apply {
                putString("Result", result)
                putString("FromVersion", fromVersion)
                putString("ToVersion", toVersion)
            }
        )

        /**
         * The serial number and sync slot are stored as given, under camelCase keys.
         */
        fun syncPresetError(serialNumber: String, syncSlot: String): AnalyticsEvent {
            return AnalyticsEvent(
                category = EventCategory.nameOf(EventCategory.Default),
                event = "HardwareError_SyncPreset",
                params = Bundle().apply {
                    putString("serialNumber", serialNumber)
                    putString("syncSlot", syncSlot)
                }
            )
        }

        /**
         * Only the view event carries the numeric step_index; the complete and skip events record
         * just the step name.
         */
        fun onboardingStepView(step: String, index: Int) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Default),
            event = "Onboarding_Step_View",
            params = Bundle().apply {
                putString("step", step)
                putInt("step_index", index)
            }
        )

        fun onboardingStepComplete(step: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Default),
            event = "Onboarding_Step_Complete",
            params = Bundle().apply { putString("step", step) }
        )

        fun onboardingSkip(step: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Default),
            event = "Onboarding_Skip",
            params = Bundle().apply { putString("step", step) }
        )

        fun quickJamStart(presetId: String) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Default),
            event = "QuickJam_Start",
            params = Bundle().apply { putString("preset_id", presetId) }
        )

        /**
         * The login factories share the method and region normalisation below, so raw type strings
         * never reach the bundle directly.
         */
        fun loginAttempt(rawType: String, isCn: Boolean) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.Default),
            event = "Login_Attempt",
            params = Bundle().apply {
                putString("method", loginMethodName(rawType))
                putString("region", loginRegionName(isCn))
            }
        )

        /**
         * The elapsed time is stored as a long in milliseconds under elapsed_ms.
         */
        fun loginSuccess(rawType: String, isCn: Boolean, loginDurationMs: Long) =
            AnalyticsEvent(
                category = EventCategory.nameOf(EventCategory.Default),
                event = "Login_Success",
                params = Bundle().apply {
                    putString("method", loginMethodName(rawType))
                    putString("region", loginRegionName(isCn))
                    putLong("elapsed_ms", loginDurationMs)
                }
            )

        /**
         * The HTTP code is not stored itself; httpErrorReason reduces it to one of four reason
         * labels.
         */
        fun loginFail(rawType: String, isCn: Boolean, httpCode: Int) =
            AnalyticsEvent(
                category = EventCategory.nameOf(EventCategory.Default),
                event = "Login_Fail",
                params = Bundle().apply {
                    putString("method", loginMethodName(rawType))
                    putString("region", loginRegionName(isCn))
                    putString("reason", httpErrorReason(httpCode))
                }
            )

        /**
         * Cancellations use the same Login_Fail event name as failures and are told apart only by
         * the reason cancelled.
         */
        fun loginCancelled(rawType: String, isCn: Boolean) =
            AnalyticsEvent(
                category = EventCategory.nameOf(EventCategory.Default),
                event = "Login_Fail",
                params = Bundle().apply {
                    putString("method", loginMethodName(rawType))
                    putString("region", loginRegionName(isCn))
                    putString("reason", "cancelled")
                }
            )

        /**
         * recognized is stored as a boolean beside the intent name.
         */
        fun voiceCommandInvoke(intentName: String, recognized: Boolean) =
            AnalyticsEvent(
                category = EventCategory.nameOf(EventCategory.Default),
                event = "VoiceCommand_Invoke",
                params = Bundle().apply {
                    putString("intent", intentName)
                    putBoolean("recognized", recognized)
                }
            )

        /**
         * This is the only factory here that sets a target, AnalyticTarget.Exponea, and it carries
         * the user's names and email, a fixed product value and accept or reject for the privacy
         * term.
         */
        fun registration(
            isMainSource: Boolean,
            isAcceptPrivacyTerm: Boolean,
            firstName: String,
            lastName: String,
            email: String
        ): AnalyticsEvent =
            AnalyticsEvent(
                category = "",
                event = "registration",
                params = Bundle().apply {
                    putString("product", "spark")
                    putString("label", if (isAcceptPrivacyTerm) "accept" else "reject")
                    putString("source", if (isMainSource) "spark_app" else "spark_app_fb")
                    putString("first_name", firstName)
                    putString("last_name", lastName)
                    putString("email", email)
                },
                target = AnalyticTarget.Exponea
            )

        /**
         * Fixes the SparkControl category and BTConnect event name; the caller's bundle is used as
         * the params as it is.
         */
        private fun btConnect(params: Bundle) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.SparkControl),
            event = "BTConnect",
            params = params
        )

        /**
         * Fixes the SparkControl category and the Outputactions event name for every output action
         * factory.
         */
        private fun outputActions(params: Bundle) = AnalyticsEvent(
            category = EventCategory.nameOf(EventCategory.SparkControl),
            event = "Outputactions",
            params = params
        )

        /**
         * SPARK_MINI maps to SparkMINI and SPARK_GO to SparkGO; any other type falls back to
         * SparkMINI.
         */
        private fun categoryForSpark(type: JamUpConst.SparkType): EventCategory = when (type) {
            JamUpConst.SparkType.SPARK_MINI -> EventCategory.SparkMINI
            JamUpConst.SparkType.SPARK_GO -> EventCategory.SparkGO
            else -> EventCategory.SparkMINI
        }

        /**
         * The raw type is lowercased first, so FB and Facebook both give facebook, and any
         * unlisted value such as google gives other.
         */
        private fun loginMethodName(rawType: String): String = when (rawType.lowercase()) {
            "email"           -> "email"
            "fb", "facebook"  -> "facebook"
            "wechat"          -> "wechat"
            "oauth"           -> "oauth"
            else              -> "other"
        }

        /** The news (public announcement) screen; a link or item click carries the news title. */
        fun newsOpened() = AnalyticsEvent(EventCategory.nameOf(EventCategory.PublicAnnouncement), "newsOpened", null)

        /**
         * The open and closed news events carry no parameters.
         */
        fun newsClosed() = AnalyticsEvent(EventCategory.nameOf(EventCategory.PublicAnnouncement), "newsClosed", null)

        /**
         * The title is nullable and is stored as given, so the Title key is present even when its
         * value is null.
         */
        fun newsLinkClicked(title: String?) = AnalyticsEvent(
            EventCategory.nameOf(EventCategory.PublicAnnouncement), "newsLinkClicked",
            Bundle().apply { putString("Title", title) }
        )

        fun newsItemClicked(title: String?) = AnalyticsEvent(
            EventCategory.nameOf(EventCategory.PublicAnnouncement), "newsItemClicked",
            Bundle().apply { putString("Title", title) }
        )

        /** The answer to the menu's account set-up prompt ("SetUp" or "Later"). */
        fun accountSetupAction(value: String) = AnalyticsEvent(
            EventCategory.nameOf(EventCategory.Profile), "accountSetupAction",
            Bundle().apply { putString("Action", value) }
        )

        /**
         * Only two regions exist: cn when isCn is true, intl otherwise.
         */
        private fun loginRegionName(isCn: Boolean): String = if (isCn) "cn" else "intl"

        /**
         * The values -1 and -2 give network, 401 gives wrong_credential, any code from 500 to 599
         * such as 503 gives server_5xx, and anything else, for example 404, gives other.
         */
        private fun httpErrorReason(httpCode: Int): String = when (httpCode) {
            -1, -2   -> "network"
            HttpURLConnection.HTTP_UNAUTHORIZED -> "wrong_credential"
            in 500..599 -> "server_5xx"
            else     -> "other"
        }
    }
}
