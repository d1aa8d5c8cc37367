package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;

import app.model.FxModel;

/**
 * Abstract holder for the alternate knob panel's views. A subclass supplies them from its mapped
 * binding array and does the binding.
 */
abstract public class KlonCentaurSilverDriveBinding extends ViewDataBinding  {

	public final Guideline guidelineLeft;
	public final Guideline guidelineRight;
	public final ToggleButton powerToggle;
	public final ImageView logoImage;
	public final Guideline guidelineInnerTop;
	public final Guideline guidelineInnerBottom;
	public final Guideline guidelineMidA;
	public final Guideline guidelineMidB;
	public final Guideline guidelineMidC;
	public final Guideline guidelineMidD;
	public final Knob driveKnob;
	public final Knob bassKnob;
	public final Knob trebleKnob;
	public final ToggleButton boostToggle;

	/**
	 * Holds the model bound to this panel. It may be null, since setViewModel accepts null.
	 */
	protected FxModel viewModel;

	protected KlonCentaurSilverDriveBinding(Object _bindingComponent, 
	View view, int localFieldCount, Guideline guidelineLeft, Guideline guidelineRight
		, ToggleButton powerToggle, ImageView logoImage, Guideline guidelineInnerTop
		, Guideline guidelineInnerBottom, Guideline guidelineMidA, Guideline guidelineMidB
		, Guideline guidelineMidC, Guideline guidelineMidD, Knob driveKnob
		, Knob bassKnob, Knob trebleKnob, ToggleButton boostToggle) {
		// localFieldCount sets how many observables the subclass may register with
		// ViewDataBinding.
		super(_bindingComponent, view, localFieldCount);
		this.guidelineLeft = guidelineLeft;
		this.guidelineRight = guidelineRight;
		this.powerToggle = powerToggle;
		this.logoImage = logoImage;
		this.guidelineInnerTop = guidelineInnerTop;
		this.guidelineInnerBottom = guidelineInnerBottom;
		this.guidelineMidA = guidelineMidA;
		this.guidelineMidB = guidelineMidB;
		this.guidelineMidC = guidelineMidC;
		this.guidelineMidD = guidelineMidD;
		this.driveKnob = driveKnob;
		this.bassKnob = bassKnob;
		this.trebleKnob = trebleKnob;
		this.boostToggle = boostToggle;
		return;
	}

	/**
	 * Null is accepted, so a panel must be able to show no model at all.
	 */
	abstract public void setViewModel(@androidx.annotation.Nullable FxModel viewModel);

}
