package com.ixbevik.spark.architecture.model.dto

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchProfile
import kotlin.math.absoluteValue

// A negative order marks the flag; the profile keeps the absolute order.
fun FootSwitchProfileDto.toFootSwitchProfile() = FootSwitchProfile(
    id!!,
    name!!,
    order!!.absoluteValue,
    switch1Action!!,
    switch2Action!!,
    switch3Action!!,
    switch4Action!!,
    switchAAction!!,
    switchBAction!!,
    expPedal1Action!!,
    expPedal2Action!!,
    params!!,
    isEditing = order!! < 0
)
