/*
 * Binds a settings layout to a JamGlobalSettings object. Two observables feed it: a string field
 * shown as title text (slot 0) and an int field that drives the slider (slot 1). Their changes set
 * dirty bits through onFieldChange and request a rebind, and executeBindings refreshes only what
 * the bits select. Four buttons get click listeners that forward to methods on the settings, and
 * slider progress is written back into the int field. Without setJamSettings the buttons have no
 * click listener, the title is null and progress is 0.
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

import com.ixbevik.controls.CircularSlider;
import com.ixbevik.spark.R;
import com.ixbevik.spark.aijam.JamGlobalSettings;
import com.ixbevik.spark.architecture.view.widget.RedDotStateButton;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.SeekBarBindingAdapter;

/**
 * Dirty bits are 0x1 for the title string field, 0x2 for the slider int field, 0x4 for new
 * settings and 0x8 for full invalidation.
 */
public class JamSettingsBinding2 extends JamSettingsBinding {

    /**
     * Returns false for every id; the settings can only be supplied through setJamSettings.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds;

    private final ConstraintLayout rootLayout;

    private final TextView titleText2;

    private final ImageButton actionImageButton;

    private final Button actionButton;

    /**
     * Each click listener is created once, on the first pass with settings, and then rebound to
     * every later settings object rather than recreated.
     */
    private FirstActionListener firstListener;

    private SecondActionListener secondListener;

    private ThirdActionListener thirdListener;

    private FourthActionListener fourthListener;

