/*
 * Declares an abstract data-binding holder for a panel with a web view, back and action buttons, a
 * title, an icon, a waveform view and their RelativeLayout container. A subclass passes the views
 * to the protected constructor, which stores them in public final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.OverScrollWebView;
import com.ixbevik.spark.utilities.PGWaver;

public abstract class WebPanelBinding extends ViewDataBinding {

    @NonNull
    public final OverScrollWebView webView;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final RelativeLayout containerLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final PGWaver waveformView;

    /**
     * Parameter order differs from field order, with iconImage after titleText, so a subclass must
     * pass arguments in this order, not in the order the fields are declared.
     */
    protected WebPanelBinding(Object bindingComponent, View root, int localFieldCount, OverScrollWebView webView, ImageButton backButton, Button actionButton, RelativeLayout containerLayout, TextView titleText, ImageView iconImage, PGWaver waveformView) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.containerLayout = containerLayout;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.waveformView = waveformView;
    }

}
