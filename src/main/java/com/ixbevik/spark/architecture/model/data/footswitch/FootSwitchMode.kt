/*
 * Defines eight foot switch modes as a plain enum without fields.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

enum class FootSwitchMode { Mode1, Mode2, Mode3, Mode4, Mode5, Mode6, Mode7, Mode8, }
