package player.controls

/**
 * The player's own controls over the video: each setter answers the controls, so calls can be
 * chained.
 */
interface PlayerControls {
    fun setFullscreenButtonVisible(visible: Boolean): PlayerControls

    fun setControlsVisible(visible: Boolean): PlayerControls
}
