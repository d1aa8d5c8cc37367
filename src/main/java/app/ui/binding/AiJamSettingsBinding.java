/*
 * Binds a jam-settings screen to a JamGlobalSettings object, keeping a transpose label, a slider
 * and four click targets in step with it. Setters and observable callbacks only set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under the
 * lock, and it touches only the views whose masks match. The slider works in both directions:
 * executeBindings pushes TransposeField into it, and seekBarListener writes user moves back into
 * the same field. The two observables are watched in registration slots 0 and 1, which is why the
 * superclass is told there are 2 local fields.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixbevik.controls.CircularSlider;
import com.ixbevik.controls.MainScrollView;
import com.ixbevik.spark.R;
import com.ixbevik.spark.aijam.JamGlobalSettings;
import com.ixbevik.spark.architecture.view.widget.RedDotStateButton;

public class AiJamSettingsBinding extends JamSettingsBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
  public AiJamSettingsBinding(DataBindingComponent bindingComponent, View rootView) {
    // mapBindings walks rootView and fills a 29-slot array. Slots 7 to 28 come from the id table
    // in sViewsWithIds, and slots 0 to 6 hold the root and the views this class binds directly.
    this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 29, sIncludes, sViewsWithIds));
  }
  private AiJamSettingsBinding(DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
    // Views are handed to the superclass by slot. confirmButton, redDotButton and sliderBar (slots
    // 3, 2 and 5) come back from it as inherited fields, which is why below they are only
    // un-tagged and not assigned.
    super(bindingComponent, rootView, 2
        , (TextView) bindings[24]
        , (ConstraintLayout) bindings[16]
        , (SwitchCompat) bindings[17]
        , (TextView) bindings[22]
        , (TextView) bindings[23]
        , (SeekBar) bindings[25]
        , (TextView) bindings[13]
        , (Group) bindings[14]
        , (CircularSlider) bindings[9]
        , (Button) bindings[3]
        , (TextView) bindings[10]
        , (TextView) bindings[26]
        , (TextView) bindings[28]
        , (SeekBar) bindings[27]
        , (RedDotStateButton) bindings[2]
        , (ConstraintLayout) bindings[21]
        , (MainScrollView) bindings[8]
        , (View) bindings[11]
        , (View) bindings[15]
        , (View) bindings[18]
        , (View) bindings[20]
        , (ConstraintLayout) bindings[12]
        , (RelativeLayout) bindings[7]
        , (LinearLayout) bindings[19]
        , (SeekBar) bindings[5]
      );
    this.confirmButton.setTag(null);
    this.redDotButton.setTag(null);
    // Slots 0, 1, 4 and 6 are kept in this class's own final fields, and each directly bound view
    // has its tag reset to null once it is stored.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.playButton = (ImageButton) bindings[1];
    this.playButton.setTag(null);
    this.valueText2 = (TextView) bindings[4];
    this.valueText2.setTag(null);
    this.resetButton = (Button) bindings[6];
    this.resetButton.setTag(null);
    this.sliderBar.setTag(null);
    setRootTag(rootView);
    // invalidateAll replaces the all-ones initial mask with 8. Because 8 falls inside every mask
    // tested in executeBindings, the first pass binds the text, the progress, the click listeners
    // and the slider listener together.
    invalidateAll();
  }


  @Override
  public boolean hasPendingBindings() {
    // Reports work pending while any bit is set: the all-ones initial value and invalidateAll both
    // make this true until executeBindings clears the mask.
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Setting 8 alone is enough to redo everything, because masks 12, 13 and 14 all include it
      // and it is the only bit that attaches seekBarListener.
      mDirtyFlags = 8L;
    }
    requestRebind();
  }
  // Writes the slider position back into jamSettings.TransposeField
  private InverseBindingListener seekBarListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // jamSettings is read at call time, so after setJamSettings swaps the object the slider
      // writes into the new one. With no settings object or no field, the move is dropped.
      final int progress = sliderBar.getProgress();
      JamGlobalSettings jamVar = jamSettings;
      if (jamVar != null) {
        ObservableInt transposeField = jamVar.getTransposeField();
        if (transposeField != null) {
          // The set notifies the slot-1 registration, so onChangeTransposeField marks bit 2 and
          // the slider is re-bound with the value it already shows.
          transposeField.set(progress);
        }
      }
    }
  };
  /**
   * The four listener instances are created lazily in executeBindings and reused on every later
   * pass; each pass only retargets them through withSettings.
   */
  private SecondJamClickListener secondClickListener;
  private FourthJamClickListener fourthClickListener;
  private FirstJamClickListener firstClickListener;
  private ThirdJamClickListener thirdClickListener;
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateRegistration: 0 for TransposeText and 1 for
    // TransposeField. Any other slot leaves the mask unchanged and returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeValue((ObservableField) object, fieldId);
      case 1 :
        return onChangeTransposeField((ObservableInt) object, fieldId);
    }
    return false;
  }
  private boolean onChangeValue(ObservableField TransposeText, int fieldId) {
    // Only property id 0 marks bit 0. A notification with any other id returns false and schedules
    // no rebind.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeTransposeField(ObservableInt TransposeField, int fieldId) {
    // Same rule as onChangeValue, but this one sets the 2 bit, which executeBindings tests through
    // mask 14.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setJamSettings(JamGlobalSettings jamSettings) {
    // The 4 bit stands for the settings object itself. Masks 12, 13 and 14 all contain it, so a
    // new object re-reads both observables, re-registers them and retargets the click listeners.
    this.jamSettings = jamSettings;
    synchronized(this) {
      mDirtyFlags |= 4L;
    }
    // Observers of this binding are told of the property change before the rebind is requested.
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear happen under the lock, so a change that arrives while views are being
    // updated sets fresh bits for the next pass and is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    JamGlobalSettings jamSettingsVar = jamSettings;
    FirstJamClickListener jamSettingsUpdateSliderRangeAndroidViewViewOnClickListener = null;
    ObservableField<String> TransposeText = null;
    java.lang.String TransposeTextValue = null;
    int TransposeFieldValue = 0;
    ThirdJamClickListener jamSettingsOnDoneClickedAndroidViewViewOnClickListener =  null;
    ObservableInt TransposeField = null;
    SecondJamClickListener jamSettingsOnFeedbackClickedAndroidViewViewOnClickListener = null;
    FourthJamClickListener jamSettingsShowResetDialogAndroidViewViewOnClickListener = null;

    // Worked example: a text change alone gives dirtyFlags 1, which passes mask 13 but not 12 or
    // 14, so only valueText2 is updated. setJamSettings gives 4, which passes 12, 13 and 14 but
    // not the step that needs the 8 bit.
    if ((dirtyFlags & 15) != 0) {
      if ((dirtyFlags & 12) != 0) {
        // With no settings object the four listener locals stay null, and the setOnClickListener
        // calls below then clear the click handlers.
        if (jamSettingsVar != null) {

          if (this.firstClickListener == null) {
            this.firstClickListener = new FirstJamClickListener();
          }
          jamSettingsUpdateSliderRangeAndroidViewViewOnClickListener = this.firstClickListener.withSettings(jamSettingsVar);;
          if (this.secondClickListener == null) {
            this.secondClickListener = new SecondJamClickListener();
          }
          jamSettingsOnFeedbackClickedAndroidViewViewOnClickListener = this.secondClickListener.withSettings(jamSettingsVar);
          if (this.thirdClickListener == null) {
            this.thirdClickListener = new ThirdJamClickListener();
          }
          jamSettingsOnDoneClickedAndroidViewViewOnClickListener = this.thirdClickListener.withSettings(jamSettingsVar);
          if (this.fourthClickListener == null) {
            this.fourthClickListener = new FourthJamClickListener();
          }
          jamSettingsShowResetDialogAndroidViewViewOnClickListener = this.fourthClickListener.withSettings(jamSettingsVar);;
        }
      }
      if ((dirtyFlags & 13) != 0) {

        if (jamSettingsVar != null) {
          // read jamSettings.TransposeText
          TransposeText = jamSettingsVar.getTransposeText();
        }
        // Registering even a null TransposeText replaces whatever slot 0 held, so text from a
        // previous settings object no longer triggers rebinds.
        updateRegistration(0, TransposeText);


        if (TransposeText != null) {
          // read jamSettings.TransposeText.get()
          TransposeTextValue = TransposeText.get();
        }
      }
      if ((dirtyFlags & 14) != 0) {

        if (jamSettingsVar != null) {
          // read jamSettings.TransposeField
          TransposeField = jamSettingsVar.getTransposeField();
        }
        updateRegistration(1, TransposeField);


        // If the field is missing, the slider is set to 0, the local's starting value.
        if (TransposeField != null) {
          // read jamSettings.TransposeField.get()
          TransposeFieldValue = TransposeField.get();
        }
      }
    }
    if ((dirtyFlags & 12) != 0) {
      // Click routing: confirmButton goes to updateSliderRange, redDotButton to onFeedbackClicked,
      // playButton to onDoneClicked and resetButton to showResetDialog.
      this.confirmButton.setOnClickListener(jamSettingsUpdateSliderRangeAndroidViewViewOnClickListener);
      this.redDotButton.setOnClickListener(jamSettingsOnFeedbackClickedAndroidViewViewOnClickListener);
      this.playButton.setOnClickListener(jamSettingsOnDoneClickedAndroidViewViewOnClickListener);
      this.resetButton.setOnClickListener(jamSettingsShowResetDialogAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 13) != 0) {

      TextViewBindingAdapter.setText(this.valueText2, TransposeTextValue);
    }
    if ((dirtyFlags & 14) != 0) {

      SeekBarBindingAdapter.setProgress(this.sliderBar, TransposeFieldValue);
    }
    if ((dirtyFlags & 8) != 0) {

      // This runs only on passes with the 8 bit, and only the inverse listener is given; the
      // start, stop and progress callbacks are passed as null.
      SeekBarBindingAdapter.setOnSeekBarChangeListener(this.sliderBar, (SeekBarBindingAdapter.OnStartTrackingTouch)null, (SeekBarBindingAdapter.OnStopTrackingTouch)null, (SeekBarBindingAdapter.OnProgressChanged)null, seekBarListener);
    }
  }
  // Listener Stub Implementations
  public static class FirstJamClickListener implements android.view.View.OnClickListener{
    private JamGlobalSettings value;
    /**
     * Stores the target and returns this only for a non-null target, so the result can go straight
     * to setOnClickListener. A null target yields no listener at all.
     */
    public FirstJamClickListener withSettings(JamGlobalSettings value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.updateSliderRange(arg0); 
    }
  }
  public static class SecondJamClickListener implements android.view.View.OnClickListener{
    private JamGlobalSettings value;
    /**
     * Same contract as FirstJamClickListener; clicks are forwarded with their view to
     * onFeedbackClicked.
     */
    public SecondJamClickListener withSettings(JamGlobalSettings value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.onFeedbackClicked(arg0); 
    }
  }
  public static class ThirdJamClickListener implements android.view.View.OnClickListener{
    private JamGlobalSettings value;
    /**
     * Same contract; clicks are forwarded with their view to onDoneClicked.
     */
    public ThirdJamClickListener withSettings(JamGlobalSettings value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.onDoneClicked(arg0); 
    }
  }
  public static class FourthJamClickListener implements android.view.View.OnClickListener{
    private JamGlobalSettings value;
    /**
     * Same contract; clicks are forwarded with their view to showResetDialog.
     */
    public FourthJamClickListener withSettings(JamGlobalSettings value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.showResetDialog(arg0); 
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): jamSettings.TransposeText
      flag 1 (0x2L): jamSettings.TransposeField
      flag 2 (0x4L): jamSettings
      flag 3 (0x8L): null
    flag mapping end*/
  private final ConstraintLayout rootLayout;
  private final TextView valueText2;
  private final ImageButton playButton;
  private final Button resetButton;
  /**
   * Maps view ids to slots 7 to 28 of the mapBindings array. These views are only passed to the
   * superclass and are not bound by this class.
   */
  private  final static SparseIntArray sViewsWithIds;
  private  final static ViewDataBinding.IncludedLayouts sIncludes;
  static {
    // The layout has no included layouts, so mapBindings receives null for them.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rj, 7);
    sViewsWithIds.put(R.id.wf, 8);
    sViewsWithIds.put(R.id.P1, 9);
    sViewsWithIds.put(R.id.T1, 10);
    sViewsWithIds.put(R.id.Yf, 11);
    sViewsWithIds.put(R.id.Wi, 12);
    sViewsWithIds.put(R.id.U0, 13);
    sViewsWithIds.put(R.id.b1, 14);
    sViewsWithIds.put(R.id.Zf, 15);
    sViewsWithIds.put(R.id.H0, 16);
    sViewsWithIds.put(R.id.I0, 17);
    sViewsWithIds.put(R.id.ag, 18);
    sViewsWithIds.put(R.id.Fj, 19);
    sViewsWithIds.put(R.id.bg, 20);
    sViewsWithIds.put(R.id.lb, 21);
    sViewsWithIds.put(R.id.J0, 22);
    sViewsWithIds.put(R.id.K0, 23);
    sViewsWithIds.put(R.id.F0, 24);
    sViewsWithIds.put(R.id.L0, 25);
    sViewsWithIds.put(R.id.w6, 26);
    sViewsWithIds.put(R.id.y6, 27);
    sViewsWithIds.put(R.id.x6, 28);
  }
}
