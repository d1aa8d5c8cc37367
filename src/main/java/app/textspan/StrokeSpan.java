/*
 * Styles covered text by level through the styler and, for levels 1 and 2, draws a bar along the
 * bottom of a line accepted by SpanUtils.isSpanEnd, running from the margin position to the canvas
 * edge. It reserves no margin, so it only uses the drawing hook.
 */
package app.textspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.MetricAffectingSpan;

import app.textstyle.SpanStyler;
import app.textutil.SpanUtils;

public class StrokeSpan extends MetricAffectingSpan implements LeadingMarginSpan {
    private final SpanStyler styler;
    private final int level;
    private final Paint paint = SpanPaints.paint();
    private final Rect bounds = SpanPaints.rect();

    public StrokeSpan(SpanStyler styler, int level) {
        this.styler = styler;
        this.level = level;
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        applyStroke(ds);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyStroke(ds);
    }

    private void applyStroke(TextPaint ds) {
        styler.applyStrokeTextStyle(ds, level);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return 0;
    }

    @Override
    public void drawLeadingMargin(
            Canvas canvas,
            Paint paramPaint,
            int left,
            int dr,
            int top,
            int baseline,
            int bottom,
            CharSequence text,
            int start,
            int end,
            boolean first,
            Layout layout) {

        // Levels other than 1 or 2 draw nothing on any line.
        if (!(level == 1 || level == 2) || !SpanUtils.isSpanEnd(end, text, this)) {
            return;
        }
        paint.set(paramPaint);
        styler.applyStrokeStyle(paint);
        float strokeWidth = paint.getStrokeWidth();
        // A zero or negative stroke width draws nothing.
        if (strokeWidth > 0) {
            // Bar top: bottom 140 with stroke 2.4 gives (int) 138.1 = 138, so the bar fills 138 to
            // 140.
            int ix0 = (int) (bottom - strokeWidth + 0.5f);
            // For right-to-left the bar reaches one canvas width to the left of the margin
            // position.
            if (dr > 0) {
                bounds.set(left, ix0, canvas.getWidth(), bottom);
            } else {
                bounds.set(left - canvas.getWidth(), ix0, left, bottom);
            }
            canvas.drawRect(bounds, paint);
        }
    }
}
