/*
 * Binds the chord name of a ChordSelectionViewModel to the title text of a chord panel layout
 * through the data-binding runtime. The constructor maps the inflated views into an 11-slot array,
 * passes them to ChordPanelBindingBase and marks everything dirty. Afterwards setViewModel and
 * changes to the observed name field set bits in dirtyFlags, and executeBindings reads and clears
 * those bits, re-registers the name field and writes its current value into titleText. dirtyFlags
 * is touched both by callers and by the binding pass, so after construction it is only accessed
 * while holding the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;
import com.ixbevik.spark.aijam.ChordChartView;
import com.ixbevik.spark.aijam.ChordSelectionViewModel;

public class AiJamBinding extends ChordPanelBindingBase {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted here, so the view model can only be supplied through
        // setViewModel.
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids without binding tags to their slots in the bindings array; slot 0 is the
        // root and slot 1 is the tagged titleText, so these entries fill slots 2 to 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.H3, 2);
        sViewsWithIds.put(R.id.c9, 3);
        sViewsWithIds.put(R.id.u2, 4);
        sViewsWithIds.put(R.id.Cc, 5);
        sViewsWithIds.put(R.id.K3, 6);
        sViewsWithIds.put(R.id.L3, 7);
        sViewsWithIds.put(R.id.q, 8);
        sViewsWithIds.put(R.id.e2, 9);
        sViewsWithIds.put(R.id.f2, 10);
    }

    private final ConstraintLayout rootLayout;

    /**
     * Bit 0x1 means the chord name field changed, 0x2 means the view model was replaced, and 0x4
     * means a full invalidation; invalidateAll overwrites the initial all-ones value from the
     * constructor.
     */
    private long dirtyFlags = -1L;

    public AiJamBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private AiJamBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 leaves room for exactly one observed object, the chord name
        // field, which is registered under id 0 in executeBindings.
        super(bindingComponent, root, 1,
                (LinearLayout) bindings[8],
                (Button) bindings[9],
                (Button) bindings[10],
                (ImageButton) bindings[4],
                (ChordChartView) bindings[2],
                (NumberPicker) bindings[6],
                (NumberPicker) bindings[7],
                (TextView) bindings[1],
                (Guideline) bindings[3],
                (LinearLayout) bindings[5]);
        this.titleText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR, because bit 0x4 alone already passes the 0x7 mask
            // that executeBindings checks.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field id 0 is the slot that executeBindings registers the chord name
                // ObservableField under.
                return onChangeViewModelName((ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelName(ObservableField viewModelName, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the name dirty; returning true tells the runtime to schedule a
            // rebind.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ChordSelectionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared in one locked step, so a change that arrives during
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ChordSelectionViewModel viewModel = this.viewModel;
        ObservableField<String> viewModelName = null;
        String viewModelNameGet = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelName = viewModel.getChordName();
            }
            // Re-registering on every dirty pass moves the observer to the current model's field;
            // with a null view model the name is null and the slot stops observing.
            updateRegistration(0, viewModelName);
            if (viewModelName != null) {
                viewModelNameGet = viewModelName.get();
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // Any of the three bits rewrites the title. For example, setViewModel(null) sets 0x2,
            // the name stays null, and titleText receives null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelNameGet);
        }
    }

}
