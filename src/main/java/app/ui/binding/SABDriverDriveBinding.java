/*
 * Abstract base for a data-bound layout with three knobs, three toggle buttons, a logo image and
 * eight guidelines, plus the FxModel a subclass binds them to. It only stores the views passed to
 * its constructor; setViewModel is left to a concrete subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.controls.Knob;

public abstract class SABDriverDriveBinding extends ViewDataBinding {
    /**
     * Protected so a subclass can read it during binding; it is assigned through setViewModel.
     */
    protected FxModel viewModel;
    public final Knob knobGain;
    public final Knob knobTone;
    public final Knob knobVolume;
    public final Guideline guidelineTop;
    public final Guideline guidelineLeft;
    public final Guideline guidelineRight;
    public final Guideline guidelineCenter;
    public final Guideline guidelineMiddle;
    public final Guideline guidelineInner;
    public final Guideline guidelineOuter;
    public final ImageView logoImage;
    public final ToggleButton powerToggle;
    public final ToggleButton toggleBypass;
    public final ToggleButton toggleMute;
    public final Guideline guidelineBottom;

    protected SABDriverDriveBinding(Object localFieldCount, View ComboOS, int arr, Guideline imageButton5, Guideline checkBox, ToggleButton textView9, ImageView guideline, Guideline guideline2, Guideline imageButton8, Guideline button3, Guideline guideline3, Guideline imageButton7, Guideline webView, Knob imageButton6, Knob relativeLayout3View, Knob powerToggle,
                                 ToggleButton imageButton10, ToggleButton powerImage) {
        // Arguments are positional, and their names differ from the fields they fill. The 6th
        // argument becomes powerToggle, and the 14th to 16th, all Knobs, become knobGain, knobTone
        // and knobVolume. Inside this constructor the bare name powerToggle means the Knob
        // parameter, not the field.
        super(localFieldCount, ComboOS, arr);
        this.guidelineTop = imageButton5;
        this.guidelineBottom = checkBox;
        this.powerToggle = textView9;
        this.logoImage = guideline;
        this.guidelineLeft = guideline2;
        this.guidelineRight = imageButton8;
        this.guidelineCenter = button3;
        this.guidelineMiddle = guideline3;
        this.guidelineInner = imageButton7;
        this.guidelineOuter = webView;
        this.knobGain = imageButton6;
        this.knobTone = relativeLayout3View;
        this.knobVolume = powerToggle;
        this.toggleBypass = imageButton10;
        this.toggleMute = powerImage;
    }

    public abstract void setViewModel(FxModel DialogViewModel);

}
