/*
 * Interface exposing a selection's start and end anchors and handles, its slot indices, size,
 * cross status and info, a Function1 visitor, and comparison with another container.
 */
package app.ui.selection;

import androidx.compose.foundation.text.selection.CrossStatus;
import androidx.compose.foundation.text.selection.d_2;
import androidx.compose.foundation.text.selection.e_2;

import app.callbacks.Function1;

public interface SelectionContainer {

  boolean isAtBoundary();

  d_2 getStartAnchor();

  d_2 getEndAnchor();

  boolean isSameSelection(SelectionContainer selectionContainer);

  int getStartSlot();

  CrossStatus getCrossStatus();

  e_2 getSelectionInfo();

  int getSize();

  d_2 getStartHandle();

  d_2 getEndHandle();

  int getLastIndex();

  void forEachSelectable(Function1 function1);
}
