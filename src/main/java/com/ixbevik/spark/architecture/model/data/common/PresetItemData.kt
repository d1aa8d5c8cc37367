/*
 * One preset list row: its type, a mutable previewing flag, the cloud preset and an optional paid
 * product, compared through DiffItem.
 */
package com.ixbevik.spark.architecture.model.data.common

import app.multitype.DiffItem
import com.ixbevik.spark.architecture.model.data.PaidProduct
import com.ixbevik.spark.evretia.dto.CloudPreset

data class PresetItemData(val type: PresetItemType, var isPreviewing: Boolean, val presetInfo: CloudPreset, val relatedPaidProduct: PaidProduct?) :
    DiffItem<PresetItemData>
