package app.gear

import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.dto.song.JheGearDto
import com.ixbevik.spark.architecture.model.dto.song.JheTimelineDto
import com.ixbevik.spark.architecture.model.dto.song.toData
import com.ixbevik.spark.architecture.model.source.LibrarySource

class GearDataMapper(
    private val dataSource: LibrarySource,
) : GearDataContract {

    /**
     * Keyed by dspId. An id missing here maps to icon 0, which is never a valid Android resource
     * id.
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
     * Timelines come from the favorites list and call toData without owned or icon arguments.
     */
    override fun getTimelines(): List<GearData> {
        return dataSource.favorites.map { it.toData() }
    }

    /**
     * Entries from recent are always marked owned.
     */
    override fun getOwnedGears(): List<GearData> {
        return dataSource.recent.map {
            it.toData(owned = true, icon = ampIconMap[it.dspId] ?: 0)
        }
    }

    /**
     * Entries from items are always marked not owned, even if the same dspId is also in recent.
     */
    override fun getAllGears(): List<GearData> {
        return dataSource.items.map {
            it.toData(owned = false, icon = ampIconMap[it.dspId] ?: 0)
        }
    }
}
