/*
 * Holds one user's id, email, display name and photo URL, converts it to and from the flat JSON
 * form that CloudAuthManager caches, and compares instances by all four fields.
 */
package com.ixbevik.spark.evretia

import android.util.Log
import org.json.JSONException
import org.json.JSONObject

class UserInfo(
    val uid: String,
    val email: String?,
    val displayName: String?,
    val photoUrl: String?
) {
    companion object {
        /**
         * Returns null, after logging the reason, when any of the four keys is missing; toJson
         * always writes all four.
         */
        fun fromJson(from: JSONObject): UserInfo? {
            return try {
                UserInfo(
                    from.getString("uid"),
                    from.getString("email"),
                    from.getString("displayname"),
                    from.getString("photo")
                )
            } catch (e: Exception) {
                Log.i("Auth", "Cannot create user profile (${e.localizedMessage})")
                null
            }
        }
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        // Null fields are written as "", so a user saved with a null email reads back with "" and
        // is no longer equal to the original.
        return JSONObject()
            .put("uid", uid)
            .put("email", email?:"")
            .put("displayname", displayName?:"")
            .put("photo", photoUrl?:"")
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is UserInfo) return false
        if(uid != other.uid) return false
        if(email != other.email) return false
        if(displayName != other.displayName) return false
        if(photoUrl != other.photoUrl) return false
        return true
    }

    override fun toString(): String {
        return "PGUserInfo(uid=$uid, email=$email, displayName=$displayName, photoURL=$photoUrl)"
    }

    /**
     * Combines the same fields as equals, in the same order, with multiplier 31 and null as 0, so
     * equal objects share a hash.
     */
    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + (photoUrl?.hashCode() ?: 0)
        return result
    }

}
