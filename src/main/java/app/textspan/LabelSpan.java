/*
 * Draws a text label in the leading margin of a paragraph's first line and grows the margin when
 * the label is wider than the block margin. measureSpans presets each label's width from a
 * TextView's paint before layout; drawLeadingMargin then re-measures with the list style and
 * updates that width for later margin queries.
 */
package app.textspan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

import app.textstyle.SpanStyler;
import app.textutil.SpanUtils;

public class LabelSpan implements LeadingMarginSpan {

    private final SpanStyler styler;
    private final String text;
    private final Paint paint = SpanPaints.paint();
    /**
     * Holds the label width when it exceeds the block margin, else 0; getLeadingMargin uses the
     * larger of the two.
     */
    private int measuredWidth;

    public LabelSpan(SpanStyler styler, String text) {
        this.styler = styler;
        this.text = text;
    }

    public static void measureSpans(TextView tv, CharSequence converted) {
        if (converted instanceof Spanned) {
            Spanned spanned = (Spanned) converted;
            int length = converted.length();
            LabelSpan[] labelSpans = spanned.getSpans(0, length, LabelSpan.class);
            if (labelSpans != null) {
                Paint p = tv.getPaint();
                for (LabelSpan span : labelSpans) {
                    // Measured with the view's plain paint, without the list style applied at draw
                    // time.
                    final int labelW = (int) (p.measureText(span.text) + 0.5f);
                    span.measuredWidth = labelW;
                }
            }
        }
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return Math.max(measuredWidth, styler.getBlockMargin());
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint pn, int x, int dr, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {

        if (!first || !SpanUtils.isSpanStart(start, text, this)) {
            return;
        }
        paint.set(pn);
        styler.applyListItemStyle(paint);
        int labelW = (int) (paint.measureText(this.text) + 0.5f);
        int space = styler.getBlockMargin();
        // a label wider than the margin widens the margin to fit it
        if (labelW > space) {
            // With a block margin of 48 and a label of 60 the margin becomes 60, but only from the
            // next getLeadingMargin call on.
            measuredWidth = labelW;
            space = labelW;
        } else {
            measuredWidth = 0;
        }
        // align the label to the inner edge of the margin
        if (dr > 0) {
            // With space 48 and a label of 30, left-to-right x 0 puts the text at 18, so it ends
            // at 48.
            x = x + space * dr - labelW;
        } else {
            x = x + dr * space;
        }
        canvas.drawText(this.text, x, baseline, paint);
    }
}
