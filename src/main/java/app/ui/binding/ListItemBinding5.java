/*
 * Holds final references to a list row's views (four labels, two icons, a button, two seek bars,
 * two guidelines and two layouts) and offers static inflate methods that build the row from its
 * layout resource through the data binding library. It carries no model field or setViewModel, so
 * any binding of values to these views happens elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

public abstract class ListItemBinding5 extends ViewDataBinding {

    public final Button actionButton;

    public final LinearLayout actionLayout;

    public final ImageView badgeIcon;

    public final LinearLayout contentLayout;

    public final Guideline endGuide;

    public final ImageView iconView;

    public final SeekBar panSeekBar;

    public final ConstraintLayout rootLayout;

    public final Guideline startGuide;

    public final TextView statusLabel;

    public final TextView subtitleLabel;

    public final TextView titleLabel;

    public final TextView valueLabel;

    public final SeekBar volumeSeekBar;

    /**
     * Parameter order differs from field order. With four TextViews, two SeekBars, two
     * LinearLayouts, two ImageViews and two Guidelines, swapping a same-typed pair compiles but
     * wires the wrong view.
     */
    protected ListItemBinding5(Object bindingComponent, View root, int localFieldCount
            , TextView titleLabel
            , ImageView iconView
            , LinearLayout contentLayout
            , TextView valueLabel
            , ImageView badgeIcon
            , Guideline startGuide
            , Guideline endGuide
            , LinearLayout actionLayout
            , TextView subtitleLabel
            , Button actionButton
            , SeekBar volumeSeekBar
            , SeekBar panSeekBar
            , TextView statusLabel
            , ConstraintLayout rootLayout) {

        super(bindingComponent, root, localFieldCount);
        this.titleLabel = titleLabel;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.valueLabel = valueLabel;
        this.badgeIcon = badgeIcon;
        this.startGuide = startGuide;
        this.endGuide = endGuide;
        this.actionLayout = actionLayout;
        this.subtitleLabel = subtitleLabel;
        this.actionButton = actionButton;
        this.volumeSeekBar = volumeSeekBar;
        this.panSeekBar = panSeekBar;
        this.statusLabel = statusLabel;
        this.rootLayout = rootLayout;
    }

    /**
     * Convenience form that delegates to the four-argument overload with a null binding component.
     */
    public static ListItemBinding5 inflate(LayoutInflater inflater
            , ViewGroup root
            , boolean attach) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attach, (Object)null);
    }

    public static ListItemBinding5 inflate(LayoutInflater inflater
            , ViewGroup root
            , boolean attach
            , Object bindingComponent) {

        // inflateInternal inflates the layout, attaches it to root when attach is true, and
        // returns the binding the library holds for that layout. The cast throws
        // ClassCastException if that binding is not a ListItemBinding5.
        return (ListItemBinding5) ViewDataBinding.inflateInternal(inflater, R.layout.L1, root, attach, bindingComponent);
    }
}
