/*
 * Abstract data-binding base for a layout with four guidelines, three toggles, a logo image and
 * one knob, plus the FxModel those views display. A generated subclass supplies setViewModel and
 * the binding logic. It passes its views through the protected constructor and reads viewModel
 * when it binds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

public abstract class ClonerChorusModBinding extends ViewDataBinding {

    /**
     * Protected so that a subclass's setViewModel can store the model and its binding pass can
     * read it.
     */
    protected FxModel viewModel;
    public final Guideline leftGuideline;
    public final ToggleButton powerToggle;
    public final ToggleButton toggleOne;
    public final Guideline topGuideline;
    public final Guideline bottomGuideline;
    public final ToggleButton toggleTwo;
    public final Guideline rightGuideline;
    public final ImageView logoView;
    public final Knob knob;

    /**
     * The parameter order differs from the field declaration order. Callers must pass views in
     * parameter order, because a swapped guideline or toggle still compiles.
     */
    protected ClonerChorusModBinding(Object bindingComponent, View view, int localFieldCount, Guideline leftGuideline, Guideline topGuideline,
                                      ToggleButton powerToggle, ImageView logoView, Guideline rightGuideline,
                                      Guideline bottomGuideline, Knob knob, ToggleButton toggleOne, ToggleButton toggleTwo) {
        // localFieldCount tells ViewDataBinding how many observable slots the subclass will
        // register.
        super(bindingComponent, view, localFieldCount);
        this.leftGuideline = leftGuideline;
        this.topGuideline = topGuideline;
        this.powerToggle = powerToggle;
        this.logoView = logoView;
        this.rightGuideline = rightGuideline;
        this.bottomGuideline = bottomGuideline;
        this.knob = knob;
        this.toggleOne = toggleOne;
        this.toggleTwo = toggleTwo;
    }

    public abstract void setViewModel(@Nullable FxModel viewModel);
}
