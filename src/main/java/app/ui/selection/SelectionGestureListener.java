/*
 * Callbacks for selection gestures at packed positions; the drag callbacks also receive an f_2
 * adjustment and return a boolean.
 */
package app.ui.selection;

import androidx.compose.foundation.text.selection.f_2;

public interface SelectionGestureListener {
  void onStop();

  boolean isOnHandle(long position);

  boolean onDrag(long position, f_2 adjustment);

  boolean onDragEnd(long position, f_2 adjustment);

  boolean isInSelectionArea(long position);
}
