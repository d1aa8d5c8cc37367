package app.textspan;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import app.textstyle.SpanStyler;

/**
 * Styles text through the styler and paints a highlight colour behind it.
 */
public class HighlightSpan extends MetricAffectingSpan {
    private final SpanStyler styler;

    public HighlightSpan(SpanStyler styler) {
        this.styler = styler;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        applyStyle(tp);
        // The background colour is set only when drawing, because it does not affect measurement.
        tp.bgColor = styler.getHighlightColor(tp);
    }

    /**
     * This method is called to tell how the text should be measured. Use this to
     * affect things like the typeface, text size, scale, and other properties that
     * affect how wide and tall the text is.
     */
    @Override
    public void updateMeasureState(TextPaint tp) {
        applyStyle(tp);
    }

    private void applyStyle(TextPaint tp) {
        styler.applyHighlightTextStyle(tp);
    }
}
