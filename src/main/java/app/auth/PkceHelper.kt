/*
 * Builds the pieces of a PKCE sign-in request: a random code verifier with its SHA-256 challenge,
 * a random state value, and the sign-in URL that carries them. generatePkcePair must run first,
 * since buildAuthUrl takes its challenge and generateState's output as inputs. The verifier
 * returned with the pair is kept by the caller for the later token exchange.
 */
package app.auth

import android.util.Base64
import com.ixbevik.spark.utilities.AppConfig
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom

object PkceHelper {

    // Returns the code verifier and its S256 code challenge.
    fun generatePkcePair(): Pair<String, String> {
        val verifier = generateCodeVerifier()
        val challenge = generateCodeChallenge(verifier)
        return verifier to challenge
    }

    fun generateState(): String {
        val random = SecureRandom()
        val bytes = ByteArray(16)
        random.nextBytes(bytes)
        // Sixteen random bytes each become two lowercase hex digits, so the state is always 32
        // characters long.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    fun buildAuthUrl(codeChallenge: String, state: String, country: String): String {
        // The staging flag in AppConfig picks the host, and the path and query are the same for
        // both.
        val host = if (AppConfig.isStaging) {
            "https://member-staging.vendor.example"
        } else {
            "https://member.vendor.example"
        }
        val params = listOf(
            "source" to "spark",
            "response_type" to "code",
            "client_id" to AppConfig.apiKey,
            "redirect_uri" to "sparkeditor://pagelink/auth",
            "scope" to "profile",
            "country" to country,
            "state" to state,
            "code_challenge" to codeChallenge,
            "code_challenge_method" to "S256"
        )
        // Both keys and values are form-encoded as UTF-8, so a space in country becomes a plus
        // sign.
        val query = params.joinToString("&") { (k, v) ->
            "${URLEncoder.encode(k, "UTF-8")}=${URLEncoder.encode(v, "UTF-8")}"
        }
        return "$host/signin?$query"
    }

    private fun generateCodeVerifier(): String {
        val random = SecureRandom()
        // 32 random bytes encode to 43 base64url characters without padding.
        val bytes = ByteArray(32)
        random.nextBytes(bytes)
        return base64UrlEncode(bytes)
    }

    private fun generateCodeChallenge(verifier: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
        // The verifier uses only the base64url alphabet, so its ASCII bytes match what the server
        // hashes.
        val hash = digest.digest(verifier.toByteArray(Charsets.US_ASCII))
        return base64UrlEncode(hash)
    }

    private fun base64UrlEncode(bytes: ByteArray): String {
        // Together, URL_SAFE, NO_PADDING and NO_WRAP give the unpadded single-line base64url form
        // that PKCE requires.
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }
}
