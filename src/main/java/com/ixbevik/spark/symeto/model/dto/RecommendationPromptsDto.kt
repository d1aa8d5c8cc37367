/*
 * Models a nested recommendation payload. Data holds an optional banner and a list of playlists.
 * Each playlist is a named list of prompts, and each prompt has its text, thumbnail and presets.
 */
package com.ixbevik.spark.symeto.model.dto

class RecommendationPromptsDto {
    var data: Data? = null
    /**
     * Marked transient, so serialization skips it and it only carries a failure set in code.
     */
    @Transient
    var error: Throwable? = null

    class PromptItem {
        var presets: List<Preset>? = null
        var prompt: String? = null
        var thumbnailUrl: String? = null
    }

    class Preset {
        var id: String? = null
        var thumbnailUrl: String? = null
    }

    class Data {
        var banner: PlayList? = null
        var playlists: List<PlayList>? = null
    }

    class PlayList {
        var name: String? = null
        var prompts: List<PromptItem>? = null
    }
}
