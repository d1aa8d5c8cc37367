/*
 * Reduces local banks to one SHA-256 hex key that does not depend on bank or preset order.
 * toCanonicalBanks takes each preset's meta.id and a key-sorted JSON hash from PresetDataHasher.
 * canonicalKey then hashes each non-empty bank's sorted presets, sorts the bank hashes by name,
 * and hashes those. A null key means no fingerprint could be made.
 */
package app.lanravel

import com.ixbevik.spark.evretia.dto.DordaZoType
import kotlin.comparisons.compareBy
import org.json.JSONObject
import java.security.MessageDigest

// Canonicalizes local banks into a deterministic fingerprint.
object PresetCanonicalizer {

    /**
     * Banks on this chain get no chain prefix in their hash input.
     */
    private val DEFAULT_CHAIN = DordaZoType.Chain1

    data class CanonicalPreset(
        val metaId: String,
        val name: String,
        val dataFp: String?
    )

    data class CanonicalBank(
        val name: String,
        val presets: List<CanonicalPreset>,
        val dordaZoType: DordaZoType
    )

    private fun normalizeName(raw: String?): String {
        return raw?.takeIf { it.isNotBlank() } ?: "Untitled"
    }

    /**
     * The length prefix keeps field boundaries unambiguous: "ab" then "c" gives "2:ab\n1:c\n",
     * while "a" then "bc" gives "1:a\n2:bc\n".
     */
    private fun appendLengthPrefixed(buf: StringBuilder, value: String) {
        buf.append(value.length).append(':').append(value).append('\n')
    }

    /**
     * Returns null for unparsable JSON, a missing meta object or a blank id.
     */
    private fun extractMetaId(json: String): String? {
        return try {
            val root = JSONObject(json)
            val meta = root.optJSONObject("meta") ?: return null
            meta.optString("id").takeIf { it.isNotBlank() }
        } catch (_: Exception) {
            null
        }
    }

    fun toCanonicalBanks(localBanks: List<LocalBank>): List<CanonicalBank> {
        return localBanks.map { b ->
            CanonicalBank(
                name = normalizeName(b.name),
                presets = b.presets.map { p ->
                    CanonicalPreset(
                        metaId = extractMetaId(p.presetData).orEmpty(),
                        name = p.name,
                        dataFp = PresetDataHasher.hashCanonicalJson(p.presetData)
                    )
                },
                dordaZoType = b.dordaZoType
            )
        }
    }

    fun canonicalKey(localBanks: List<CanonicalBank>?): String? {
        if (localBanks == null) return null

        // Empty banks are dropped, so adding or removing an empty bank leaves the key unchanged.
        val nonEmpty = localBanks.filter { it.presets.isNotEmpty() }

        // Abort if any preset has missing fingerprint inputs
        if (nonEmpty.isNotEmpty()) {
            for (bank in nonEmpty) {
                for (p in bank.presets) {
                    // A single preset without a meta id or data hash voids the whole key.
                    if (p.metaId.isBlank() || p.dataFp == null) {
                        return null
                    }
                }
            }
        }

        val bankFps = nonEmpty.map { bank ->
            val sb = StringBuilder()

            if (bank.dordaZoType != DEFAULT_CHAIN) {
                appendLengthPrefixed(sb, bank.dordaZoType.strValue)
            }

            // Sorting by metaId, then dataFp, then name makes the bank hash independent of preset
            // order.
            val presets = bank.presets.sortedWith(
                compareBy(
                    { it.metaId },
                    { it.dataFp },
                    { it.name }
                ))
            for (p in presets) {
                appendLengthPrefixed(sb, p.metaId)
                appendLengthPrefixed(sb, p.name)
                // The non-null assertion holds because the check above already returned for any
                // null dataFp.
                appendLengthPrefixed(sb, p.dataFp!!)
            }

            bank.name to sha256Hex(sb.toString())
        }.sortedWith(
            compareBy(
                { it.first },
                { it.second }
            )
        )

        val sb2 = StringBuilder()
        for ((name, fp) in bankFps) {
            appendLengthPrefixed(sb2, name)
            appendLengthPrefixed(sb2, fp)
        }
        return sha256Hex(sb2.toString())
    }

    private fun sha256Hex(input: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))
        return bytes.joinToString("") { b -> "%02x".format(b) }
    }
}
