/*
 * Shared values and helpers for selection handles: a 25 dp width and height, a semantics key, a
 * shift of y by one unit, and rules for which handle is the start and which sits on the left for a
 * text direction.
 */
package app.ui.selection;

import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.style.ResolvedTextDirection;

import app.unit.DpUnits;

import app.geometry.Offsets;
import app.geometry.PackedOffset;

public abstract class SelectionHandleDefaults {
  private static final float handleWidth = DpUnits.of((float) 25);
  private static final float handleHeight = DpUnits.of((float) 25);
  private static final SemanticsPropertyKey selectionHandleInfoKey = new SemanticsPropertyKey(
      "SelectionHandleInfo", null,
      2, null);

  /**
   * Only y changes; for example, (10, 20) becomes (10, 19).
   */
  public static final long shiftUpOneLine(long l) {
    float x = PackedOffset.x(l);
    float y = PackedOffset.y(l);
    return Offsets.of(x, y - (float) 1.0);
  }

  public static final float getHandleHeight() {
    return handleHeight;
  }

  public static final float getHandleWidth() {
    return handleWidth;
  }

  public static final SemanticsPropertyKey getSelectionHandleInfoKey() {
    return selectionHandleInfoKey;
  }

  /**
   * True for Ltr text when z is false, or for Rtl text when z is true.
   */
  public static final boolean isStartHandle(ResolvedTextDirection resolvedTextDirection, boolean z) {
    return (resolvedTextDirection == ResolvedTextDirection.Ltr && !z)
        || (resolvedTextDirection == ResolvedTextDirection.Rtl && z);
  }

  /**
   * When z is false the start-handle test is inverted. For example, Ltr with z2 false gives true
   * if z is true and false otherwise.
   */
  public static final boolean isHandleOnLeft(boolean z, ResolvedTextDirection resolvedTextDirection, boolean z2) {
    if (z) {
      return isStartHandle(resolvedTextDirection, z2);
    }

    return !isStartHandle(resolvedTextDirection, z2);
  }
}
