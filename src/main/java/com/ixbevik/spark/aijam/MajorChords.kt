/*
 * Lists the twelve major chord roots in chromatic order from C, with picker and component strings
 * defaulting to the display name.
 */
package com.ixbevik.spark.aijam

enum class MajorChords(
  val displayname: String,
  val pickerDisplayname: String = displayname,
  val component: String = displayname,
) {
  C("C"),
  CSharp("C#"),
  D("D"),
  DSharp("D#"),
  E("E"),
  F("F"),
  FSharp("F#"),
  G("G"),
  GSharp("G#"),
  A("A"),
  ASharp("A#"),
  B("B");

  companion object {
    /**
     * Relies on declaration order; an index outside 0 to 11 throws.
     */
    fun fromOrdinal(i: Int) = values()[i]

    fun fromDisplayName(candidate: String) =
      values().firstOrNull { it.displayname == candidate } ?: throw IllegalArgumentException("No such major chord: $candidate")
  }
}