    // writes the slider position back into the settings
    private InverseBindingListener progressListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Setting the int field fires slot 1, which schedules setProgress with the same value.
            // SeekBarBindingAdapter.setProgress only calls setProgress when the value differs, so
            // the round trip stops there.
            int progress = sliderBar.getProgress();
            JamGlobalSettings settings = jamSettings;
            if (settings != null) {
                ObservableInt field = settings.getTransposeField();
                if (field != null) {
                    field.set(progress);
                }
            }
        }
    };

    // bits of the bindings still to be refreshed; all set until the first pass
    private long dirtyFlags = -1;

    public JamSettingsBinding2(DataBindingComponent bindingComponent, View view) {
        // The array has 28 slots. Index 0 is the root, 1 to 6 are tagged views kept here or in the
        // base, and 7 to 27 are found by id.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 28, includedLayouts, viewsWithIds));
    }

    private JamSettingsBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 2 is the number of observable slots, matching slots 0 and 1 registered in
        // executeBindings. Every index below must follow the layout's array order.
        super(bindingComponent, view, 2
                , (TextView) bindings[23]
                , (ConstraintLayout) bindings[15]
                , (SwitchCompat) bindings[16]
                , (TextView) bindings[21]
                , (TextView) bindings[22]
                , (SeekBar) bindings[24]
                , (TextView) bindings[12]
                , (Group) bindings[13]
                , (CircularSlider) bindings[8]
                , (Button) bindings[3]
                , (TextView) bindings[9]
                , (TextView) bindings[25]
                , (TextView) bindings[27]
                , (SeekBar) bindings[26]
                , (RedDotStateButton) bindings[2]
                , (ConstraintLayout) bindings[20]
                , null
                , (View) bindings[10]
                , (View) bindings[14]
                , (View) bindings[17]
                , (View) bindings[19]
                , (ConstraintLayout) bindings[11]
                , (RelativeLayout) bindings[7]
                , (LinearLayout) bindings[18]
                , (SeekBar) bindings[5]
        );
        this.confirmButton.setTag(null);
        this.redDotButton.setTag(null);
        // The root, the image button, the second title text and the action button are held in this
        // class rather than in the base; each has its lookup tag cleared.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionImageButton = (ImageButton) bindings[1];
        this.actionImageButton.setTag(null);
        this.titleText2 = (TextView) bindings[4];
        this.titleText2.setTag(null);
        this.actionButton = (Button) bindings[6];
        this.actionButton.setTag(null);
        this.sliderBar.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Slot 0 callback for the title string field; field id 0 marks 0x1, and other ids are ignored.
     */
    private boolean onChanged1(ObservableField observableField, int i) {
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 callback for the slider int field; field id 0 marks 0x2.
     */
    private boolean onIntChanged(ObservableInt observableInt, int i) {
        if (i == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * The casts depend on the slots used in executeBindings: 0 is the string field from
     * getTransposeText and 1 is the int field from getTransposeField.
     */
    @Override
    protected boolean onFieldChange(int i, Object localObject, int fieldId) {
        switch(i) {
            case 0:
                return onChanged1((ObservableField) localObject, fieldId);
            case 1:
                return onIntChanged((ObservableInt) localObject, fieldId);
        }
        return false;
    }

    @Override
    public void setJamSettings(JamGlobalSettings settings) {
        // Bit 0x4 makes the next pass rebind the click listeners to the new settings and register
        // both observables from it.
        this.jamSettings = settings;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Bits are snapshotted and cleared under the lock, so changes that arrive mid-pass set new
        // bits and start another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        JamGlobalSettings settings = this.jamSettings;
        int transpoloeInt = 0;
        FirstActionListener dataSettingJavaViewOnClickListener = null;
        SecondActionListener dataSettingJavaViewOnClickListener1 = null;
        ThirdActionListener dataSettingJavaViewOnClickListener2 = null;
        FourthActionListener dataSettingJavaViewOnClickListener3 = null;
        String transposeText = null;
        ObservableField<String> transposeField = null;
        ObservableInt field = null;
        if ((dirtyFlags & 0xFL) != 0L) {
            // 0xC (new settings or full invalidation) rebinds all four listeners. If settings is
            // null, every local stays null and the buttons lose their click listeners below.
            if ((dirtyFlags & 0xCL) != 0L) {
                if (settings != null) {
                    if (firstListener == null) {
                        firstListener = new FirstActionListener();
                        dataSettingJavaViewOnClickListener = firstListener;
                    } else {
                        dataSettingJavaViewOnClickListener = firstListener;
                    }
                    // bind stores the settings and returns the listener itself, since settings is
                    // non-null on this path.
                    dataSettingJavaViewOnClickListener = dataSettingJavaViewOnClickListener.bind(settings);
                }

                if (settings != null) {
                    if (secondListener == null) {
                        secondListener = new SecondActionListener();
                        dataSettingJavaViewOnClickListener1 = secondListener;
                    } else {
                        dataSettingJavaViewOnClickListener1 = secondListener;
                    }
                    dataSettingJavaViewOnClickListener1 = dataSettingJavaViewOnClickListener1.bind(settings);
                }

                if (settings != null) {
                    if (thirdListener == null) {
                        thirdListener = new ThirdActionListener();
                        dataSettingJavaViewOnClickListener2 = thirdListener;
                    } else {
                        dataSettingJavaViewOnClickListener2 = thirdListener;
                    }
                    dataSettingJavaViewOnClickListener2 = dataSettingJavaViewOnClickListener2.bind(settings);
                }

                if (settings != null) {
                    if (fourthListener == null) {
                        fourthListener = new FourthActionListener();
                        dataSettingJavaViewOnClickListener3 = fourthListener;
                    } else {
                        dataSettingJavaViewOnClickListener3 = fourthListener;
                    }
                    dataSettingJavaViewOnClickListener3 = dataSettingJavaViewOnClickListener3.bind(settings);
                }
        }

            // 0xD covers title changes plus 0x4 and 0x8. The local named transposeField here holds
            // the string field from getTransposeText.
            if ((dirtyFlags & 0xDL) != 0) {
                if (settings != null) {
                    transposeField = settings.getTransposeText();
                }
                updateRegistration(0, transposeField);

                if (transposeField != null) {
                    transposeText = transposeField.get();
                }
            }

            // 0xE covers slider value changes plus 0x4 and 0x8; a null settings object or a null
            // field leaves progress at 0.
            if ((dirtyFlags & 0xEL) != 0) {
                if (settings != null) {
                    field = settings.getTransposeField();
                }
                updateRegistration(1, field);

                if (field != null) {
                    transpoloeInt = field.get();
                }
            }
        }

        // Example: after setJamSettings the flags include 0x4, which matches 0xC, 0xD and 0xE, so
        // listeners, title and progress all refresh. 0x4 & 0x8 is zero, so the seek bar listener
        // is not reattached.
        if ((dirtyFlags & 0xCL) != 0) {
            this.confirmButton.setOnClickListener(dataSettingJavaViewOnClickListener);
            this.redDotButton.setOnClickListener(dataSettingJavaViewOnClickListener1);
            this.actionImageButton.setOnClickListener(dataSettingJavaViewOnClickListener2);
            this.actionButton.setOnClickListener(dataSettingJavaViewOnClickListener3);
        }
        if ((dirtyFlags & 0xDL) != 0) {
            TextViewBindingAdapter.setText(this.titleText2, transposeText);
        }
        if ((dirtyFlags & 0xEL) != 0) {
            SeekBarBindingAdapter.setProgress(this.sliderBar, transpoloeInt);
        }
        // The inverse listener goes in the attribute-changed position, so each progress change
        // calls progressListener. It is attached only on full invalidation because it reads
        // jamSettings at the moment it fires.
        if ((dirtyFlags & 0x8L) != 0) {
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.sliderBar, null, null, null, progressListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }


    /**
     * Attached to confirmButton and forwards clicks to updateSliderRange. bind returns null for
     * null settings, which would leave the view with no listener.
     */
    public static class FirstActionListener implements View.OnClickListener {
        private JamGlobalSettings settings;

        public FirstActionListener bind(JamGlobalSettings jamGlobalSettings) {
            this.settings = jamGlobalSettings;
            return (jamGlobalSettings == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.settings.updateSliderRange(view);
        }
    }

    /**
     * Attached to redDotButton; it follows the same bind pattern and forwards clicks to
     * onFeedbackClicked.
     */
    public static class SecondActionListener implements View.OnClickListener {
        private JamGlobalSettings settings;

        public SecondActionListener bind(JamGlobalSettings jamGlobalSettings) {
            this.settings = jamGlobalSettings;
            return (jamGlobalSettings == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.settings.onFeedbackClicked(view);
        }
    }

    /**
     * Attached to actionImageButton; it follows the same bind pattern and forwards clicks to
     * onDoneClicked.
     */
    public static class ThirdActionListener implements View.OnClickListener {
        private JamGlobalSettings settings;

        public ThirdActionListener bind(JamGlobalSettings jamGlobalSettings) {
            this.settings = jamGlobalSettings;
            return (jamGlobalSettings == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.settings.onDoneClicked(view);
        }
    }

    /**
     * Attached to actionButton; it follows the same bind pattern and forwards clicks to
     * showResetDialog.
     */
    public static class FourthActionListener implements View.OnClickListener {
        private JamGlobalSettings settings;

        public FourthActionListener bind(JamGlobalSettings jamGlobalSettings) {
            this.settings = jamGlobalSettings;
            return (jamGlobalSettings == null) ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.settings.showResetDialog(view);
        }
    }

    // view ids mapped to their slots in the bindings array
    static {
        // Views without binding expressions are located by id into slots 7 to 27.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rj, 7);
        viewsWithIds.put(R.id.P1, 8);
        viewsWithIds.put(R.id.T1, 9);
        viewsWithIds.put(R.id.Yf, 10);
        viewsWithIds.put(R.id.Wi, 11);
        viewsWithIds.put(R.id.U0, 12);
        viewsWithIds.put(R.id.b1, 13);
        viewsWithIds.put(R.id.Zf, 14);
        viewsWithIds.put(R.id.H0, 15);
        viewsWithIds.put(R.id.I0, 16);
        viewsWithIds.put(R.id.ag, 17);
        viewsWithIds.put(R.id.Fj, 18);
        viewsWithIds.put(R.id.bg, 19);
        viewsWithIds.put(R.id.lb, 20);
        viewsWithIds.put(R.id.J0, 21);
        viewsWithIds.put(R.id.K0, 22);
        viewsWithIds.put(R.id.F0, 23);
        viewsWithIds.put(R.id.L0, 24);
        viewsWithIds.put(R.id.w6, 25);
        viewsWithIds.put(R.id.y6, 26);
        viewsWithIds.put(R.id.x6, 27);
    }

}
