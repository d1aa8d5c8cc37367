/*
 * Binds a ProgressViewModel's five LiveData values to this panel: the progress label to titleText,
 * result-ready text to subtitleText, error state to captionText, the status message drawable to
 * logoImage, and the saved state, run through a string resource format, to valueText. Observable
 * slots 0 to 4 hold progress label, result ready, status message, error state and saved state,
 * marked by dirty bits 0x1, 0x2, 0x4, 0x8 and 0x10. setViewModel sets 0x20 and invalidateAll sets
 * 0x40. executeBindings takes and clears the bits, re-registers and rereads only the LiveData
 * whose own bit, the view-model bit or the full bit is set, then pushes those values to their
 * views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.viewmodel.ProgressViewModel;

import com.ixbevik.spark.R;

public class ControlPanelBinding5 extends ButtonBarBinding2 {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused here; the view model is set only through setViewModel.
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Seven views with IDs but no expressions fill array slots 6 to 12, after the root and
        // bound views in slots 0 to 5.
        sViewsWithIds.put(R.id.rj, 6);
        sViewsWithIds.put(R.id.j2, 7);
        sViewsWithIds.put(R.id.u2, 8);
        sViewsWithIds.put(R.id.de, 9);
        sViewsWithIds.put(R.id.h6, 10);
        sViewsWithIds.put(R.id.pg, 11);
        sViewsWithIds.put(R.id.d2, 12);
    }
    /**
     * All bits are set at creation, so a pass is pending until the first executeBindings; the
     * constructor's invalidateAll replaces this with 0x40.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout mRootView;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final TextView captionText;
    @NonNull
    private final TextView valueText;

    public ControlPanelBinding5(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ControlPanelBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five observable slots, one for each LiveData registered in executeBindings.
        super(bindingComponent, root, 5
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (ConstraintLayout) bindings[6]
            );
        this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[1];
        this.subtitleText.setTag(null);
        this.captionText = (android.widget.TextView) bindings[4];
        this.captionText.setTag(null);
        this.valueText = (android.widget.TextView) bindings[5];
        this.valueText.setTag(null);
        // logoImage and titleText are superclass fields but are bound here, so their mapping tags
        // are cleared too.
        this.logoImage.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags mean at least one view may be stale.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 lies in every mask used in executeBindings, so the next pass refreshes all
                // five views.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the registration calls in executeBindings, not the handler names:
        // slot 0 is the progress label, 1 result ready, 2 status message, 3 error state and 4
        // saved state.
        switch (localFieldId) {
            case 0 :
                return onChangeValue((LiveData) object, fieldId);
            case 1 :
                return onChangeLabel((MutableLiveData) object, fieldId);
            case 2 :
                return onChangeSubtitle((MutableLiveData) object, fieldId);
            case 3 :
                return onChangeCaption((MutableLiveData) object, fieldId);
            case 4 :
                return onChangeHeader((MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeValue(LiveData ViewModel, int fieldId) {
        // Only fieldId 0 sets the bit; any other id returns false and no rebind follows. The four
        // handlers below keep the same rule with bits 0x2, 0x4, 0x8 and 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLabel(MutableLiveData ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(MutableLiveData ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCaption(MutableLiveData ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeader(MutableLiveData ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ProgressViewModel ViewModel) {
        // Bit 0x20 is in every per-view mask, so a new view model rereads and re-registers all
        // five LiveData; notifyPropertyChanged(5) tells property observers.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so updates arriving during the pass set new
        // bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelProgressLabelGet = null;
        android.graphics.drawable.Drawable viewModelStatusMessageGet = null;
        java.lang.String viewModelResultReadyGet = null;
        java.lang.String viewModelErrorStateGet = null;
        ProgressViewModel viewModel = this.viewModel;
        java.lang.String viewModelSavedStateFormatted = null;

        // 0x7f is any of the seven bits; with none set all reads are skipped.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is the progress label bit 0x1 plus the view-model bit 0x20 and full bit 0x40;
            // each block below pairs its own slot bit with those two the same way, e.g. 0x70 is
            // 0x10, 0x20 and 0x40.
            if ((dirtyFlags & 0x61L) != 0) {
                    // read viewModel.getProgressLabel()
                    LiveData viewModelProgressLabel = (viewModel != null) ? viewModel.getProgressLabel() : null;
                    // Points slot 0 at the current view model's LiveData, replacing any previous
                    // one; with no view model it is given null.
                    updateLiveDataRegistration(0, viewModelProgressLabel);
                    // The value is cast to String, so a LiveData holding another type throws
                    // ClassCastException here; no view model or no value gives null text.
                    viewModelProgressLabelGet = (viewModelProgressLabel != null) ? (java.lang.String) viewModelProgressLabel.getValue() : null;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                    // read viewModel.getResultReady()
                    LiveData viewModelResultReady = (viewModel != null) ? viewModel.getResultReady() : null;
                    updateLiveDataRegistration(1, viewModelResultReady);
                    viewModelResultReadyGet = (viewModelResultReady != null) ? (java.lang.String) viewModelResultReady.getValue() : null;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                    // read viewModel.getStatusMessage()
                    LiveData viewModelStatusMessage = (viewModel != null) ? viewModel.getStatusMessage() : null;
                    updateLiveDataRegistration(2, viewModelStatusMessage);
                    // This value is cast to Drawable instead and goes to logoImage.
                    viewModelStatusMessageGet = (viewModelStatusMessage != null) ? (android.graphics.drawable.Drawable) viewModelStatusMessage.getValue() : null;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                    // read viewModel.getErrorState()
                    LiveData viewModelErrorState = (viewModel != null) ? viewModel.getErrorState() : null;
                    updateLiveDataRegistration(3, viewModelErrorState);
                    viewModelErrorStateGet = (viewModelErrorState != null) ? (java.lang.String) viewModelErrorState.getValue() : null;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                    // read viewModel.getSavedState()
                    LiveData viewModelSavedState = (viewModel != null) ? viewModel.getSavedState() : null;
                    updateLiveDataRegistration(4, viewModelSavedState);
                    java.lang.String viewModelSavedStateGet = (viewModelSavedState != null) ? (java.lang.String) viewModelSavedState.getValue() : null;
                    // insert the value into the R.string.P9 format
                    viewModelSavedStateFormatted = java.lang.String.format(valueText.getResources().getString(R.string.P9), viewModelSavedStateGet);
            }
        }
        // Each write uses the same mask that computed its value, so a view is touched only when
        // its input could have changed.
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelResultReadyGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.captionText, viewModelErrorStateGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, viewModelSavedStateFormatted);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // A null drawable, from no view model or no value, clears logoImage.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.logoImage, viewModelStatusMessageGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelProgressLabelGet);
        }
    }
}
