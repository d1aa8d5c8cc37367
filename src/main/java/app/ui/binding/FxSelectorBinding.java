/*
 * Binds an effect-selector row to an FxModel's active and enabled flags. Changes to those
 * observables, or a new model from setViewModel, set dirty bits. executeBindings then recomputes
 * only the affected values. The active flag controls the two indicator views' visibility and the
 * alpha of topDivider. The enabled flag picks titleLabel's text color and bottomDivider's
 * background. The only writes go to views; nothing flows back into the model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

import com.ixbevik.spark.R;

public class FxSelectorBinding extends ExpandablePanelBinding {

    /**
     * Returns false for every id, so the model can only be supplied through setViewModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Only slots 6 and 7 are found by view id. Slots 1 to 5 are found through binding tags and
     * slot 0 is the root, giving the size of 8 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.jc, 6);
        sViewsWithIds.put(R.id.Ab, 7);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private final android.view.View leftIndicator;
    private final android.view.View rightIndicator;
    // Dirty flag value.
    private long mDirtyFlags = -1L;

    public FxSelectorBinding(
            DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FxSelectorBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Two observed fields: slot 0 is the active flag and slot 1 is the enabled flag, matching
        // the ids used in updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.LinearLayout) bindings[6]
                , (android.view.View) bindings[3]
                , (android.view.View) bindings[2]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The two indicators are held only by this class rather than by ExpandablePanelBinding,
        // and only executeBindings changes them.
        this.leftIndicator = (android.view.View) bindings[1];
        this.leftIndicator.setTag(null);
        this.rightIndicator = (android.view.View) bindings[4];
        this.rightIndicator.setTag(null);
        this.titleLabel.setTag(null);
        this.topDivider.setTag(null);
        this.bottomDivider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit meanings: 0x1 means active changed, 0x2 means enabled changed, 0x4 means the
            // model was replaced, and 0x8 means a full refresh. The constructor's call makes the
            // first pass compute everything.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(FxModel ViewModel) {
        // Bit 4 lies in both 0xd and 0xe, so the next pass re-reads both flags from the new model.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // onChangeSelectedFlag handles slot 0, which is registered with the active flag, and
        // onChangeEnabledFlag handles slot 1, which is registered with enabled.
        switch (localFieldId) {
            case 0:
                return onChangeSelectedFlag((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeEnabledFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSelectedFlag(ObservableBoolean selectedFlag, int fieldId) {
        // Only fieldId 0 marks the binding dirty; other ids return false and request no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEnabledFlag(ObservableBoolean enabledFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock, so a change that arrives
        // during the pass is kept for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable bottomDividerAndroidBackgroundEnabled = null;
        boolean viewModelActiveGet = false;
        boolean viewModelEnabledGet = false;
        int leftIndicatorAndroidVisibilityViewModelActiveGetVISIBLEGONE = 0;
        int bottomDividerAndroidVisibilityViewModelActiveGetVISIBLEGONE = 0;
        FxModel viewModel = this.viewModel;
        androidx.databinding.ObservableBoolean viewModelEnabled = null;
        float topDividerAndroidAlphaViewModelActiveGetFloat0 = 0.0f;
        int viewModelEnabledGetViewModelTitleLabelAndroidTextColorViewModelEnabledGetInt0 = 0;
        androidx.databinding.ObservableBoolean viewModelActive = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x1|0x4|0x8. If active is null, viewModelActiveGet stays false, and the row
            // shows its inactive look: leftIndicator GONE, rightIndicator VISIBLE, and topDivider
            // at alpha 0.4.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.active
                        viewModelActive = viewModel.getActive();
                    }
                // Moves observation to the model's current active flag, or drops it when the flag
                // is null.
                updateRegistration(0, viewModelActive);


                if (viewModelActive != null) {
                    // read viewModel.active.get()
                    viewModelActiveGet = viewModelActive.get();
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelActiveGet) {
                            dirtyFlags |= 0x2080L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x1040L;
                            dirtyFlags |= 0x200L;
                    }
                }


                // read viewModel.active.get() ? View.VISIBLE : View.GONE
                leftIndicatorAndroidVisibilityViewModelActiveGetVISIBLEGONE = ((viewModelActiveGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.active.get() ? View.GONE : View.VISIBLE
                bottomDividerAndroidVisibilityViewModelActiveGetVISIBLEGONE = ((viewModelActiveGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read viewModel.active.get() ? 0.0f : 0.4f
                topDividerAndroidAlphaViewModelActiveGetFloat0 = ((viewModelActiveGet) ? (0.0f) : (0.4f));
            }
            // 0xe is 0x2|0x4|0x8. For example, if only enabled changed, dirtyFlags is 0x2: the
            // indicators and alpha are skipped, and only the title color and background are
            // recomputed.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enabled
                        viewModelEnabled = viewModel.getEnabled();
                    }
                // Moves observation to the model's current enabled flag, or drops it when the flag
                // is null. A null flag reads as false.
                updateRegistration(1, viewModelEnabled);


                if (viewModelEnabled != null) {
                    // read viewModel.enabled.get()
                    viewModelEnabledGet = viewModelEnabled.get();
                }
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelEnabledGet) {
                            dirtyFlags |= 0x820L;
                    }
                    else {
                            dirtyFlags |= 0x410L;
                    }
                }


                // read viewModel.enabled.get() ? @color/C : @color/B
                viewModelEnabledGetViewModelTitleLabelAndroidTextColorViewModelEnabledGetInt0 = androidx.databinding.ViewDataBinding.getColorFromResource(titleLabel, ((viewModelEnabledGet) ? (com.ixbevik.spark.R.color.C) : (com.ixbevik.spark.R.color.B)));
                // read viewModel.enabled.get() ? @drawable/sigpath_fx_selected_background : null
                bottomDividerAndroidBackgroundEnabled = ((viewModelEnabledGet) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(bottomDivider.getContext(), com.ixbevik.spark.R.drawable.sigpath_fx_selected_background)) : (null));
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.leftIndicator.setVisibility(leftIndicatorAndroidVisibilityViewModelActiveGetVISIBLEGONE);
            this.rightIndicator.setVisibility(bottomDividerAndroidVisibilityViewModelActiveGetVISIBLEGONE);
            // View.setAlpha exists only from API 11, so the alpha is applied only when the build
            // SDK is at least 11.
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 11) {
                this.topDivider.setAlpha(topDividerAndroidAlphaViewModelActiveGetFloat0);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.titleLabel.setTextColor(viewModelEnabledGetViewModelTitleLabelAndroidTextColorViewModelEnabledGetInt0);
            // When the row is disabled, the computed background is null, so the selected drawable
            // is removed rather than left in place.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.bottomDivider, bottomDividerAndroidBackgroundEnabled);
        }
    }
}
