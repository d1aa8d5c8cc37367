/*
 * Produces a colon-separated list of Base64 SHA-1 digests of the app's own signing certificates,
 * or an empty string if the package lookup or the digest algorithm fails.
 */
package signature

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureHasher {
    /**
     * Retrieve signature hashes of current app
     */
    @JvmStatic
    fun getSignatureHash(ctx: Context): String {
        try {
            val signatureList =
                ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES).signatures
            val sb = StringBuilder()
            val md = MessageDigest.getInstance("SHA1")
            for (signature in signatureList) {
                md.update(signature.toByteArray())
                // digest() also resets md, so each entry hashes only one signature. With DEFAULT
                // flags, each 20-byte digest becomes 28 characters followed by a newline, so two
                // signatures give hash, newline, colon, hash, newline once the trailing colon is
                // removed.
                sb.append(android.util.Base64.encodeToString(md.digest(), android.util.Base64.DEFAULT))
                sb.append(":")
            }
            if (sb.isNotEmpty()) {
                // remove trailing colon
                sb.setLength(sb.length - 1)
            }
            return sb.toString()
        } catch (ignored: PackageManager.NameNotFoundException) {
        } catch (ignored: NoSuchAlgorithmException) {
        }
        return ""
    }
}
