package session

/** The signed-in user's session, as MainActivityInjector hands it to the main screen; nothing calls it yet. */
interface UserSessionManager
