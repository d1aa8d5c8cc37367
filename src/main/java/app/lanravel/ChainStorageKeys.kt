/*
 * Maps the two supported chains to preset folder names and a derived key; any chain other than
 * Chain2, including null, is treated as Chain1.
 */
package app.lanravel

import com.ixbevik.spark.evretia.dto.DordaZoType

// Per-chain preset folder names and storage keys.
object ChainStorageKeys {
    val chains: List<DordaZoType> = listOf(
        DordaZoType.Chain1,
        DordaZoType.Chain2
    )

    fun normalizeChain(dordaZoType: DordaZoType?): DordaZoType {
        return if (dordaZoType == DordaZoType.Chain2) {
            DordaZoType.Chain2
        } else {
            DordaZoType.Chain1
        }
    }

    fun presetFolderName(chain: DordaZoType): String {
        return if (chain == DordaZoType.Chain2) {
            "Presets-IN2"
        } else {
            "Presets"
        }
    }

    fun preRestoreKey(chain: DordaZoType): String {
        // For example, Chain2 gives "Presets-IN2_pre_restore" and Chain1 gives
        // "Presets_pre_restore".
        return presetFolderName(chain) + "_pre_restore"
    }
}
