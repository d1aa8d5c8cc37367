/*
 * Paints a full-width background behind every line the paragraph lays out and styles the covered
 * text. The styler supplies the leading margin, the fill colour derived from the line's paint, and
 * the text style, which is applied alike when measuring and drawing so that widths match.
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

public class BackgroundSpan extends MetricAffectingSpan implements LeadingMarginSpan {
    private final SpanStyler styler;
    private final Paint paint = SpanPaints.paint();
    private final Rect bounds = SpanPaints.rect();

    public BackgroundSpan(SpanStyler styler) {
        this.styler = styler;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return styler.getBackgroundMargin();
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paramPaint, int x, int dr, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        paint.setStyle(Paint.Style.FILL);
        // The colour is recomputed from each line's paint on every draw, so it follows that paint.
        paint.setColor(styler.getBackgroundColor(paramPaint));

        int left, right;
        // dr is the paragraph direction. Left-to-right with x 0 on a 1080-wide canvas fills 0 to
        // 1080; right-to-left with x 1080 fills 1080 - 1080 = 0 to 1080.
        if (dr > 0) {
            left = x;
            right = canvas.getWidth();
        } else {
            right = x;
            left = x - canvas.getWidth();
        }
        bounds.set(left, top, right, bottom);
        canvas.drawRect(bounds, paint);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        applyTextStyle(tp);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        applyTextStyle(tp);
    }

    private void applyTextStyle(TextPaint tp) {
        styler.applyBackgroundTextStyle(tp);
    }
}
