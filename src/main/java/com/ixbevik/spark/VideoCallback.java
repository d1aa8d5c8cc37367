package com.ixbevik.spark;

import com.ixbevik.spark.song.Video;

/** Callback for a selected video. */
public interface VideoCallback {
  /** Called with the selected video. */
  void onVideoSelected(Video video);
}
