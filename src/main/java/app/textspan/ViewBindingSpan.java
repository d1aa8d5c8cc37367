package app.textspan;

import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class ViewBindingSpan {
    // use weak reference to make it GC if the view is dead
    private final WeakReference<TextView> viewRef;

    public ViewBindingSpan(TextView view) {
        super();
        viewRef = new WeakReference<>(view);
    }

    /**
     * Keeps at most one binding per string: old ones are removed before a new one covering the
     * whole text is added.
     */
    public static void attach(Spannable string, TextView view) {
        // remove any previously attached spans
        ViewBindingSpan[] spans = string.getSpans(0, string.length(), ViewBindingSpan.class);
        if (spans != null) {
            for (ViewBindingSpan span : spans) {
                string.removeSpan(span);
            }
        }

        // INCLUSIVE_INCLUSIVE lets the span grow over text inserted at either end.
        string.setSpan(new ViewBindingSpan(view), 0, string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
}
