/*
 * Computes a position as the anchor bounds' top-left, plus the rounded current anchor offset, plus
 * an alignment offset within the window. When the anchor reports an unspecified offset, the last
 * specified one is reused so the result does not jump.
 */
package app.ui.selection;

import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.window.h_2;

import app.unit.IntBounds;
import app.unit.IntOffsetConversions;
import app.unit.PackedIntOffset;
import app.unit.PackedSize;

import app.layout.Alignment;

import app.geometry.Offsets;
import app.geometry.PackedOffset;

public final class SelectionDragger implements h_2 {
  private final Alignment measurer;
  private final SelectionAnchor anchor;
  /**
   * Holds the last specified anchor offset despite its name. It starts at zero, so an unspecified
   * first value places the result at the anchor's top-left plus the alignment.
   */
  private long lastSize;

  public SelectionDragger(Alignment alignment, SelectionAnchor selectionAnchor) {
    measurer = alignment;
    anchor = selectionAnchor;
    lastSize = PackedOffset.Companion.zero();
  }

  @Override
  public long a(IntBounds anchorBounds, long popupSize, LayoutDirection layoutDirection, long windowSize) {
    long anchorValue = anchor.value();
    if (!Offsets.isSpecified(anchorValue)) {
      anchorValue = lastSize;
    }
    lastSize = anchorValue;
    // Aligning a zero-size box means this offset depends only on the window size and the layout
    // direction.
    long alignOffset = measurer.align(windowSize, PackedSize.Companion.zero(), layoutDirection);
    return PackedIntOffset.plus(PackedIntOffset.plus(anchorBounds.topLeft(), IntOffsetConversions.round(anchorValue)), alignOffset);
  }
}
