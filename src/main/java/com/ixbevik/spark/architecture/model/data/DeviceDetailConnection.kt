/*
 * Four parcelable singleton connection states. DeviceDetailData holds one each for tone control,
 * audio and Wi-Fi, so it can be parcelled whole.
 */
package com.ixbevik.spark.architecture.model.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class DeviceDetailConnection : Parcelable {
    @Parcelize
    object NotConnected : DeviceDetailConnection()

    @Parcelize
    object Connecting : DeviceDetailConnection()

    @Parcelize
    object Connected : DeviceDetailConnection()

    @Parcelize
    object ShowSettings : DeviceDetailConnection()
}
