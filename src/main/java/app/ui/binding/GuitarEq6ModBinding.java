/*
 * Abstract data-binding holder for an effect panel with seven sliders, power and bypass toggles, a
 * logo image and many ConstraintLayout guidelines. The constructor only stores the views a
 * generated subclass resolved from the layout, in the order that subclass passes them, and hands
 * the root and local field count to ViewDataBinding. The FxModel sits in the protected model
 * field, which nothing in this class assigns, and setModel is left for the subclass to implement.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.architecture.view.widget.tone.Slider;

import app.model.FxModel;

public abstract class GuitarEq6ModBinding extends ViewDataBinding {

    /**
     * The only nullable view in this class, so a layout variant may omit this guide and code using
     * it must check for null.
     */
    @Nullable
    public final Guideline bottomGuide;
    @NonNull
    public final Guideline centerGuide;
    @NonNull
    public final Guideline eighthGuide;
    @NonNull
    public final Guideline eleventhGuide;
    @NonNull
    public final Guideline endGuide;
    @NonNull
    public final Guideline fifthGuide;
    @NonNull
    public final Guideline firstGuide;
    @NonNull
    public final Slider bassSlider;
    @NonNull
    public final ToggleButton bypassToggle;
    @NonNull
    public final Slider inputSlider;
    @NonNull
    public final Slider gainSlider;
    @NonNull
    public final Slider midSlider;
    @NonNull
    public final Slider levelSlider;
    @NonNull
    public final ToggleButton powerToggle;
    @NonNull
    public final Slider presenceSlider;
    @NonNull
    public final Guideline fourthGuide;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final Guideline leftGuide;
    @NonNull
    public final Guideline ninthGuide;
    @NonNull
    public final Guideline rightGuide;
    @NonNull
    public final Guideline secondGuide;
    @NonNull
    public final Guideline seventhGuide;
    @NonNull
    public final Guideline sixthGuide;
    @NonNull
    public final Guideline startGuide;
    @NonNull
    public final Guideline tenthGuide;
    @NonNull
    public final Guideline thirdGuide;
    @NonNull
    public final Slider trebleSlider;
    @NonNull
    public final Guideline topGuide;

    /**
     * Nothing in this class assigns it, so it stays null until a subclass does.
     */
    protected FxModel model;

    /**
     * Parameter order differs from field declaration order; a subclass must pass views in exactly
     * this sequence, since positions, not names, decide which field each view lands in.
     */
    protected GuitarEq6ModBinding(Object _bindingComponent, View _root, int _localFieldCount, Guideline startGuide,
            Guideline endGuide, ToggleButton powerToggle, ImageView logoImage, Slider inputSlider, Slider gainSlider,
            Slider bassSlider, Slider midSlider, Slider trebleSlider, Slider presenceSlider, Slider levelSlider,
            Guideline topGuide, Guideline bottomGuide, Guideline leftGuide, Guideline rightGuide,
            Guideline centerGuide, Guideline firstGuide, Guideline secondGuide, Guideline thirdGuide,
            Guideline fourthGuide, Guideline fifthGuide, Guideline sixthGuide, Guideline seventhGuide,
            Guideline eighthGuide, Guideline ninthGuide, Guideline tenthGuide, Guideline eleventhGuide,
            ToggleButton bypassToggle) {
        // _localFieldCount tells ViewDataBinding how many observable slots to reserve for the
        // subclass's registrations.
        super(_bindingComponent, _root, _localFieldCount);
        this.startGuide = startGuide;
        this.endGuide = endGuide;
        this.powerToggle = powerToggle;
        this.logoImage = logoImage;
        this.inputSlider = inputSlider;
        this.gainSlider = gainSlider;
        this.bassSlider = bassSlider;
        this.midSlider = midSlider;
        this.trebleSlider = trebleSlider;
        this.presenceSlider = presenceSlider;
        this.levelSlider = levelSlider;
        this.topGuide = topGuide;
        this.bottomGuide = bottomGuide;
        this.leftGuide = leftGuide;
        this.rightGuide = rightGuide;
        this.centerGuide = centerGuide;
        this.firstGuide = firstGuide;
        this.secondGuide = secondGuide;
        this.thirdGuide = thirdGuide;
        this.fourthGuide = fourthGuide;
        this.fifthGuide = fifthGuide;
        this.sixthGuide = sixthGuide;
        this.seventhGuide = seventhGuide;
        this.eighthGuide = eighthGuide;
        this.ninthGuide = ninthGuide;
        this.tenthGuide = tenthGuide;
        this.eleventhGuide = eleventhGuide;
        this.bypassToggle = bypassToggle;
    }

    /**
     * Has no body here, so the concrete binding decides how a new model is stored and when views
     * are refreshed.
     */
    public abstract void setModel(@Nullable FxModel model);
}
