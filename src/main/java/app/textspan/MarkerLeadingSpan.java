/*
 * Draws a vertical bar as tall as each covered line inside a block-wide leading margin; the styler
 * sets the bar's thickness and paint.
 */
package app.textspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import app.textstyle.SpanStyler;

public class MarkerLeadingSpan implements LeadingMarginSpan {
    private final SpanStyler styler;
    private final Paint paint = SpanPaints.paint();
    private final Rect bounds = SpanPaints.rect();

    public MarkerLeadingSpan(SpanStyler styler) {
        this.styler = styler;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return styler.getBlockMargin();
    }

    @Override
    public void drawLeadingMargin(
            Canvas canvas,
            Paint paramPaint,
            int x,
            int dr,
            int t,
            int baseline,
            int b,
            CharSequence text,
            int start,
            int end,
            boolean first,
            Layout layout) {
        int thickness = styler.getMarkerWidth();
        paint.set(paramPaint);
        styler.applyMarkerStyle(paint);

        // The bar starts one thickness in from x toward the text. With thickness 4, left-to-right
        // x 0 fills 4 to 8; right-to-left x 1080 gives left 1076 and right 1072, which min and max
        // reorder to 1072 to 1076.
        final int left = x + dr * thickness;
        final int right = left + dr * thickness;
        int start2 = Math.min(left, right);
        int end2 = Math.max(left, right);
        bounds.set(start2, t, end2, b);

        canvas.drawRect(bounds, paint);
    }
}
