/*
 * Draws a horizontal rule through the vertical middle of each covered line, from the margin
 * position to the canvas edge, without reserving any margin itself.
 */
package app.textspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import app.textstyle.SpanStyler;

public class LineSpan implements LeadingMarginSpan {
    private final SpanStyler styler;
    private final Paint paint = SpanPaints.paint();
    private final Rect bounds = SpanPaints.rect();

    public LineSpan(SpanStyler styler) {
        this.styler = styler;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return 0;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paramPaint, int x, int dr, int t, int baseline, int b,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        int midy = t + (b - t) / 2;
        paint.set(paramPaint);
        styler.applyLineStyle(paint);
        int lineH = (int) (paint.getStrokeWidth() + 0.5f);
        // A stroke width of 3 gives lineH 3 and halfH 2, so with top 100 and bottom 140 the bar
        // fills 118 to 122.
        int halfH = (int) (lineH / 2f + 0.5f);

        int left, right;
        // dr is the paragraph direction; for right-to-left the bar reaches left from x by a full
        // canvas width.
        if (dr > 0) {
            right = canvas.getWidth();
            left = x;
        } else {
            right = x;
            left = x - canvas.getWidth();
        }
        int ytop = midy - halfH;
        int ybot = midy + halfH;
        this.bounds.set(left, ytop, right, ybot);
        canvas.drawRect(bounds, paint);
    }
}
