/*
 * Declares an abstract undo helper in which recordEdit and both companion stack accessors throw
 * NullPointerException whenever called.
 */
package app.editor

import androidx.compose.foundation.text.input.internal.undo.TextFieldEditUndoBehavior
import app.constants.EditRedoStack
import app.constants.EditUndoStack

public abstract class TextFieldUndoHelper {
    /**
     * undoBehavior defaults to MergeIfPossible; notify has no default and must always be passed.
     */
    public fun recordEdit(
        text: CharSequence,
        selection: Long,
        undoBehavior: TextFieldEditUndoBehavior = TextFieldEditUndoBehavior.MergeIfPossible,
        notify: Boolean,
    ) {
        throw NullPointerException()
    }

    private companion object {
        @JvmStatic
        fun getEditUndoStack(helper: TextFieldUndoHelper): EditUndoStack = throw NullPointerException()

        @JvmStatic
        fun getEditRedoStack(helper: TextFieldUndoHelper): EditRedoStack = throw NullPointerException()
    }
}
