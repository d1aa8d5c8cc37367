/*
 * Encrypts UTF-8 strings with a key and an IV drawn at random once per instance. The cipher
 * transformation and key algorithm come from PGWebConfig by default. The seed and IV are exposed
 * through getKeySeed and getIv, and encrypt reuses the same key and IV on every call.
 */
package app.util

import com.ixbevik.spark.config.PGWebConfig
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesEncryptor(
    private val transformation: String = PGWebConfig.CryptoTransformation.value(),
    keyAlgorithm: String = PGWebConfig.CryptoSpec.value()
) {
    companion object

    /**
     * These must be declared before keySpec and ivSpec because properties initialize in order.
     * Those initializers call getKeySeed and getIv, which would find these fields still null if
     * they were moved below.
     */
    private val keySeedLazy = lazy { generateRandomBytes() }
    private val ivLazy = lazy { generateRandomBytes() }


    // the key is the random seed hashed 32 times with SHA-256
    private val keySpec: SecretKeySpec = SecretKeySpec(
        hashRepeatedly(getKeySeed(), 32),
        0,
        32,
        keyAlgorithm
    )

    /**
     * The IV is all 16 random bytes, used unhashed.
     */
    private val ivSpec: IvParameterSpec = IvParameterSpec(getIv(), 0, 16)


    fun encrypt(input: String): ByteArray {
        return Cipher.getInstance(transformation)
            .apply { init(Cipher.ENCRYPT_MODE, keySpec, ivSpec) }
            .doFinal(input.toByteArray(Charsets.UTF_8))
    }

    fun getKeySeed(): ByteArray {
        return keySeedLazy.value
    }

    fun getIv(): ByteArray {
        return ivLazy.value
    }


    private fun generateRandomBytes(): ByteArray {
        return ByteArray(16).also { SecureRandom().nextBytes(it) }
    }


    private fun sha256(data: ByteArray): ByteArray {
        return MessageDigest.getInstance("SHA-256")
            .digest(data)
    }

    private fun hashRepeatedly(data: ByteArray, count: Int): ByteArray {
        var hash = data
        repeat(count) {
            hash = sha256(hash)
        }
        return hash
    }
}
