/*
 * Concrete data binding that pushes an action handler and an appearance model into a panel's
 * action button and two text views. Setters and observable callbacks only set bits in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the lock and
 * refreshes only the views whose inputs changed. The appearance's observable title is registered
 * as local field 0, so a change to it sets bit 0x1 and reruns only the subtitle update.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.utilities.ActionDialogFragment;

public class ButtonPanelBinding2  extends ItemActionBinding  {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * The -1 start value is replaced by 0x8 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ButtonPanelBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 4 views into an array: index 0 is the root layout, and 1 to 3 go to
        // the superclass as subtitle, title and button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ButtonPanelBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable local field slot, which executeBindings uses for the
        // title.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings used to find these views; setRootTag
        // then records this binding on the root view.
        this.mboundView0.setTag(null);
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first full bind.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object observable, int fieldIndex) {
        // Only local field 0, the title ObservableField, is ever registered, so any other id is
        // ignored.
        switch (fieldId) {
            case 0: {
                return onFieldChanged((ObservableField) observable, fieldIndex);
            }
        }
        return false;
    }
    private boolean onFieldChanged(ObservableField object, int fieldId) {
        // Property id 0 means the whole value changed and sets the title bit 0x1; other ids return
        // false, so no rebind is requested.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setOption(@Nullable ActionDialogFragment.ActionHandler option) {
        this.option = option;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding with property id 3, then schedules executeBindings
        // instead of touching views here.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable ActionDialogFragment.Appearance item) {
        this.item = item;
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
        java.lang.String titleTitle = null;
        java.lang.String itemDescription = null;
        ObservableField title = null;
        ActionDialogFragment.ActionHandler option = this.option;
        java.lang.String itemActionTitle = null;
        ActionDialogFragment.Appearance item = this.item;
        android.view.View.OnClickListener optionActionListener = null;

        // 0xa is option (0x2) or invalidate all (0x8); only then is the click listener read again.
        if ((dirtyFlags & 0xaL) != 0) {



                if (option != null) {
                    // read option.actionListener
                    optionActionListener = option.getActionListener();
                }
        }
        // 0xd covers title (0x1), item (0x4) and invalidate all (0x8), so a title change alone
        // still rebuilds the subtitle.
        if ((dirtyFlags & 0xdL) != 0) {


                // Description and action title depend on item only, so a pure title change skips
                // them: flags 0x1 give 0x1 & 0xc = 0.
                if ((dirtyFlags & 0xcL) != 0 && item != null) {
                    // read item.description
                    itemDescription = item.getDescription();
                    // read item.actionTitle
                    itemActionTitle = item.getActionTitle();
                }


                if (item != null) {
                    // read item.title
                    title = item.getTitle();
                }
                // Registering even a null title drops the observer from any previous title, so a
                // replaced item stops triggering updates.
                updateRegistration(0, title);


                if (title != null) {
                    // read title.get()
                    titleTitle = (java.lang.String) title.get();
                }
        }
        // Runs only for item or full changes, the same condition under which the two strings were
        // read; the description goes into titleText.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, itemActionTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemDescription);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.actionButton.setOnClickListener(optionActionListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null item or null title leaves titleTitle null, which clears the subtitle text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, titleTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the 0x8 from invalidateAll, means a rebind is pending.
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x8 alone is enough because every guard in executeBindings
            // includes that bit.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): option
        flag 2 (0x4L): item
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
