/*
 * Returns gradient stops for a beat: a FloatArray of positions and an IntArray of ARGB colors of
 * the same length, matched index by index. The beat type picks a family and the color name picks a
 * palette within it, while "current" ignores the color name.
 */
package app.util

import android.graphics.Color

object BeatColorPalette {

    /**
     * @param beatType - beat model type
     * @param beatColor - beat color type
     * @return pair(positions, colors)
     */
    fun getBeatPalette(beatType: String, beatColor: String): Pair<FloatArray, IntArray> {
        // Both arrays start empty, so an unknown beat type, or an unknown color under default or
        // stress, returns two empty arrays. Callers must cope with zero stops.
        var positions = floatArrayOf()
        var colors = intArrayOf()
        when (beatType) {
            "default" -> when (beatColor) {
                "orange" -> {
                    // The value 0.8 appears twice, so the second and third colors meet at the same
                    // point as a hard step rather than a blend. The last three stops then fill the
                    // thin band from 0.8 to 1.
                    positions = floatArrayOf(0.43f, 0.8f, 0.8f, 0.81f, 1f)
                    colors = intArrayOf(
                        Color.parseColor("#FF1A0802"),
                        Color.parseColor("#FF551C0A"),
                        Color.parseColor("#FFFF5C29"),
                        Color.parseColor("#FFE04716"),
                        Color.parseColor("#FFFF521C")
                    )
                }

                "yellow" -> {
                    // Yellow places its first stop at 0.32, earlier than orange's 0.43, and puts
                    // its second stop at 0.79 instead of 0.8.
                    positions = floatArrayOf(0.32f, 0.79f, 0.8f, 0.81f, 1f)
                    colors = intArrayOf(
                        Color.parseColor("#FF110A00"),
                        Color.parseColor("#FF663E00"),
                        Color.parseColor("#FFF29C15"),
                        Color.parseColor("#FFD98500"),
                        Color.parseColor("#FFFF9C00")
                    )
                }

                "red" -> {
                    // Red has the same shape as orange, except that the second stop sits at 0.79.
                    // This gives red a short blend over 0.79 to 0.8 where orange has a hard step.
                    positions = floatArrayOf(0.43f, 0.79f, 0.8f, 0.81f, 1f)
                    colors = intArrayOf(
                        Color.parseColor("#FF200000"),
                        Color.parseColor("#FF680808"),
                        Color.parseColor("#FFD90C0C"),
                        Color.parseColor("#FFC00A0A"),
                        Color.parseColor("#FFFF1717")
                    )
                }

                "cyan" -> {
                    // Cyan and cyan_dark share these positions and differ only in their colors.
                    positions = floatArrayOf(0.32f, 0.8f, 0.8f, 0.81f, 1f)
                    colors = intArrayOf(
                        Color.parseColor("#FF110A00"),
                        Color.parseColor("#FF003A4D"),
                        Color.parseColor("#FF00F2F5"),
                        Color.parseColor("#FF00E6D8"),
                        Color.parseColor("#FF00FFF0")
                    )
                }

                "cyan_dark" -> {
                    positions = floatArrayOf(0.32f, 0.8f, 0.8f, 0.81f, 1f)
                    colors = intArrayOf(
                        Color.parseColor("#FF000D11"),
                        Color.parseColor("#FF00131A"),
                        Color.parseColor("#FF007475"),
                        Color.parseColor("#FF006660"),
                        Color.parseColor("#FF008078")
                    )
                }
            }

            "stress" -> when (beatColor) {
                "orange" -> {
                    positions = floatArrayOf(0.43f, 0.8f, 0.8f, 0.81f, 1f)
                    colors = intArrayOf(
                        Color.parseColor("#FF1A0802"),
                        Color.parseColor("#FF592413"),
                        Color.parseColor("#FFFF6A3C"),
                        Color.parseColor("#FFDF6038"),
                        Color.parseColor("#FFFF764A")
                    )
                }

                "yellow" -> {
                    // This is the only six-stop palette. It adds a stop at 0.72 and still lists
                    // 0.8 twice, so its colors array also has six entries to keep the pairs
                    // aligned.
                    positions = floatArrayOf(0.32f, 0.72f, 0.8f, 0.8f, 0.81f, 1f)
                    colors = intArrayOf(
                        Color.parseColor("#FF110A00"),
                        Color.parseColor("#FF563400"),
                        Color.parseColor("#FF7A4B00"),
                        Color.parseColor("#FFFFAF33"),
                        Color.parseColor("#FFFFB643"),
                        Color.parseColor("#FFFFC05E")
                    )
                }

                "red" -> {
                    // Stress red keeps default red's first three colors but uses 0.8 for the
                    // second stop, so that edge becomes a hard step here.
                    positions = floatArrayOf(0.43f, 0.8f, 0.8f, 0.81f, 1f)
                    colors = intArrayOf(
                        Color.parseColor("#FF200000"),
                        Color.parseColor("#FF680808"),
                        Color.parseColor("#FFD90C0C"),
                        Color.parseColor("#FFCC3131"),
                        Color.parseColor("#FFFF4D4D")
                    )
                }

                "cyan" -> {
                    positions = floatArrayOf(0.32f, 0.8f, 0.8f, 0.81f, 1f)
                    colors = intArrayOf(
                        Color.parseColor("#FF110A00"),
                        Color.parseColor("#FF00485E"),
                        Color.parseColor("#FF00F2F5"),
                        Color.parseColor("#FF66FFF6"),
                        Color.parseColor("#FF96FFF9")
                    )
                }

                "cyan_dark" -> {
                    positions = floatArrayOf(0.32f, 0.8f, 0.8f, 0.81f, 1f)
                    colors = intArrayOf(
                        Color.parseColor("#FF00141A"),
                        Color.parseColor("#FF002733"),
                        Color.parseColor("#FF00B0B3"),
                        Color.parseColor("#FF009990"),
                        Color.parseColor("#FF00B3A8")
                    )
                }
            }

            "current" -> {
                // This branch is used for every beatColor value, including unknown ones, so
                // "current" never returns empty arrays.
                positions = floatArrayOf(0.43f, 0.8f, 0.8f, 0.81f, 1f)
                colors = intArrayOf(
                    Color.parseColor("#FF222222"),
                    Color.parseColor("#FF616161"),
                    Color.parseColor("#FFD7D7D7"),
                    Color.parseColor("#FFE8E8E8"),
                    Color.parseColor("#FFFFFFFF")
                )
            }
        }

        return Pair(positions, colors)
    }
}
