package app.gear

import com.ixbevik.spark.architecture.model.data.song.JheGear
import com.ixbevik.spark.architecture.model.data.song.JheTimeline

/**
 * The gear landing's data: its timeline, its amps and its effects.
 */
interface GearDataContract {
    fun getTimelineList(): List<JheTimeline>

    fun getAmpList(): List<JheGear>

    fun getEffectList(): List<JheGear>
}
