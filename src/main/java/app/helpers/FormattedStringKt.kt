/*
 * Picks string x9 only for a count of exactly 1 and y9 for every other count, including 0, then
 * formats the count into it.
 */
package app.helpers

import android.content.Context
import com.ixbevik.spark.R

fun formatCountString(count: Int, context: Context) = if (count == 1) {
    context.getString(R.string.x9)
} else {
    context.getString(R.string.y9)
}.format(count)
