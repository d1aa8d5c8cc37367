/*
 * Collects layout, selection and cursor geometry under a lock and turns it into cursor anchor info
 * sent through the input session. setLayout stores the geometry and sends at once if a forced
 * request is pending or continuous monitoring is on. setFlags chooses which parts the info carries
 * and can force a send. Every send goes through updateAnchorInfo, which is only called inside the
 * lock, so the shared builder and matrix buffers are never used by two calls at once. clear drops
 * the geometry but keeps the flags and any pending request.
 */
package app.editor

import android.graphics.Matrix
import android.view.inputmethod.CursorAnchorInfo
import app.geometry.Rect
import app.graphics.Matrices
import app.graphics.MatrixConversions
import app.text.TextLayout
import app.text.TextLayoutResult
import app.textfield.TextFieldState

class CursorAnchorUpdater(

    private val onTransformChanged: (Matrices) -> Unit,

    private val inputSession: TextInputSession,

) {

    /**
     * These five layout inputs must all be non-null for a send; if any one is null,
     * updateAnchorInfo returns without sending.
     */
    private var textLayoutResult: TextLayoutResult? = null

    private var textFieldState: TextFieldState? = null

    private var textLayout: TextLayout? = null

    private var selectionRect: Rect? = null

    private var cursorRect: Rect? = null

    private var includeInsertionMarker = false

    private var includeCharacterBounds = false

    private var includeEditorBounds = false

    private var includeVisibleBounds = false

    /**
     * Set by a forced request and cleared only after a send actually happens, so a request made
     * before layout arrives, or while the session is inactive, is retried on the next setLayout.
     */
    private var pendingUpdate = false

    private var autoUpdate = false

    private val lock = Any()

    /**
     * Reused for every send; sharing it relies on updateAnchorInfo running only under the lock.
     */
    private val anchorInfoBuilder = CursorAnchorInfo.Builder()

    private val matrixValues = Matrices.createMatrix()

    private val matrix = android.graphics.Matrix()

    // Sends cursor anchor info only while the session is active and all layout data is present.
    private fun updateAnchorInfo() {

        val local_textLayoutResult = textLayoutResult ?: return

        val local_textLayout = textLayout ?: return

        val local_textFieldState = textFieldState ?: return

        val local_selectionRect = selectionRect ?: return

        val local_cursorRect = cursorRect ?: return

        if (inputSession.isActive) {

            // The callback receives the identity matrix, taken before the cursor translation below
            // is applied.
            Matrices.resetToIdentity(matrixValues)

            onTransformChanged(Matrices.toComposeMatrix(matrixValues))

            // Shifts horizontally by the cursor rect's left edge and vertically by its top edge.
            Matrices.translate(matrixValues, -local_cursorRect.left, -local_cursorRect.top, 0f)

            // The factory takes an Android Matrix, so the translated values are copied into the
            // reused instance.
            MatrixConversions.copyInto(matrix, matrixValues)

            inputSession.sendAnchorInfo(

                CursorAnchorInfoFactory.build(

                    anchorInfoBuilder = anchorInfoBuilder,

                    textLayoutResult = local_textLayoutResult,

                    textLayout = local_textLayout,

                    textFieldState = local_textFieldState,

                    matrix = matrix,

                    textFieldBounds = local_selectionRect,

                    cursorRect = local_cursorRect,

                    includeInsertionMarker = includeInsertionMarker,

                    includeCharacterBounds = includeCharacterBounds,

                    includeEditorBounds = includeEditorBounds,

                    includeLineBounds = includeVisibleBounds

                )

            )

            this.pendingUpdate = false

        }

    }

    fun setLayout(

        textLayoutResult: TextLayoutResult?,

        textLayout: TextLayout?,

        textFieldState: TextFieldState?,

        selectionRect: Rect?,

        cursorRect: Rect?

    ) {

        synchronized(lock) {

            this.textLayoutResult = textLayoutResult

            this.textLayout = textLayout

            this.textFieldState = textFieldState

            this.selectionRect = selectionRect

            this.cursorRect = cursorRect

            // Example: after setFlags(forceUpdate = true) with no layout yet, the next setLayout
            // with full data sends once and clears pendingUpdate; later calls send only if
            // monitorContinuously was true.
            if (pendingUpdate || this.autoUpdate) {

                updateAnchorInfo()

            }

        }

    }

    fun setFlags(

        forceUpdate: Boolean,

        monitorContinuously: Boolean,

        includeInsertionMarker: Boolean,

        includeCharacterBounds: Boolean,

        includeEditorBounds: Boolean,

        includeLineBounds: Boolean

    ) {

        synchronized(lock) {

            this.includeInsertionMarker = includeInsertionMarker

            this.includeCharacterBounds = includeCharacterBounds

            this.includeEditorBounds = includeEditorBounds

            this.includeVisibleBounds = includeLineBounds

            if (forceUpdate) {

                this.pendingUpdate = true

                // Only the layout result is checked here; the other nulls are caught inside
                // updateAnchorInfo.
                if (this.textLayoutResult != null) {

                    updateAnchorInfo()

                }

            }

            // Assigned after the forced send, so the new monitoring mode affects only later
            // setLayout calls.
            this.autoUpdate = monitorContinuously

        }

    }

    fun clear() {

        synchronized(lock) {

            this.textLayoutResult = null

            this.textLayout = null

            this.textFieldState = null

            this.selectionRect = null

            this.cursorRect = null

        }

    }

}
