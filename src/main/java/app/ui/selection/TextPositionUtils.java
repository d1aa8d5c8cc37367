/*
 * Places a selection handle for a text offset: x comes from the layout's horizontal position and y
 * is the bottom of the offset's line, each clamped to the layout size.
 */
package app.ui.selection;

import app.text.TextLayout;

import app.unit.PackedSize;

import app.ranges.ClampUtils;

import app.geometry.Offsets;
import app.geometry.PackedOffset;

public abstract class TextPositionUtils {
  public static final float getHandleOffset(TextLayout textLayout, int offset, boolean isStart, boolean isEnd) {
    // If exactly one of isStart and isEnd is set, the direction check uses offset itself.
    // Otherwise it uses offset - 1 floored at 0, so offset 5 checks 4 and offset 0 checks 0.
    boolean usePrevious = (isStart && !isEnd) || (!isStart && isEnd);
    int targetOffset = usePrevious ? offset : Math.max(offset - 1, 0);
    return textLayout.horizontalPosition(offset,
        textLayout.bidiRunDirection(targetOffset) == textLayout.paragraphDirection(offset));
  }

  public static final long getHandlePosition(TextLayout textLayout, int offset, boolean isStart, boolean isEnd) {
    int line = textLayout.lineForOffset(offset);
    // An offset whose line lies past the last line yields an unspecified position instead of a
    // clamped one.
    if (line >= textLayout.lineCount()) {
      return PackedOffset.Companion.unspecified();
    }
    float clampedX = ClampUtils.clamp(getHandleOffset(textLayout, offset, isStart, isEnd), 0.0F, PackedSize.width(textLayout.size()));
    return Offsets.of(clampedX, ClampUtils.clamp(textLayout.lineBottom(line), 0.0F, PackedSize.height(textLayout.size())));
  }
}
