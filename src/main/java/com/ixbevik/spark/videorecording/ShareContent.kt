/*
 * Lists the share settings, each returning its config key string through the ConfigKey interface's
 * key().
 */
package com.ixbevik.spark.videorecording

import app.network.ConfigKey

enum class ShareContent(private val configKey: String) : ConfigKey {

    VideoShareTag("video_share_text"),
    VideoShareListrakId("video_share_listrak_id");

    override fun key(): String {
        return configKey
    }
}
