/*
 * Holds a track's name, artist, album and artwork URL, all fixed at construction, and passes them
 * into a new MusicPlatformTrack on each build.
 */
package com.ixbevik.spark.utilities

import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformTrack

public class MusicPlatformTrackBuilder(name: String, artistName: String?, albumName: String?, artworkUrl: String?) {
   private val name: String = name
   private val artistName: String? = artistName
   private val albumName: String? = albumName
   private val artworkUrl: String? = artworkUrl

   public fun build(): MusicPlatformTrack {
      return MusicPlatformTrack(this.name, this.artistName, this.albumName, this.artworkUrl)
   }

   public companion object {
   }
}
