/*
 * Collects playlist fields, of which only the image URL can be set after construction, and
 * produces a MusicPlatformPlayList.
 */
package com.ixbevik.spark.utilities

import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformPlayList
import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformTrack

public class MusicPlatformPlaylistBuilder(name: String) {
   private val name: String = name
   private var tracks: MutableList<MusicPlatformTrack> = ArrayList()
   private var author: String? = null
   private var description: String? = null
   private var imageUrl: String? = null

   public fun setImageUrl(imageUrl: String?) {
      this.imageUrl = imageUrl
   }

   public fun build(): MusicPlatformPlayList {
      // The arguments are positional: name, author, image URL, then description.
      return MusicPlatformPlayList(this.name, this.author, this.imageUrl, this.description)
   }
}
