/*
 * Lists the drive, booster and fuzz effects, each with its dspID, display name, lowest supported
 * firmware Version and icon. The EffectInfo members return these values under the shared names.
 * The category is fixed to "DRIVE", both icon members give the same drawable, and editor opens a
 * DriveFragment for the constant. Every lookup by id compares dspID exactly, never the constant's
 * name.
 */
package com.ixbevik.spark.model

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.Version
import app.editor2.DriveFragment
import app.model.EffectInfo

/**
 * The drives, boosters and fuzzes.
 */
enum class FxDrive(
    val dspID: String,
    private val displayName: String,
    override val supportFirmwareVersion: Version,
    @DrawableRes private val res: Int = R.drawable.module_icon_drive,
) : EffectInfo {
    Booster("Booster", "Booster", Version("1.0")),
    TrebleBooster("TrebleBooster", "Treble Booster", Version("1.0")),
    TubeDrive("TubeDrive", "Tube Drive", Version("1.0")),
    OverDrive("OverDrive", "Over Drive", Version("1.0")),
    KlonCentaurSilver("KlonCentaurSilver", "Klon Centaur Silver", Version("1.0")),
    BlackOp("BlackOp", "Black Op", Version("1.0")),
    GuitarMuff("GuitarMuff", "Guitar Muff", Version("1.0")),
    FuzzFace("FuzzFace", "Fuzz Face", Version("1.0")),
    MetalMT("MetalMT", "Metal MT", Version("1.0")),
    BassMuff("BassMuff", "Bass Muff", Version("1.0")),
    BassMaster("BassMaster", "Bass Master", Version("1.0")),
    /**
     * The dspID differs from the constant's name, so findById("SABDriver") returns null; only
     * "SansAmpBassDriver" finds this entry.
     */
    SABDriver("SansAmpBassDriver", "SAB Driver", Version("1.0")),
    VocalDrive("VocalDrive", "Vocal Drive", Version("1.5")),
    /**
     * Only the four JH entries pass an icon; the rest take module_icon_drive from the constructor
     * default.
     */
    JhAxisFuzz("JH.AxisFuzz", "JH Axis Fuzz", Version("1.4"), R.drawable.module_item_icon_drive_jh_axis_fuzz),
    JhSupaFuzz("JH.SupaFuzz", "JH Supa Fuzz", Version("1.4"), R.drawable.module_item_icon_drive_jh_supa_fuzz),
    JhOctavia("JH.Octavia", "JH Octavia", Version("1.4"), R.drawable.module_item_icon_drive_jh_octavia),
    JhFuzzTone("JH.FuzzTone", "JH Fuzz Tone", Version("1.4"), R.drawable.module_item_icon_drive_jh_fuzz_tone);

    override val category: String
        get() = "DRIVE"
    override val dsp: String
        get() = dspID
    override val fx: String
        get() = displayName
    override val iconRes: Int
        get() = res
    override val itemIconRes: Int
        get() = res

    override fun sameFx(ID: String): Boolean = dspID == ID

    override fun editor(): Fragment = DriveFragment.newInstance(this)

    companion object {
        fun containsId(ID: String): Boolean = values().any { it.dspID == ID }

        // Returns the first constant in declaration order whose dspID equals ID, or null;
        // containsId above is the same test returned as a Boolean.
        fun findById(ID: String): FxDrive? = values().firstOrNull { it.dspID == ID }
    }
}
