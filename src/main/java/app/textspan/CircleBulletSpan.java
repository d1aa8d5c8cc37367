/*
 * Draws a list bullet in the leading margin of a paragraph's first line: a filled circle, an
 * outlined circle or a filled square. The bullet is sized from the text height and centred
 * horizontally in the block margin and vertically on the text.
 */
package app.textspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import app.textstyle.SpanStyler;
import app.textutil.SpanUtils;

public class CircleBulletSpan implements LeadingMarginSpan {
    private SpanStyler styler;
    /**
     * 0 draws a filled circle, 1 an outlined circle, and any other value a filled square.
     */
    private final int bulletType;
    private final Paint paint = SpanPaints.paint();
    private final RectF ovalBounds = SpanPaints.rectF();
    private final Rect rectBounds = SpanPaints.rect();
    private final static boolean flipped = false;

    public CircleBulletSpan(SpanStyler styler, int bulletType) {
        this.styler = styler;
        this.bulletType = bulletType;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return styler.getBlockMargin();
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paintParam, int x, int dr, int top, int baseLine, int bottom,
                                  CharSequence text, int start, int stop, boolean first, Layout layout) {
        // Only the first line of the paragraph where this span starts gets a bullet; the other
        // lines keep the margin but stay empty.
        if (!first || !SpanUtils.isSpanStart(start, text, this)) {
            return;
        }
        // The line's attributes are copied into this span's own paint, so applying the list style
        // leaves the caller's paint unchanged.
        paint.set(paintParam);
        styler.applyListItemStyle(paint);

        int saveCount = canvas.save();
        try {
            int containingFrameWidth = styler.getBlockMargin();
            // Text height rounded to the nearest pixel: ascent -28 and descent 8 give 36.
            int textH = (int) ((paint.descent() - paint.ascent()) + 0.5f);
            int shapeH = styler.getBulletWidth(textH);
            int shapeW = shapeH;
            // Gap that centres the shape in the margin: a margin of 48 and a shape of 12 leave 18
            // on each side.
            int diameterH = (containingFrameWidth - shapeW) / 2;
            int cx, right;

            if (flipped) {
                int layoutOffset = 0;
                if (dr < 0) {
                    layoutOffset = x - (layout.getWidth() - containingFrameWidth * bulletType);
                } else {
                    layoutOffset = containingFrameWidth * bulletType - x;
                }
                int start2 = (x + diameterH * dr);
                int end2 = (start2 + dr * shapeW);
                int start3 = Math.min(start2, end2);
                int end3 = Math.max(start2, end2);
                cx = start3 + layoutOffset * dr;
                right = end3 + layoutOffset * dr;
            } else {
                // cx holds the left edge. Left-to-right with x 0 gives 18 to 30; right-to-left
                // with x 1080 gives 1080 - 48 + 18 = 1050 to 1062, inside the margin 1032 to 1080.
                if (dr > 0) {
                    cx = x + diameterH;
                } else {
                    cx = x - containingFrameWidth + diameterH;
                }
                right = cx + shapeW;
            }
            // centre the shape vertically on the middle of the text
            int cy = baseLine + (int) ((paint.descent() + paint.ascent()) / 2 + 0.5f) - shapeH / 2;

            if (bulletType == 0 || bulletType == 1) {
                ovalBounds.set(cx, cy, right, cy + shapeH);
                paint.setStyle(this.bulletType == 0 ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawOval(ovalBounds, paint);
            } else {
                rectBounds.set(cx, cy, right, cy + shapeH);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rectBounds, paint);
            }
        } finally {
            // Restores the canvas even if drawing throws, so later spans draw on an unchanged
            // canvas state.
            canvas.restoreToCount(saveCount);
        }
    }
}
