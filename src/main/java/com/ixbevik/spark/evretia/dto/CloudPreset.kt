/*
 * Describes a preset record as Gson maps it from JSON keys, and copies it through an Android
 * Parcel so it can pass between components. writeToParcel lays the fields down in one fixed
 * sequence, and CREATOR.createFromParcel reads them back in that same sequence to rebuild the
 * constructor arguments, so the two must change together. Nullable numbers, booleans and nested
 * objects carry a leading presence int, while strings and string lists rely on the Parcel's own
 * null encoding. Nested objects write themselves into the same Parcel and are read back through
 * their own CREATOR.
 */
package com.ixbevik.spark.evretia.dto

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
public data class CloudPreset(
    @SerializedName("version")
    val version: Version?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("tags")
    val tags: List<String>?,
    @SerializedName("is_featured")
    val isFeatured: Boolean?,
    @SerializedName("preset_features")
    val presetFeatures: List<String>?,
    @SerializedName("preset_scene")
    val presetScene: List<String>?,
    @SerializedName("license_tier")
    val licenseTier: String?,
    @SerializedName("num_comments")
    val numComments: Int?,
    @SerializedName("num_downloads")
    val numDownloads: Int?,
    @SerializedName("num_likes")
    val numLikes: Int?,
    @SerializedName("rating_sum")
    val ratingSum: Int?,
    @SerializedName("rating_avg")
    val ratingAvg: Int?,
    @SerializedName("rating_count")
    val ratingCount: Int?,
    @SerializedName("_id")
    val id: String,
    @SerializedName("creator_id")
    val creatorId: String?,
    @SerializedName("preset_for")
    val presetFor: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("category")
    val category: String?,
    @SerializedName("thumb_url")
    val thumbUrl: String?,
    @SerializedName("updated_on")
    val updatedOn: String?,
    @SerializedName("created_on")
    val createdOn: String?,
    @SerializedName("name")
    val name: String?,
    val presetData: PresetData?,
    @SerializedName("active_effects")
    val activeEffects: String?,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("__v")
    val __v: Int?,
    @SerializedName("preset_version")
    val presetVersion: String?,
    @SerializedName("creator")
    val creator: com.ixbevik.spark.evretia.dto.Creator?,
    @SerializedName("user_liked")
    val isUserLiked: Boolean,
    @SerializedName("preset_meta")
    val presetMeta: PresetMeta?,
    @SerializedName("signal_chain_type")
    val dordaZoType: DordaZoType?
) : Parcelable {
    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Writes every field in constructor order, and createFromParcel reads in that same order.
    // Adding, removing or reordering a write here without the matching change there shifts every
    // later read onto the wrong bytes.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag pattern: a 1 followed by the value, or a lone 0 for null. For example,
        // status 5 writes 1 then 5, and a null status writes only 0.
        version?.let {
            parcel.writeInt(1)
            // The nested object's own fields follow its flag directly in this Parcel, with the
            // same flags passed through.
            it.writeToParcel(parcel, flags)
        } ?: kotlin.run { parcel.writeInt(0) }
        status?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: kotlin.run { parcel.writeInt(0) }
        // writeStringList encodes null itself, and createStringArrayList gives null back, so lists
        // need no presence flag.
        parcel.writeStringList(tags)
        // Two ints keep three states: null writes 0, false writes 1 then 0, and true writes 1 then
        // 1.
        isFeatured?.let { parcel.writeInt(1); parcel.writeInt(if(it) 1 else 0) } ?: kotlin.run { parcel.writeInt(0) }
        parcel.writeStringList(presetFeatures)
        parcel.writeStringList(presetScene)
        // writeString also encodes null on its own, so strings skip the presence flag.
        parcel.writeString(licenseTier)
        numComments?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: kotlin.run { parcel.writeInt(0) }
        numDownloads?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: kotlin.run { parcel.writeInt(0) }
        numLikes?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: kotlin.run { parcel.writeInt(0) }
        ratingSum?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: kotlin.run { parcel.writeInt(0) }
        ratingAvg?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: kotlin.run { parcel.writeInt(0) }
        ratingCount?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: kotlin.run { parcel.writeInt(0) }
        // id is non-null, and the matching read asserts it with !!.
        parcel.writeString(id)
        parcel.writeString(creatorId)
        parcel.writeString(presetFor)
        parcel.writeString(description)
        parcel.writeString(category)
        parcel.writeString(thumbUrl)
        parcel.writeString(updatedOn)
        parcel.writeString(createdOn)
        parcel.writeString(name)
        presetData?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: kotlin.run { parcel.writeInt(0) }
        parcel.writeString(activeEffects)
        parcel.writeString(imageUrl)
        __v?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: kotlin.run { parcel.writeInt(0) }
        parcel.writeString(presetVersion)
        creator?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: kotlin.run { parcel.writeInt(0) }
        // isUserLiked is non-null, so it takes a single int with no presence flag: 1 for true and
        // 0 otherwise.
        parcel.writeInt(if(isUserLiked) 1 else 0)
        presetMeta?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: kotlin.run { parcel.writeInt(0) }
        // This is the last field written. A new field goes after it here and after the last read
        // in createFromParcel.
        dordaZoType?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: kotlin.run { parcel.writeInt(0) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CloudPreset> = object : Parcelable.Creator<CloudPreset> {
            // Rebuilds the preset by passing each read as a positional constructor argument.
            // Kotlin evaluates arguments left to right, so the reads happen in the order they were
            // written.
            override fun createFromParcel(source: Parcel): CloudPreset {
                return CloudPreset(
                    run {
                        // Each run block reads the presence int first and reads the value only
                        // when that int is nonzero, mirroring the 1-or-0 prefix from
                        // writeToParcel.
                        if(source.readInt() == 0) null
                        else Version.CREATOR.createFromParcel(source)
                    },
                    run {
                        if(source.readInt() == 0) null
                        else source.readInt()
                    },
                    source.createStringArrayList(),
                    run {
                        // After a nonzero flag, a second int decides the value: any nonzero int
                        // becomes true.
                        if(source.readInt() == 0) null
                        else source.readInt() != 0
                    },
                    source.createStringArrayList(),
                    source.createStringArrayList(),
                    source.readString(),
                    run {
                        if(source.readInt() == 0) null
                        else source.readInt()
                    },
                    run {
                        if(source.readInt() == 0) null
                        else source.readInt()
                    },
                    run {
                        if(source.readInt() == 0) null
                        else source.readInt()
                    },
                    run {
                        if(source.readInt() == 0) null
                        else source.readInt()
                    },
                    run {
                        if(source.readInt() == 0) null
                        else source.readInt()
                    },
                    run {
                        if(source.readInt() == 0) null
                        else source.readInt()
                    },
                    source.readString()!!,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    run {
                        if(source.readInt() == 0) null
                        else PresetData.CREATOR.createFromParcel(source)
                    },
                    source.readString(),
                    source.readString(),
                    run {
                        if(source.readInt() == 0) null
                        else source.readInt()
                    },
                    source.readString(),
                    run {
                        // The nested Creator is read from the same position where its
                        // writeToParcel began, right after its flag.
                        if(source.readInt() == 0) null
                        else com.ixbevik.spark.evretia.dto.Creator.CREATOR.createFromParcel(source)
                    },
                    source.readInt() != 0,
                    run {
                        if(source.readInt() == 0) null
                        else PresetMeta.CREATOR.createFromParcel(source)
                    },
                    run {
                        if(source.readInt() == 0) null
                        else DordaZoType.CREATOR.createFromParcel(source)
                    }
                )
            }

            // Lets the framework allocate typed arrays for parcelled collections. The slots start
            // null and are filled afterwards.
            override fun newArray(size: Int): Array<CloudPreset?> {
                return arrayOfNulls(size)
            }
        }
    }
}
