/*
 * Keeps an amp panel layout and an FxModel in sync in both directions. Model changes arrive
 * through onFieldChange, which only sets bits in dirtyFlags. The framework later runs
 * executeBindings, which reads those bits, re-registers observers for the active flag, the dsp id
 * and the params map, and pushes values into the icons, title, knob styles, knob values and toggle
 * states. User edits travel back through the seven InverseBindingListener fields, which write knob
 * values into the params map and toggle states into the active flag. Those listeners are attached
 * to the views only on a full rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.editor2.AmpFragment;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

import app.model.FxModel;
import app.model.FloatUtils;

/**
 * Binds a FxModel to five knobs, two toggles, two icons and a title in both directions.
 * Knob and toggle changes are written back into the model.
 */
public class AmpJhSuperLead100BindingImpl extends AmpJhSuperLead100Binding  {

    /**
     * Always returns false, so no variable can be set by id; the view model reaches this binding
     * only through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

	private static final ViewDataBinding.IncludedLayouts sBindingInfo =
			null;
	/**
	 * Maps view ids to slots 11 to 27 of the bindings array. Slots 0 to 10 are filled from the
	 * views' binding tags instead, which is why the constructor calls setTag(null) on those views.
	 */
	private static final SparseIntArray viewIdMap;
	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.T, 11);
		viewIdMap.put(R.id.S, 12);
		viewIdMap.put(R.id.B8, 13);
		viewIdMap.put(R.id.E8, 14);
		viewIdMap.put(R.id.H8, 15);
		viewIdMap.put(R.id.K8, 16);
		viewIdMap.put(R.id.N8, 17);
		viewIdMap.put(R.id.V8, 18);
		viewIdMap.put(R.id.g9, 19);
		viewIdMap.put(R.id.S8, 20);
		viewIdMap.put(R.id.f9, 21);
		viewIdMap.put(R.id.e9, 22);
		viewIdMap.put(R.id.d9, 23);
		viewIdMap.put(R.id.Z8, 24);
		viewIdMap.put(R.id.Y8, 25);
		viewIdMap.put(R.id.e1, 26);
		viewIdMap.put(R.id.d1, 27);
		}

	/**
	 * Each knob listener reads its knob and stores the value in the params map under a fixed key:
	 * drive (knobOne) key 1, bass (knobTwo) key 0, mid key 2, treble key 3, presence key 4.
	 * executeBindings reads the same keys back into the same knobs.
	 */
	private InverseBindingListener driveListener;
	private InverseBindingListener bassListener;
	private InverseBindingListener midListener;
	private InverseBindingListener trebleListener;
	private InverseBindingListener presenceListener;
	/**
	 * Both toggle listeners write into the same active flag, and executeBindings copies that one
	 * flag onto both toggles.
	 */
	private InverseBindingListener powerToggleListener;
	private InverseBindingListener boostToggleListener;
	private final ConstraintLayout rootLayout;

	// 1: active changed, 2: dsp id changed, 4: params changed, 8: view model set, 16: full rebind
	private long dirtyFlags;

	/**
	 * Collects 28 view slots (0 to 27) from the inflated tree and hands them to the private
	 * constructor.
	 */
	public AmpJhSuperLead100BindingImpl(DataBindingComponent bindingComponent, 
	View view) {
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view
			, 28, sBindingInfo, viewIdMap));
		return;
	}

	private AmpJhSuperLead100BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Passes 3 as the local field count, matching the three observer slots used by
		// updateRegistration: 0 for the active flag, 1 for the dsp id, 2 for the params map. The
		// casts fix which slot feeds each base-class field, so a layout change must keep the slot
		// numbers aligned.
		super(bindingComponent, root, 3, (ImageView)bindings[1], (ImageView)bindings[2]
			, (Guideline)bindings[12], (Guideline)bindings[11], (Guideline)bindings[27]
			, (Guideline)bindings[26], (TextView)bindings[3], (Guideline)bindings[13]
			, (Guideline)bindings[14], (Guideline)bindings[15], (Guideline)bindings[16]
			, (Guideline)bindings[17], (Guideline)bindings[20], (Guideline)bindings[18]
			, (Guideline)bindings[25], (Guideline)bindings[24], (Guideline)bindings[23]
			, (Guideline)bindings[22], (Guideline)bindings[21], (Guideline)bindings[19]
			, (Knob)bindings[9], (Knob)bindings[6], (Knob)bindings[8], (Knob)bindings[7]
			, (Knob)bindings[10], (ToggleButton)bindings[5], (ToggleButton)bindings[4]
			);
		driveListener = (new InverseBindingListener(){
			@Override
			public void onChange() {
				// Runs after a user change on knobOne. With no view model the value is dropped,
				// since there is nowhere to store it.
				float drive = app.model.FxModel.knobValueOf(knobOne);
				FxModel vm = AmpJhSuperLead100BindingImpl.this.viewModel;
				if (vm != null) {
					androidx.databinding.ObservableMap m = vm.getParams();
					FloatUtils.identity(drive);
					ViewDataBinding.setTo(m, 1, FloatUtils.identity(drive));
				}
				return;
			}
		}); 
		bassListener = (new InverseBindingListener(){
			@Override
			public void onChange() {
				float bass = app.model.FxModel.knobValueOf(knobTwo);
				FxModel vm = AmpJhSuperLead100BindingImpl.this.viewModel;
				if (vm != null) {
					androidx.databinding.ObservableMap m = vm.getParams();
					FloatUtils.identity(bass);
					ViewDataBinding.setTo(m, 0, FloatUtils.identity(bass));
				}
				return;
			}
		}); 
		midListener = (new InverseBindingListener(){
			@Override
			public void onChange() {
				float mid = app.model.FxModel.knobValueOf(knobThree);
				FxModel vm = AmpJhSuperLead100BindingImpl.this.viewModel;
				if (vm != null) {
					androidx.databinding.ObservableMap m = vm.getParams();
					FloatUtils.identity(mid);
					ViewDataBinding.setTo(m, 2, FloatUtils.identity(mid));
				}
				return;
			}
		}); 
		trebleListener = (new InverseBindingListener(){
			@Override
			public void onChange() {
				float treble = app.model.FxModel.knobValueOf(knobFour);
				FxModel vm = AmpJhSuperLead100BindingImpl.this.viewModel;
				if (vm != null) {
					androidx.databinding.ObservableMap m = vm.getParams();
					FloatUtils.identity(treble);
					ViewDataBinding.setTo(m, 3, FloatUtils.identity(treble));
				}
				return;
			}
		}); 
		presenceListener = (new InverseBindingListener(){
			@Override
			public void onChange() {
				float presence = app.model.FxModel.knobValueOf(knobFive);
				FxModel vm = AmpJhSuperLead100BindingImpl.this.viewModel;
				if (vm != null) {
					androidx.databinding.ObservableMap m = vm.getParams();
					FloatUtils.identity(presence);
					ViewDataBinding.setTo(m, 4, FloatUtils.identity(presence));
				}
				return;
			}
		}); 
		powerToggleListener = (new InverseBindingListener(){
			@Override
			public void onChange() {
				// Copies toggleOne's checked state into the active flag. A null view model or a
				// null flag leaves the model unchanged.
				boolean activeVar = AmpJhSuperLead100BindingImpl.this.toggleOne.isChecked();
				FxModel vm = AmpJhSuperLead100BindingImpl.this.viewModel;
				if (vm != null) {
					ObservableBoolean active = vm.getActive();
					if (active != null) {
						active.set(activeVar);
					}
				}
				return;
			}
		}); 
		boostToggleListener = (new InverseBindingListener(){
			@Override
			public void onChange() {
				// Same as the power listener but reads toggleTwo, so both toggles drive the same
				// flag.
				boolean activeVar = AmpJhSuperLead100BindingImpl.this.toggleTwo.isChecked();
				FxModel vm = AmpJhSuperLead100BindingImpl.this.viewModel;
				if (vm != null) {
					ObservableBoolean active = vm.getActive();
					if (active != null) {
						active.set(activeVar);
					}
				}
				return;
			}
		}); 
		// Starts with every bit set. invalidateAll below narrows this to 16, and 16 lies inside
		// masks 25, 26, 28 and 31, so the first executeBindings still updates every view and
		// attaches the listeners.
		dirtyFlags = -1L;
		// Clears the binding tags that mapBindings used to find these views.
		this.leftIcon.setTag(null);
		this.rightIcon.setTag(null);
		this.titleText.setTag(null);
		this.knobOne.setTag(null);
		this.knobTwo.setTag(null);
		this.knobThree.setTag(null);
		this.knobFour.setTag(null);
		this.knobFive.setTag(null);
		this.toggleOne.setTag(null);
		this.rootLayout = (ConstraintLayout)bindings[0];
		this.rootLayout.setTag(null);
		this.toggleTwo.setTag(null);
		setRootTag(root);
		invalidateAll();
		return;
	}

	/**
	 * Handles the dsp id field. fieldId 0 means the whole value changed, so bit 2 schedules an
	 * icon, title and knob style refresh. Returning true asks the framework to rebind.
	 */
	private boolean onChangeLabel(ObservableField obj, int fieldId) {
		boolean z = false;
		if (fieldId == 0) {
			synchronized(AmpJhSuperLead100BindingImpl.this) {
				dirtyFlags = (dirtyFlags | 2L);
	
			}
			z = true;
		}
		return z;
	}

	/**
	 * Bit 1 refreshes only the checked state of the two toggles.
	 */
	private boolean onChangeEnabled(ObservableBoolean obj, int fieldId) {
		boolean z = false;
		if (fieldId == 0) {
			synchronized(AmpJhSuperLead100BindingImpl.this) {
				dirtyFlags = (dirtyFlags | 1L);
	
			}
			z = true;
		}
		return z;
	}

	/**
	 * Bit 4 refreshes only the five knob values.
	 */
	private boolean onChangeValues(androidx.databinding.ObservableMap obj, int fieldId) {
		boolean z = false;
		if (fieldId == 0) {
			synchronized(AmpJhSuperLead100BindingImpl.this) {
				dirtyFlags = (dirtyFlags | 4L);
	
			}
			z = true;
		}
		return z;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
		boolean z;
		// localFieldId is the slot number passed to updateRegistration, so it picks the handler.
		// Any other slot is ignored.
		switch (localFieldId) {
		case 0 :
			 {
			z = this.onChangeEnabled(((ObservableBoolean) obj), fieldId);
			break;
		}
		case 1 :
			 {
			z = this.onChangeLabel(((ObservableField) obj), fieldId);
			break;
		}
		case 2 :
			 {
			z = this.onChangeValues(((androidx.databinding.ObservableMap) obj), fieldId);
			break;
		}
		default :
			 {
			z = false;
			break;
		}
		}
		return z;
	}

	@Override
	public void setViewModel(@androidx.annotation.Nullable FxModel viewModel) {
		// Bit 8 lies inside masks 25, 26 and 28, so a new model refreshes toggles, icons, title,
		// styles and knob values together. It does not rewire listeners, which needs bit 16.
		this.viewModel = viewModel;
		synchronized(AmpJhSuperLead100BindingImpl.this) {
			dirtyFlags = (dirtyFlags | 8L);
		}
		notifyPropertyChanged(5);
		super.requestRebind();
		return;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlagsOrigin;
		synchronized(AmpJhSuperLead100BindingImpl.this) {
			// Takes a snapshot and resets the flags under the lock. A change that arrives during
			// binding then sets a fresh bit and is handled on the next pass instead of being lost.
			dirtyFlagsOrigin = dirtyFlags;
			dirtyFlags = 0L;
		}
		FxModel viewModel = AmpJhSuperLead100BindingImpl.this.viewModel;
		boolean enable = false;
		int iconDspRes = 0;
		int iconCabRes = 0;
		String label = null;
		float paramOne = 0.0F;
		float paramTwo = 0.0F;
		float paramThree = 0.0F;
		float paramFour = 0.0F;
		float paramFive = 0.0F;
		int styleOne = 0;
		int styleTwo = 0;
		int styleThree = 0;
		int styleFour = 0;
		int styleFive = 0;
		// 31 covers all five bits. Inside it, each group reads the model only when its own bit,
		// bit 8 or bit 16 is set: 25 = 1+8+16, 26 = 2+8+16, 28 = 4+8+16.
		if ((dirtyFlagsOrigin & 31L) != 0L) {
			if ((dirtyFlagsOrigin & 25L) != 0L) {
				ObservableBoolean activeObservable = (viewModel != null)?viewModel.getActive():null;
				// Re-registers slot 0 against the current flag, so the flag of a replaced model
				// stops triggering this binding. With a null model the registration is cleared and
				// enable stays false.
				updateRegistration(0, activeObservable);
				if (activeObservable != null) {
					enable = activeObservable.get();
				}
			}
			ObservableField dspId = null;
			if ((dirtyFlagsOrigin & 26L) != 0L) {
				dspId = (viewModel != null)?viewModel.getDspId():null;
				updateRegistration(1, dspId);
				label = (dspId != null)?((String) dspId.get()):null;
				// Style index and params key line up per knob. For example, knobOne gets style
				// index 1 and params key 1, while knobTwo gets index 0 and key 0.
				styleTwo = AmpFragment.getKnobValue(label, 0);
				styleOne = AmpFragment.getKnobValue(label, 1);
				styleThree = AmpFragment.getKnobValue(label, 2);
				styleFour = AmpFragment.getKnobValue(label, 3);
				styleFive = AmpFragment.getKnobValue(label, 4);
				iconDspRes = AmpFragment.getBackgroundRes(label);
				iconCabRes = AmpFragment.getCabRes(label);
			}
			if ((dirtyFlagsOrigin & 28L) != 0L) {
				androidx.databinding.ObservableMap params = (viewModel != null)?viewModel.getParams():null;
				updateRegistration(2, params);
				Float knobTwoValueObject = (params != null)?((Float) params.get(0)):null;
				Float knobFiveValueObject = (params != null)?((Float) params.get(4)):null;
				Float knobOneValueObject = (params != null)?((Float) params.get(1)):null;
				Float knobThreeValueObject = (params != null)?((Float) params.get(2)):null;
				Float knobFourValueObject = (params != null)?((Float) params.get(3)):null;
				// A lookup yields null when the map or the key is missing. floatOrZero turns the
				// boxed value into the primitive float that bindKnobValue takes.
				paramTwo = FloatUtils.floatOrZero(knobTwoValueObject);
				paramFive = FloatUtils.floatOrZero(knobFiveValueObject);
				paramOne = FloatUtils.floatOrZero(knobOneValueObject);
				paramThree = FloatUtils.floatOrZero(knobThreeValueObject);
				paramFour = FloatUtils.floatOrZero(knobFourValueObject);
			}
		}
		// Views are written using the locals under the same masks that guarded the reads. The
		// defaults of null, 0 and false reach the views only when the model or its field is null.
		if ((dirtyFlagsOrigin & 26L) != 0L) {
			app.model.FxModel.bindIcon(this.leftIcon, iconDspRes);
			app.model.FxModel.bindIcon(this.rightIcon, iconCabRes);
			TextViewBindingAdapter.setText(this.titleText, label);
			this.knobOne.setKnobStyle(styleOne);
			this.knobTwo.setKnobStyle(styleTwo);
			this.knobThree.setKnobStyle(styleThree);
			this.knobFour.setKnobStyle(styleFour);
			this.knobFive.setKnobStyle(styleFive);
		}
		if ((dirtyFlagsOrigin & 28L) != 0L) {
			app.model.FxModel.bindKnobValue(this.knobOne, paramOne);
			app.model.FxModel.bindKnobValue(this.knobTwo, paramTwo);
			app.model.FxModel.bindKnobValue(this.knobThree, paramThree);
			app.model.FxModel.bindKnobValue(this.knobFour, paramFour);
			app.model.FxModel.bindKnobValue(this.knobFive, paramFive);
		}
		// Listener wiring runs only on bit 16, which invalidateAll sets. The listeners read
		// viewModel at call time, so swapping the model needs no rewiring.
		if ((dirtyFlagsOrigin & 16L) != 0L) {
			app.model.FxModel.bindKnobChange(this.knobOne, this.driveListener);
			app.model.FxModel.bindKnobChange(this.knobTwo, this.bassListener);
			app.model.FxModel.bindKnobChange(this.knobThree, this.midListener);
			app.model.FxModel.bindKnobChange(this.knobFour, this.trebleListener);
			app.model.FxModel.bindKnobChange(this.knobFive, this.presenceListener);
			// No plain checked-change listener is passed; only the inverse listener is attached.
			CompoundButtonBindingAdapter.setListeners(this.toggleOne, null, this.powerToggleListener);
			CompoundButtonBindingAdapter.setListeners(this.toggleTwo, null, this.boostToggleListener);
		}
		if ((dirtyFlagsOrigin & 25L) != 0L) {
			// Both toggles show the one active flag.
			CompoundButtonBindingAdapter.setChecked(this.toggleOne, enable);
			CompoundButtonBindingAdapter.setChecked(this.toggleTwo, enable);
		}
		return;
	}

	@Override
	public boolean hasPendingBindings() {
		// Any set bit, including the initial -1, means executeBindings still has work.
		synchronized(AmpJhSuperLead100BindingImpl.this) {
			if (dirtyFlags != 0L) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized(AmpJhSuperLead100BindingImpl.this) {
			// Overwrites rather than ORs, because 16 alone already falls inside every mask that
			// executeBindings tests.
			dirtyFlags = 16L;
		}
		requestRebind();
		return;
	}


}
