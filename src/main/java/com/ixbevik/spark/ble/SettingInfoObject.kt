/*
 * Mutable device settings: auto standby, auto shutdown, audio jack mode and voice guide.
 */
package com.ixbevik.spark.ble

class SettingInfoObject {
    var autoStandBy = 0
    var autoShutDown = 0
    var audioJackMode = 0
    var isVoiceGuideEnabled = false
}
