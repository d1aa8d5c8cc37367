/*
 * Stand-in for the resource class of the YouTube player's custom-UI library, which no registry here
 * serves: its names are the ones the player controls use, each pointing at the app's own resource of
 * the same use (the controls layout, its views and the play and pause pictures).
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.customui;

public final class R {
    public static final class layout {
        /** The player controls. */
        public static final int a = com.ixbevik.spark.R.layout.youtube_player_controls;
    }

    public static final class id {
        public static final int a = com.ixbevik.spark.R.id.yt_controls;
        public static final int b = com.ixbevik.spark.R.id.yt_rewind;
        public static final int c = com.ixbevik.spark.R.id.yt_forward;
        public static final int d = com.ixbevik.spark.R.id.yt_info;
        public static final int e = com.ixbevik.spark.R.id.yt_fullscreen;
        public static final int f = com.ixbevik.spark.R.id.yt_current_time;
        public static final int g = com.ixbevik.spark.R.id.yt_menu;
        public static final int h = com.ixbevik.spark.R.id.yt_background;
        public static final int i = com.ixbevik.spark.R.id.yt_play_pause;
        public static final int j = com.ixbevik.spark.R.id.yt_loading;
        public static final int m = com.ixbevik.spark.R.id.yt_title;
        public static final int n = com.ixbevik.spark.R.id.yt_open_youtube;
        public static final int o = com.ixbevik.spark.R.id.yt_seek_bar;
    }

    public static final class drawable {
        /** Shown while the video plays: the pause button. */
        public static final int a = com.ixbevik.spark.R.drawable.ic_player_pause;
        /** Shown while it does not: the play button. */
        public static final int b = com.ixbevik.spark.R.drawable.ic_player_play;
    }
}
