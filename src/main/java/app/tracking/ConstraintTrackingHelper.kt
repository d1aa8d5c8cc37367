/*
 * Holds a log tag and two extension checks on a_2<i_2.a_2>. Each check calls o with a different
 * i_2.a_2 value through a private helper.
 */
package app.tracking

import androidx.work.Logger
import androidx.work.i_2
import androidx.work.impl.utils.futures.a_2

internal val tag: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

internal fun a_2<i_2.a_2>.isFirstStateMet(): Boolean = matchesFirstState()

internal fun a_2<i_2.a_2>.isSecondStateMet(): Boolean = matchesSecondState()

private fun a_2<i_2.a_2>.matchesFirstState(): Boolean {
    return o(i_2.a_2.a())
}

private fun a_2<i_2.a_2>.matchesSecondState(): Boolean {
    return o(i_2.a_2.b())
}
