/*
 * Copies a locale selection into an editor's hint locales, setting them to null when the selection
 * equals the empty one.
 */
package app.editor

import android.os.LocaleList
import android.view.inputmethod.EditorInfo
import app.locale.LocaleSelection

object ImeHintLocales {

    fun applyHintLocales(info: EditorInfo, locales: LocaleSelection) {

        if (locales == LocaleSelection.empty()) {

            info.hintLocales = null

            return

        }

        info.hintLocales = LocaleList(*locales.map { it.locale }.toTypedArray())

    }

}
