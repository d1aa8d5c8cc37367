/*
 * Binds a tabbed pager screen to a TabsViewModel through two LiveData values: the tabs-state text
 * appears on prevButton and the title text on mTextView, a TextView held only by this class.
 * Setting the model or a LiveData update sets bits in mDirtyFlags (0x1 state, 0x2 title, 0x4
 * model, 0x8 full invalidation) and requests a rebind. executeBindings then registers the LiveData
 * observers again and copies their current values into the two text views. The pager, tab layout,
 * frames and second button are only located and exposed, never bound.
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

import com.ixbevik.spark.R;
import tabs.TabsViewModel;

public class TabPagerBindingImpl extends MainTabsBinding2  {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These views carry no expressions, so they are located by id and placed into slots 3 to
        // 7: the frames in 3 and 6, a button in 4, the pager in 5 and the tab layout in 7.
        sViewsWithIds.put(R.id.qj, 3);
        sViewsWithIds.put(R.id.Fg, 4);
        sViewsWithIds.put(R.id.v3, 5);
        sViewsWithIds.put(R.id.v1, 6);
        sViewsWithIds.put(R.id.zi, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout mRootView;
    @NonNull
    private final TextView mTextView;
    private long mDirtyFlags = -1;

    public TabPagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots are mapped: 0 is the root, 1 the title text, 2 the prev button and 3 to 7
        // the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TabPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2: slot 0 observes the tabs-state LiveData and slot 1 the title
        // LiveData.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[6], (androidx.viewpager2.widget.ViewPager2) bindings[5]
            , (android.widget.Button) bindings[2], (android.widget.Button) bindings[4]
            , (com.google.android.material.tabs.TabLayout) bindings[7], (android.widget.FrameLayout) bindings[3]
            );
        this.prevButton.setTag(null);
                this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
                // The title TextView is not a field of the base class, so it is kept here for
                // executeBindings.
                this.mTextView = (TextView) bindings[1];
        this.mTextView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTabsState((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1:
                return onChangeTabsTitle((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets bit 0x1 and reports a change; other ids return false.
     */
    private boolean onChangeTabsState(androidx.lifecycle.MutableLiveData TabsState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTabsTitle(androidx.lifecycle.MutableLiveData TabsTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable TabsViewModel Model) {
        // Bit 0x4 lies in both 0xd and 0xe, so a new model reads and registers both LiveData
        // values again.
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelTabsState = null;
        java.lang.String modelTabsTitle = null;
        TabsViewModel model = this.model;
        androidx.lifecycle.LiveData modelTabsTitle1 = null;
        androidx.lifecycle.LiveData modelTabsState1 = null;

        // 0xd selects the tabs-state path and 0xe the title path. Example: a title update gives
        // flags 0x2, so 0x2 & 0xe is nonzero and the title is read again, while 0x2 & 0xd is zero
        // and the button text is kept.
        if ((dirtyFlags & 0xfL) != 0) {


                if ((dirtyFlags & 0xdL) != 0) {
                        if (model != null) {
                            // read model.getTabsState()
                            modelTabsState1 = model.getTabsState();
                        }
                        // Moves the observer for slot 0 to the current model's tabs-state
                        // LiveData, or to none when the model is null, so an old model's updates
                        // stop marking this binding dirty.
                        updateLiveDataRegistration(0, modelTabsState1);


                        if (modelTabsState1 != null) {
                            // read model.getTabsState().getValue()
                            modelTabsState = (String) modelTabsState1.getValue();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                        if (model != null) {
                            // read model.getTitle()
                            modelTabsTitle1 = model.getTitle();
                        }
                        updateLiveDataRegistration(1, modelTabsTitle1);


                        if (modelTabsTitle1 != null) {
                            // read model.getTitle().getValue()
                            modelTabsTitle = (String) modelTabsTitle1.getValue();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

                // The prev button's text comes from the tabs state rather than from a fixed label.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.prevButton, modelTabsState);
        }
        if ((dirtyFlags & 0xeL) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTextView, modelTabsTitle);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is contained in both text masks, so the pass after invalidation refreshes both
            // texts.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

}
