/*
 * Exposes the seventeen views of a settings screen, among them a circular slider, two switches and
 * a scroll view, as public final fields, and inflates that screen from layout M1. Both inflate
 * overloads end in inflateInternal, whose result is cast to this type. The constructor only
 * forwards the root, subtree root and slot count to ViewDataBinding and stores the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.CircularSlider;
import com.ixbevik.controls.MainScrollView;
import com.ixbevik.spark.R;

public abstract class SettingsBinding extends ViewDataBinding {

    public final LinearLayout headerLayout;
    public final TextView titleLabel;
    public final LinearLayout contentLayout;
    public final TextView subtitleLabel;
    public final CircularSlider volumeSlider;
    public final Button resetButton;
    public final TextView valueLabel;
    public final ImageButton menuButton;
    public final Button applyButton;
    public final ConstraintLayout optionsLayout;
    public final SwitchCompat enableSwitch;
    public final ConstraintLayout settingsLayout;
    public final ConstraintLayout bottomLayout;
    public final SwitchCompat autoSwitch;
    public final ConstraintLayout previewLayout;
    public final MainScrollView scrollView;
    public final RelativeLayout rootRelativeLayout;

    /**
     * Parameters are matched by position. Several share a type, such as the two switches and the
     * four ConstraintLayouts, so swapped arguments would still compile and bind the wrong view.
     */
    protected SettingsBinding(Object root, View subtreeRoot, int localFieldCount, LinearLayout headerLayout, TextView titleLabel, LinearLayout contentLayout, TextView subtitleLabel, CircularSlider volumeSlider, Button resetButton, TextView valueLabel, ImageButton menuButton, Button applyButton, ConstraintLayout optionsLayout, SwitchCompat enableSwitch, ConstraintLayout settingsLayout, ConstraintLayout bottomLayout, SwitchCompat autoSwitch, ConstraintLayout previewLayout, MainScrollView scrollView, RelativeLayout rootRelativeLayout) {
        super(root, subtreeRoot, localFieldCount);

        this.headerLayout = headerLayout;

        this.titleLabel = titleLabel;

        this.contentLayout = contentLayout;

        this.subtitleLabel = subtitleLabel;

        this.volumeSlider = volumeSlider;

        this.resetButton = resetButton;

        this.valueLabel = valueLabel;

        this.menuButton = menuButton;

        this.applyButton = applyButton;

        this.optionsLayout = optionsLayout;

        this.enableSwitch = enableSwitch;

        this.settingsLayout = settingsLayout;

        this.bottomLayout = bottomLayout;

        this.autoSwitch = autoSwitch;

        this.previewLayout = previewLayout;

        this.scrollView = scrollView;

        this.rootRelativeLayout = rootRelativeLayout;

    }

    /**
     * Convenience form. attachToRoot decides whether the inflated view is added to root, and the
     * component argument ends up null.
     */
    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // the default component is fetched, but null is passed on
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * Inflates R.layout.M1 through inflateInternal with the given component. The cast throws
     * ClassCastException if the binding created for that layout is not a SettingsBinding.
     */
    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (SettingsBinding) inflateInternal(inflater, R.layout.M1, root, attachToRoot, component);
    }

}
