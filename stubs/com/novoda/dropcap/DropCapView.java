/*
 * Draws the first code point of the text at three times a 16sp copy size, both in black, and
 * indents the rest of the text beside it for as many copy lines as the cap is tall. The
 * constructor hands attrs to View but reads no sizes or colours from it, so this stub ignores the
 * styling set in XML, unlike the library's view, which takes these from its own XML attributes.
 */
package com.novoda.dropcap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Stand-in for the drop-cap library's view, which no registry serves: it shows a text whose first
 * letter is drawn three lines high, with the rest of the text beside it and then under it.
 */
public class DropCapView extends View {
    private final TextPaint copyPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint dropCapPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String dropCap = "";
    private String copy = "";
    private StaticLayout copyLayout;

    public DropCapView(Context context) {
        this(context, null);
    }

    public DropCapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        copyPaint.setTextSize(textSize);
        copyPaint.setColor(Color.BLACK);
        dropCapPaint.setTextSize(textSize * 3);
        dropCapPaint.setColor(Color.BLACK);
    }

    public void setText(String text) {
        String value = text == null ? "" : text;
        int split = value.isEmpty() ? 0 : value.offsetByCodePoints(0, 1);
        dropCap = value.substring(0, split);
        copy = value.substring(split);
        copyLayout = null;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        StaticLayout layout = layoutFor(Math.max(0, width - getPaddingLeft() - getPaddingRight()));
        float dropCapHeight = dropCap.isEmpty() ? 0 : dropCapPaint.descent() - dropCapPaint.ascent();
        int height = (int) Math.ceil(Math.max(layout.getHeight(), dropCapHeight)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(dropCap, getPaddingLeft(), getPaddingTop() - dropCapPaint.ascent(), dropCapPaint);
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        layoutFor(getWidth() - getPaddingLeft() - getPaddingRight()).draw(canvas);
        canvas.restore();
    }

    /** The text after the drop cap, indented by the cap's width for as many lines as the cap is high. */
    private StaticLayout layoutFor(int width) {
        if (copyLayout != null && copyLayout.getWidth() == width) {
            return copyLayout;
        }
        int margin = dropCap.isEmpty() ? 0 : (int) Math.ceil(dropCapPaint.measureText(dropCap) + copyPaint.measureText(" "));
        int lines = (int) Math.ceil((dropCapPaint.descent() - dropCapPaint.ascent()) / copyPaint.getFontSpacing());
        SpannableString text = new SpannableString(copy);
        text.setSpan(new LeadingMarginSpan.LeadingMarginSpan2() {
            @Override
            public int getLeadingMarginLineCount() {
                return lines;
            }

            @Override
            public int getLeadingMargin(boolean first) {
                return first ? margin : 0;
            }

            @Override
            public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                          CharSequence text, int start, int end, boolean first, Layout layout) {
            }
        }, 0, copy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        copyLayout = StaticLayout.Builder.obtain(text, 0, text.length(), copyPaint, Math.max(1, width))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build();
        return copyLayout;
    }
}
