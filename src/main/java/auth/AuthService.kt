package auth

/** The cloud account calls that the reset-password dialog makes. */
interface AuthService {
    fun requestPasswordReset(email: String, listener: AuthCallback)
}
