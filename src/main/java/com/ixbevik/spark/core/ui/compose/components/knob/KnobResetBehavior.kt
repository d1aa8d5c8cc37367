package com.ixbevik.spark.core.ui.compose.components.knob

/** Reset behaviour for a knob. */
enum class KnobResetBehavior { None, Center }
