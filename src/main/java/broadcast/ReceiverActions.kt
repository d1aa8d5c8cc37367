package broadcast

/**
 * The local broadcasts of sign-in: the profile is updated after a sign-in and the user signs out.
 * Screens that show the user's content listen for them under the names they give them.
 */
object ReceiverActions {
    private const val ACTION_PROFILE_UPDATED = "ACTION_PROFILE_UPDATED"
    private const val ACTION_SIGNED_OUT = "ACTION_SIGNED_OUT"

    fun profileUpdated(): String = ACTION_PROFILE_UPDATED

    fun signedOut(): String = ACTION_SIGNED_OUT

    fun refreshAction(): String = ACTION_PROFILE_UPDATED

    fun alternateRefreshAction(): String = ACTION_SIGNED_OUT

    fun songsRefreshAction(): String = ACTION_PROFILE_UPDATED

    fun songsReloadAction(): String = ACTION_SIGNED_OUT

    fun reloadAction(): String = ACTION_PROFILE_UPDATED
}
