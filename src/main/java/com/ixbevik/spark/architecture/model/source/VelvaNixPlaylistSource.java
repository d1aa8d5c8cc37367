package com.ixbevik.spark.architecture.model.source;

public interface VelvaNixPlaylistSource {

  jb.a_2 getTonePlaylist(String playlistUrl);

  jb.a_2 getVelvaNixPlaylist(String playlistUrl, Integer maxTone, String language);

  jb.a_2 getPlaylistSummary(String playlistUrl, String language);

  /**
   * Points to the single companion instance, which is created eagerly when the class loads.
   */
  static VelvaNixPlaylistSource.VelvaNixPlaylistCompanion INSTANCE = VelvaNixPlaylistCompanion.INSTANCE;

  final class VelvaNixPlaylistCompanion {
    static final VelvaNixPlaylistSource.VelvaNixPlaylistCompanion INSTANCE = new VelvaNixPlaylistSource.VelvaNixPlaylistCompanion();

    private VelvaNixPlaylistCompanion() {
    }
  }

  /** Calls getVelvaNixPlaylist, replacing the arguments flagged in the mask with their defaults. */
  static jb.a_2 getVelvaNixPlaylistWithDefaults(VelvaNixPlaylistSource source, String playlistUrl, Integer maxTone, String language, int $mask, Object $handler) {
    // Any non-null handler throws, so callers must always pass null.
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

      return source.getVelvaNixPlaylist(playlistUrl, maxTone, language);
    }
  }
}
