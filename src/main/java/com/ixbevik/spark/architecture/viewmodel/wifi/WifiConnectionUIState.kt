package com.ixbevik.spark.architecture.viewmodel.wifi

/**
 * Only release() sets Init; setEventListener then moves Init to Scan and starts scanning.
 */
enum class WifiConnectionUIState {

    /** 剛init所有狀態 */
    Init,

    /** 呼叫[cancelConnection], 透過[SparkProvisionManager.startWifiListSearch]拿資料 */
    Scan,

    /** 呼叫[connect], 透過[SparkProvisionManager.sendProvision]拿資料 */
    Connecting,

    /** - [WifiError.NoWifiAP]
     *  - [WifiError.WrongPassword]
     *  - [WifiError.ConnectFailed]
     */
    Error,

    /** 重新連上Spark且provision完成 */
    Connected
}
