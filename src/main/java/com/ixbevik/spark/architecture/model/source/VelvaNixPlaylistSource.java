/*
 * Declares three Flow lookups: entries for a song id, a VideoInfo playlist by URL with maxTone and
 * language, and CloudPreset lists by id and token. A static helper fills defaulted playlist
 * arguments.
 */
package com.ixbevik.spark.architecture.model.source;

import com.ixbevik.spark.architecture.model.data.song.VelvaNix;
import com.ixbevik.spark.evretia.dto.CloudPreset;
import com.ixbevik.spark.song.VideoInfo;
import java.util.List;
import kotlinx.coroutines.flow.Flow;

public interface VelvaNixPlaylistSource {

  Flow<List<VelvaNix>> getVelvaNixList(String songId);

  Flow<List<VideoInfo>> getVelvaNixPlaylist(String playlistUrl, Integer maxTone, String language);

  Flow<List<CloudPreset>> getGearPresetList(String dspId, String token);

  /**
   * Interface fields are implicitly public static final, so this always refers to the one
   * companion object.
   */
  static VelvaNixPlaylistSource.VelvaNixPlaylistCompanion INSTANCE = VelvaNixPlaylistCompanion.INSTANCE;

  final class VelvaNixPlaylistCompanion {
    static final VelvaNixPlaylistSource.VelvaNixPlaylistCompanion INSTANCE = new VelvaNixPlaylistSource.VelvaNixPlaylistCompanion();

    /**
     * The private constructor leaves the static INSTANCE as the only companion object.
     */
    private VelvaNixPlaylistCompanion() {
    }
  }

  /** Calls getVelvaNixPlaylist, replacing the arguments flagged in the mask with their defaults. */
  static Flow<List<VideoInfo>> getVelvaNixPlaylistWithDefaults(VelvaNixPlaylistSource source, String playlistUrl, Integer maxTone, String language, int $mask, Object $handler) {
    // A non-null handler throws UnsupportedOperationException; only null continues.
    if ($handler != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getVelvaNixPlaylist");
    } else {
      // Mask value 2 clears maxTone and 4 clears language. playlistUrl has no default. For
      // example, mask 6 calls getVelvaNixPlaylist(url, null, null).
      if (($mask & 2) != 0) {
        maxTone = null;
      }

      if (($mask & 4) != 0) {
        language = null;
      }

      // Bits 1 and those above 4 are ignored, so mask 0 or 1 forwards all three arguments
      // unchanged.
      return source.getVelvaNixPlaylist(playlistUrl, maxTone, language);
    }
  }
}
