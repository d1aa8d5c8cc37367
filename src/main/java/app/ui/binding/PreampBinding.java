/*
 * Declares the typed views of a preamp panel binding: two images, a title, thirteen guidelines,
 * five knobs and one toggle, all final and set once by the constructor, plus an FxModel field for
 * subclasses. Concrete subclasses supply the views and decide through setViewModel how a model
 * reaches them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;

import app.model.FxModel;

public abstract class PreampBinding extends ViewDataBinding {
    public final Guideline bottomGuide;
    public final ImageView bottomImage;
    public final Guideline centerGuide;
    public final Guideline innerBottomGuide;
    public final Guideline innerLeftGuide;
    public final Guideline innerRightGuide;
    public final Guideline innerTopGuide;
    public final Knob knobBass;
    public final Knob knobGain;
    public final Knob knobMid;
    public final Knob knobTreble;
    public final Knob knobVolume;
    public final Guideline leftGuide;
    public final Guideline lowerGuide;
    public final Guideline middleGuide;
    public final Guideline peakGuide;
    public final Guideline rightGuide;
    public final TextView titleView;
    public final ToggleButton toggleSwitch;
    public final Guideline topGuide;
    public final ImageView topImage;
    public final Guideline upperGuide;
    /**
     * Only stored for subclasses; this class never reads it.
     */
    protected FxModel viewModel;

    /**
     * Parameters run in a different order from the field declarations, so a subclass must pass
     * views in exactly this sequence; swapping two guidelines or two knobs still compiles but
     * binds the wrong view.
     */
    protected PreampBinding(Object obj, View view, int i, ImageView topImage, ImageView bottomImage, Guideline leftGuide, Guideline rightGuide, Guideline topGuide, Guideline bottomGuide, TextView titleView, Guideline innerLeftGuide, Guideline innerRightGuide, Guideline innerTopGuide, Guideline innerBottomGuide, Guideline centerGuide, Guideline lowerGuide, Guideline middleGuide, Guideline upperGuide, Guideline peakGuide, Knob knobBass, Knob knobMid, Knob knobTreble, Knob knobGain, Knob knobVolume, ToggleButton toggleSwitch) {
        super(obj, view, i);
        this.topImage = topImage;
        this.bottomImage = bottomImage;
        this.leftGuide = leftGuide;
        this.rightGuide = rightGuide;
        this.topGuide = topGuide;
        this.bottomGuide = bottomGuide;
        this.titleView = titleView;
        this.innerLeftGuide = innerLeftGuide;
        this.innerRightGuide = innerRightGuide;
        this.innerTopGuide = innerTopGuide;
        this.innerBottomGuide = innerBottomGuide;
        this.centerGuide = centerGuide;
        this.lowerGuide = lowerGuide;
        this.middleGuide = middleGuide;
        this.upperGuide = upperGuide;
        this.peakGuide = peakGuide;
        this.knobBass = knobBass;
        this.knobMid = knobMid;
        this.knobTreble = knobTreble;
        this.knobGain = knobGain;
        this.knobVolume = knobVolume;
        this.toggleSwitch = toggleSwitch;
    }

    /**
     * The only abstract member; each concrete binding decides how a new model is applied to these
     * views.
     */
    public abstract void setViewModel(FxModel panelViewModel);
}
