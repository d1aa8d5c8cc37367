/*
 * Binds three LiveData values from a RecordingViewModel into the player screen: the selection
 * start label into subtitleView, the selection end label into titleView, and the formatted
 * duration into durationView. Changes arrive in two ways: setViewModel marks the view-model bit,
 * and onFieldChange marks the bit of whichever observed LiveData fired; both lead to a rebind.
 * executeBindings then reads and clears the dirty flags under the lock, re-registers observers for
 * the values it reads, and writes only the views whose bits are set. invalidateAll sets the bit
 * that every view's mask includes.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.RecordingViewModel;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixbevik.controls.WindowProgressBar;
import com.ixbevik.spark.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixbevik.spark.utilities.TimeFormatter;

public class PlayerBinding extends BasePlayerBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable ID is refused, so the view model can be set only through setViewModel.
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMapping;
    private final ConstraintLayout rootLayout5;
    // 1: selection start label, 2: duration, 4: selection end label, 8: view model, 16: everything
    private long dirtyFlags;

    public PlayerBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots: slots 1 to 3 hold the three observed text views and are absent from
        // viewIdMapping, while the root is at 0 and the rest are at 4 to 9.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewIdMapping));
    }

    private PlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of LiveData registration slots that onFieldChange and
        // executeBindings use, numbered 0 to 2.
        super(bindingComponent, root, 3, (Button) bindings[5],
                (Button) bindings[6], (TextView) bindings[3],
                (RecyclerView) bindings[8], (TextView) bindings[1],
                (ConstraintLayout) bindings[4], (TextView) bindings[2],
                (WindowProgressBar) bindings[9], (PlayerView) bindings[7]);
        // All bits are set so the binding is pending at once; invalidateAll below then narrows the
        // flags to 16.
        dirtyFlags = -1L;

        titleView.setTag(null);
        rootLayout5 = (ConstraintLayout) bindings[0];
        rootLayout5.setTag(null);
        subtitleView.setTag(null);
        durationView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot: 0 is the selection start label, 1 the duration, 2 the selection end
        // label. Each slot sets its own dirty bit.
        switch (localFieldId) {
            case 0:
                return onChangeTitleObservable((LiveData) object, fieldId);
            case 1:
                return onChangeDurationObservable((MutableLiveData) object, fieldId);
            case 2:
                return onChangeSubtitleObservable((LiveData) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-value change marks bit 1; that is field ID 0, which a LiveData update reports.
     * Any other ID returns false, so no rebind is requested.
     */
    private boolean onChangeTitleObservable(LiveData observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    /**
     * Follows the same rule but sets bit 2, so only durationView is refreshed.
     */
    private boolean onChangeDurationObservable(MutableLiveData observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        return true;
    }

    /**
     * Follows the same rule but sets bit 4, so only titleView is refreshed.
     */
    private boolean onChangeSubtitleObservable(LiveData observable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        return true;
    }

    @Override
    public void setViewModel(RecordingViewModel viewModel) {
        // Bit 8 is in every view's mask (0x19, 0x1a, 0x1c), so a new model refreshes all three
        // text views and moves each observer onto the new model's LiveData.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Flags are copied and cleared in one locked step, so a change that lands during the
            // rest of this method sets a fresh bit and triggers another pass rather than being
            // lost.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        RecordingViewModel vm = viewModel;
        String selectionEndLabel = null;
        String selectionStartLabel;
        String durationText;
        // 0x1f is the union of all five bits; with none set, nothing is read or written.
        if ((0x1fL & flags) != 0L) {
            // As an example, when only the selection start LiveData fires, flags is 1. 1 & 0x19 is
            // non-zero, but 1 & 0x1a and 1 & 0x1c are both 0, so only subtitleView is written.
            if ((flags & 0x19L) != 0L) {
                LiveData selectionStartLabelField;
                if (vm != null) {
                    selectionStartLabelField = vm.getSelectionStartLabel();
                } else {
                    selectionStartLabelField = null;
                }
                // Registering slot 0 even with null drops any observer left from an earlier model,
                // so a replaced LiveData stops setting bit 1.
                updateLiveDataRegistration(0, selectionStartLabelField);
                if (selectionStartLabelField != null) {
                    selectionStartLabel = (String) selectionStartLabelField.getValue();
                } else {
                    selectionStartLabel = null;
                }
            } else {
                selectionStartLabel = null;
            }
            if ((flags & 0x1aL) != 0L) {
                LiveData durationField;
                if (vm != null) {
                    durationField = vm.getDurationMs();
                } else {
                    durationField = null;
                }
                updateLiveDataRegistration(1, durationField);
                // safeUnbox turns a null value, or a missing LiveData, into 0, so the label is
                // built from a zero duration rather than failing.
                long duration = ViewDataBinding.safeUnbox(durationField != null ? (Long) durationField.getValue() : null);
                String formatted = TimeFormatter.INSTANCE.formatHoursMinutesSeconds(duration);
                // The label is a string resource, a space, then the formatted time.
                durationText = durationView.getResources().getString(R.string.ti)
                        + " " + formatted;
            } else {
                durationText = null;
            }
            if ((flags & 0x1cL) != 0L) {
                LiveData selectionEndLabelField;
                if (vm != null) {
                    selectionEndLabelField = vm.getSelectionEndLabel();
                } else {
                    selectionEndLabelField = null;
                }
                // Slot 2 is re-registered under the same rule as slot 0, so an earlier model's
                // end-label LiveData stops setting bit 4.
                updateLiveDataRegistration(2, selectionEndLabelField);
                if (selectionEndLabelField != null) {
                    selectionEndLabel = (String) selectionEndLabelField.getValue();
                }
            }
        } else {
            // No bit is set on this path, so none of the setText calls below runs either.
            durationText = null;
            selectionStartLabel = null;
        }

        // selectionEndLabel goes to titleView, and selectionStartLabel goes to subtitleView.
        if ((0x1cL & flags) != 0L) {
            TextViewBindingAdapter.setText(titleView, selectionEndLabel);
        }
        if ((flags & 0x19L) != 0L) {
            TextViewBindingAdapter.setText(subtitleView, selectionStartLabel);
        }
        if ((flags & 0x1aL) != 0L) {
            TextViewBindingAdapter.setText(durationView, durationText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is part of every mask, so a full invalidation rewrites all three views and
            // re-registers all three observers.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    static {
        viewIdMapping = new SparseIntArray();
        // Slot 4 is the ConstraintLayout handed to the base class as rootLayout; slot 0, the
        // inflated root, is kept separately in rootLayout5.
        viewIdMapping.put(R.id.rj, 4);
        viewIdMapping.put(R.id.j2, 5);
        viewIdMapping.put(R.id.W2, 6);
        viewIdMapping.put(R.id.pk, 7);
        viewIdMapping.put(R.id.e8, 8);
        viewIdMapping.put(R.id.Ij, 9);
    }
}
