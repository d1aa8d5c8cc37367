package com.ixbevik.spark.lanravel.backup

import com.ixbevik.spark.evretia.dto.DordaZoType
import java.io.File

/**
 * Pure diff between two scanned tone trees, keyed by each preset's meta id.
 * Pure (no disk) so it's unit-testable.
 */
object BackupDiffer {

    /** One preset found by [diff], with the bank it was listed under and its source directory. */
    data class AddedPreset(
        val metaId: String,
        val name: String,
        val categoryName: String,
        val dordaZoType: DordaZoType,
        val sourceDir: File,
    )

    /**
     * Presets listed in [before] whose meta id appears nowhere in [after].
     * Order follows [before], bank by bank, preset by preset.
     */
    fun diff(
        before: List<ToneLibraryScanner.ScannedBank>,
        after: List<ToneLibraryScanner.ScannedBank>,
    ): List<AddedPreset> {
        /**
         * The set collapses duplicate ids across banks and gives constant-time membership checks
         * for the filter.
         */
        val current: Set<String> =
            after.flatMapTo(LinkedHashSet()) { bank -> bank.presets.map { it.metaId } }
        /**
         * A meta id listed in several banks of before is reported once per listing.
         */
        return before.flatMap { bank ->
            bank.presets
                .filter { it.metaId !in current }
                .map { preset ->
                    AddedPreset(
                        metaId = preset.metaId,
                        name = preset.name,
                        categoryName = bank.name,
                        dordaZoType = bank.dordaZoType,
                        sourceDir = preset.dir,
                    )
                }
        }
    }

    /**
     * 人話摘要：前 [limit] 首名字逗號連接，超出以 [moreLabel] 帶入「還有 N 首」
     * （呼叫端注入已本地化的格式）。
     */
    fun summarize(
        added: List<AddedPreset>,
        limit: Int = 3,
        moreLabel: (Int) -> String,
    ): String {
        val head = added.take(limit).joinToString(", ") { nameOf(it) }
        // Clamping keeps rest at zero when fewer presets than limit exist. For example, 5 presets
        // with limit 3 give "A, B, C, " followed by moreLabel(2). An empty list returns an empty
        // string, and a negative limit makes take throw.
        val rest = added.size - minOf(added.size, limit)
        return if (rest <= 0) head else "$head, ${moreLabel(rest)}"
    }

    private fun nameOf(p: AddedPreset) = p.name
}
