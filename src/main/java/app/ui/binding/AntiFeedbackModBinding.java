/*
 * Abstract base for a pedal layout binding. It holds final references to eight guidelines, two
 * toggles, a logo image and three knobs, plus the nullable FxModel that a subclass stores in
 * setViewModel. The constructor only copies the views handed in by a concrete binding and passes
 * localFieldCount on to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.controls.Knob;

import app.model.FxModel;

abstract public class AntiFeedbackModBinding extends ViewDataBinding  {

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
	 * Left for subclasses to assign in setViewModel, and may be null.
	 */
	protected FxModel viewModel;

	protected AntiFeedbackModBinding(Object _bindingComponent, 
	View view, int localFieldCount, Guideline guidelineLeft, Guideline guidelineRight
		, ToggleButton powerToggle, ImageView logoImage, Guideline guidelineInnerTop
		, Guideline guidelineInnerBottom, Guideline guidelineMidA, Guideline guidelineMidB
		, Guideline guidelineMidC, Guideline guidelineMidD, Knob driveKnob
		, Knob bassKnob, Knob trebleKnob, ToggleButton boostToggle) {
		// localFieldCount sets how many observable registration slots a subclass may use with
		// updateRegistration.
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
	 * The parameter is marked Nullable, so an implementation must accept a null model.
	 */
	abstract public void setViewModel(@androidx.annotation.Nullable FxModel viewModel);

}
