package app.rating

/**
 * When to offer the rating dialog: after playRange.count plays longer than threshold seconds,
 * all within reviewDurationMillis, each play's date kept under key plus its slot index.
 */
interface Condition {
    val playRange: IntRange
    val key: String
    val reviewDurationMillis: Long
    val threshold: Float
}
