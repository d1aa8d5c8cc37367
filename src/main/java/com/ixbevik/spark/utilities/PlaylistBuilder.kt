/*
 * Collects a playlist's name and id for the music loader; build turns them into a
 * MusicPlatformPlayList, with url and description left null because nothing here sets them.
 */
package com.ixbevik.spark.utilities

import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformPlayList

class PlaylistBuilder (private val name: String) {

    private var url: String? = null
    private var id: String? = null
    private var description: String? = null
    private var tracks: List<Any> = arrayListOf<Any>()

    fun setId(id: String?) {
        this.id = id
    }

    fun build(): MusicPlatformPlayList {
        return MusicPlatformPlayList(name, url, id, description)
    }
}
