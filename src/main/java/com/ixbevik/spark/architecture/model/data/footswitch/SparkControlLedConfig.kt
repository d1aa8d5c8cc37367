/*
 * Describes a command's LED setup as a list of entries, each pairing a color, a behavior and a
 * state. The enums hold the string values stored in the data, and fromValue maps each string back
 * to its entry.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

data class SparkControlLedConfig(
    val command: String,
    val led: List<Led>
) {

    data class Led(
        val color: LedColor,
        val behavior: LedBehavior,
        val state: State
    )

    enum class State(val value: String) {
        BankA("bankA"),
        BankB("bankB"),
        Record("record"),
        Play("play"),
        Stop("stop"),
        Dub("dub"),
        Undo("undo"),
        Redo("redo"),
        Activate("activate"),
        Deactivate("deactivate"),
        None("");

        companion object {
            /**
             * first() throws NoSuchElementException when no state matches; "" resolves to None.
             */
            fun fromValue(value: String): State = values().first { it.value == value }
        }
    }

    enum class LedColor(val value: String) {
        White("white"),
        Red("red"),
        Green("green"),
        Blue("blue"),
        Yellow("yellow"),
        Orange("orange"),
        Purple("purple"),
        Coral("coral"),
        Aqua("aqua"),
        Olive("olive"),
        None("");

        companion object {
            /**
             * An empty string resolves to None; any unknown color name throws.
             */
            fun fromValue(value: String): LedColor = values().first { it.value == value }
        }

    }

    enum class LedBehavior(val value: String) {
        Radio("radio"),
        Trigger("trigger"),
        Toggle("toggle"),
        Flash("flash"),
        HoldToTrigger("holdToTrigger");


        companion object {
            /**
             * LedBehavior has no None entry, so an empty string throws here.
             */
            fun fromValue(value: String): LedBehavior = values().first { it.value == value }
        }

    }
}
