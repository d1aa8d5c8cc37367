/*
 * Binds a preset item layout to an ActionDialogFragment.Appearance (presetItem) and an
 * ActionHandler (clickHandler). The appearance supplies the texts of three buttons and a text
 * view, an icon for an image, and an observable title shown in subtitleText. The handler supplies
 * the click listeners and nextButton's visibility. Setters only set dirty bits and request a
 * rebind. executeBindings takes and clears the bits, re-reading the handler for group 0xa and the
 * appearance for 0xc and 0xd.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

public class PresetItemBinding4 extends PresetBaseBinding {

    /**
     * Returns false for every id; the two variables are set only through setPresetItem and
     * setClickHandler.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only one view is found by layout id, in slot 7; slots 0 to 6 are the root and the tagged
        // views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.u2, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PresetItemBinding4(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 8-slot array, indices 0 to 7, which the private constructor unpacks
        // by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PresetItemBinding4(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable is watched: local field 0, the presetItem title.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.prevButton.setTag(null);
        this.nextButton.setTag(null);
        this.saveButton.setTag(null);
        this.titleText.setTag(null);
        this.previewImage.setTag(null);
        this.subtitleText.setTag(null);
        // Stores the binding on the root view and marks everything dirty for the first pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x8 alone passes 0xa, 0xc and 0xd, so a full pass reads both variables and binds every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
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

    /**
     * Bit 0x4 passes 0xc and 0xd, so the texts, icon and title are refreshed from the new
     * appearance and the title registration moves to it. The listeners and visibility taken from
     * clickHandler stay as they are.
     */
    @Override
    public void setPresetItem(@Nullable com.ixbevik.spark.utilities.ActionDialogFragment.Appearance PresetItem) {
        this.presetItem = PresetItem;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Bit 0x2 passes only 0xa, so only the click listeners and nextButton's visibility are
     * re-read.
     */
    @Override
    public void setClickHandler(@Nullable com.ixbevik.spark.utilities.ActionDialogFragment.ActionHandler ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((androidx.databinding.ObservableField) object, fieldId);
        }
        return false;
    }
    /**
     * A title change reported with fieldId 0 sets 0x1, which passes only 0xd and fails the inner
     * 0xc test, so only subtitleText is updated.
     */
    private boolean onChangeTitle(androidx.databinding.ObservableField Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and cleared under the lock, so changes made during the pass are kept
        // for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String otherActionTitle = null;
        java.lang.String actionTitle = null;
        java.lang.String description = null;
        android.view.View.OnClickListener clickHandlerGetOtherActionListener = null;
        int otherActionIcon = 0;
        java.lang.String title = null;
        int otherActionVisibility = 0;
        android.view.View.OnClickListener clickHandlerGetTipsListener = null;
        androidx.databinding.ObservableField presetItemTitle = null;
        android.view.View.OnClickListener clickHandlerGetActionListener = null;
        java.lang.String tipsLink = null;
        com.ixbevik.spark.utilities.ActionDialogFragment.Appearance presetItem = this.presetItem;
        com.ixbevik.spark.utilities.ActionDialogFragment.ActionHandler clickHandler = this.clickHandler;

        if ((dirtyFlags & 0xaL) != 0) {



                // With a null handler the listeners stay null and the visibility stays 0, which is
                // View.VISIBLE, so the buttons lose their click listeners and nextButton is shown.
                if (clickHandler != null) {
                    // read clickHandler.getOtherActionListener()
                    clickHandlerGetOtherActionListener = clickHandler.getOtherActionListener();
                    // read clickHandler.getTipsListener()
                    clickHandlerGetTipsListener = clickHandler.getTipsListener();
                    // read clickHandler.getOtherActionVisibility()
                    otherActionVisibility = clickHandler.getOtherActionVisibility();
                    // read clickHandler.getActionListener()
                    clickHandlerGetActionListener = clickHandler.getActionListener();
                }
        }
        // 0xd covers title (0x1), presetItem (0x4) and full invalidation (0x8). The inner 0xc test
        // limits the other getters to model changes, so a bare title change reads only the title.
        if ((dirtyFlags & 0xdL) != 0) {


            if ((dirtyFlags & 0xcL) != 0) {

                if (presetItem != null) {
                    // read presetItem.getIconRes(), the popup's icon
                    otherActionIcon = presetItem.getIconRes();
                    // read presetItem.getOtherActionTitle()
                    otherActionTitle = presetItem.getOtherActionTitle();
                    // read presetItem.getDescription()
                    description = presetItem.getDescription();
                    // read presetItem.getTipsContent()
                    tipsLink = presetItem.getTipsContent();
                    // read presetItem.getActionTitle()
                    actionTitle = presetItem.getActionTitle();
                }
            }

                // The title observable is fetched on every 0xd pass so that the registration at
                // slot 0 follows whichever observable the current presetItem returns.
                if (presetItem != null) {
                    // read presetItem.title
                    presetItemTitle = presetItem.getTitle();
                }

                // A null presetItem or title drops the registration and leaves subtitleText with
                // null text.
                updateRegistration(0, presetItemTitle);


                // The observable's value is cast to String, so the title must hold a String or
                // null.
                if (presetItemTitle != null) {
                    // read presetItem.title.get()
                    title = (java.lang.String) presetItemTitle.get();
                }
        }
        // prevButton shows the action title, nextButton the other action title, saveButton the
        // tips content and titleText the description, while previewImage gets the icon through
        // FxModel.bindIcon. A null presetItem passes null texts and icon 0.
        if ((dirtyFlags & 0xcL) != 0) {

            TextViewBindingAdapter.setText(this.prevButton, actionTitle);
            TextViewBindingAdapter.setText(this.nextButton, otherActionTitle);
            TextViewBindingAdapter.setText(this.saveButton, tipsLink);
            TextViewBindingAdapter.setText(this.titleText, description);
            app.model.FxModel.bindIcon(this.previewImage, otherActionIcon);
        }
        // nextButton's listener and its visibility both come from the handler and are refreshed
        // together.
        if ((dirtyFlags & 0xaL) != 0) {

            this.prevButton.setOnClickListener(clickHandlerGetActionListener);
            this.nextButton.setOnClickListener(clickHandlerGetOtherActionListener);
            this.nextButton.setVisibility(otherActionVisibility);
            this.saveButton.setOnClickListener(clickHandlerGetTipsListener);
        }
        // subtitleText is the only view fed by the observable title, so it is refreshed for title,
        // model and full changes alike.
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presetItem.title
        flag 1 (0x2L): clickHandler
        flag 2 (0x4L): presetItem
        flag 3 (0x8L): null
    flag mapping end*/
}
