/*
 * Turns the three story lists held by LibrarySource into display data. Timeline stories convert
 * with a plain toData call. Amp and effect stories also get an isAmp flag and a drawable looked up
 * by dspId in one shared table. Each call reads the source again and builds new lists, and the
 * fixed icon table is the only state kept.
 */
package app.gear

import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.song.JheGear
import com.ixbevik.spark.architecture.model.data.song.JheTimeline
import com.ixbevik.spark.architecture.model.dto.song.JheGearDto
import com.ixbevik.spark.architecture.model.dto.song.JheTimelineDto
import com.ixbevik.spark.architecture.model.dto.song.toData
import com.ixbevik.spark.architecture.model.source.LibrarySource

@Suppress("UNCHECKED_CAST")
class GearDataMapper(
    private val dataSource: LibrarySource,
) : GearDataContract {

    /**
     * Keyed by dspId and used by both getAmpList and getEffectList, so effect ids such as the fuzz
     * entries resolve here too.
     */
    private val ampIconMap = mapOf(
        "JH.JTM45" to R.drawable.module_item_icon_amp_jh_jtm_45,
        "JH.SuperLead100" to R.drawable.module_item_icon_amp_jh_super_lead_100,
        "JH.Bassman50Silver" to R.drawable.module_item_icon_amp_jh_bass_master,
        "JH.DualShowman" to R.drawable.module_item_icon_amp_jh_d_show_master,
        "JH.Sunn100" to R.drawable.module_item_icon_amp_jh_sunn_100,
        "JH.SoundCity100" to R.drawable.module_item_icon_amp_jh_sound_city_100,
        "JH.VoodooVibeJr" to R.drawable.module_item_icon_mod_jh_voodoo_vibe_jr,
        "JH.Vox846" to R.drawable.module_item_icon_comp_jh_vox_846,
        "JH.AxisFuzz" to R.drawable.module_item_icon_drive_jh_axis_fuzz,
        "JH.SupaFuzz" to R.drawable.module_item_icon_drive_jh_supa_fuzz,
        "JH.Octavia" to R.drawable.module_item_icon_drive_jh_octavia,
        "JH.FuzzTone" to R.drawable.module_item_icon_drive_jh_fuzz_tone,
    )

    /**
     * Timelines come from the favorites list and call toData without amp or icon arguments.
     */
    override fun getTimelineList(): List<JheTimeline> {
        return dataSource.timelineStories.map { it.toData() }
    }

    /**
     * Entries from recent are always marked as amps.
     */
    override fun getAmpList(): List<JheGear> {
        return dataSource.ampsStories.map {
            // A dspId missing from ampIconMap gives imageResId 0 rather than null, so toData
            // always receives an Int.
            it.toData(isAmp = true, imageResId = ampIconMap[it.dspId] ?: 0)
        }
    }

    /**
     * Entries from items are always marked as effects, even if the same dspId is also in recent.
     */
    override fun getEffectList(): List<JheGear> {
        return dataSource.effectStories.map {
            // Uses the same lookup as getAmpList, so an effect whose dspId is not in the table
            // also gets 0.
            it.toData(isAmp = false, imageResId = ampIconMap[it.dspId] ?: 0)
        }
    }
}
