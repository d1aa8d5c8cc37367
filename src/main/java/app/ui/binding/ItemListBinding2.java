/*
 * Abstract data-binding base for a list-item layout that exposes nine of its views as final
 * fields: two images, two texts, three plain views, a button and a nested list. A subclass
 * constructor sets each field once. The static inflate methods inflate the layout through the
 * data-binding runtime, which builds the binding object for it; the cast requires that object to
 * extend this class.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

public abstract class ItemListBinding2 extends ViewDataBinding {

    public final ImageView iconView;
    public final TextView titleView;
    public final ImageView thumbnailView;
    public final TextView subtitleView;
    public final View dividerView;
    public final View highlightView;
    public final View overlayView;
    public final Button actionButton;
    public final RecyclerView listView;

    protected ItemListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                               ImageView iconView, TextView titleView, ImageView thumbnailView,
                               TextView subtitleView, View dividerView, View highlightView,
                               View overlayView, Button actionButton, RecyclerView listView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
        this.thumbnailView = thumbnailView;
        this.subtitleView = subtitleView;
        this.dividerView = dividerView;
        this.highlightView = highlightView;
        this.overlayView = overlayView;
        this.actionButton = actionButton;
        this.listView = listView;
    }

    public static ItemListBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The value returned here is not kept, and the overload below receives null as its
        // component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, parent, attachToParent, null);
    }

    public static ItemListBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
        // attachToParent is forwarded, so the runtime itself decides whether to add the root to
        // parent. The cast throws ClassCastException if the binding built for this layout is not
        // an ItemListBinding2.
        return (ItemListBinding2) ViewDataBinding.inflateInternal(inflater, R.layout.T0, parent, attachToParent, component);
    }
}
