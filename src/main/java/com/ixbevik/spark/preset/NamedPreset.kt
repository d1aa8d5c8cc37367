/*
 * A plain list item carrying only a name.
 */
package com.ixbevik.spark.preset

class NamedPreset(name: String) : PresetItem(name)
