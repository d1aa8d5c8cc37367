/*
 * Parcelable payload pairing an email address with id/value segmentation entries.
 */
package com.ixbevik.spark.network.dto.listrak

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ListrakEventDto(
    val emailAddress: String,
    val segmentations: List<Segmentation>
) : Parcelable {

    /**
     * Segmentation must itself be Parcelable so Parcelize can write the outer list.
     */
    @Parcelize
    data class Segmentation(
        val id: Int,
        val value: String
    ) : Parcelable
}
