/*
 * Binds two buttons, an icon and two labels inside a ConstraintLayout to an Appearance held in
 * primaryModel and an ActionHandler held in secondaryModel. Setters and observable callbacks only
 * OR bits into mDirtyFlags and request a rebind. executeBindings later snapshots and clears those
 * bits and refreshes just the views whose bits are set. Bit 0x1 marks the observed title field,
 * 0x2 the handler, 0x4 the appearance and 0x8 a full invalidation. The title ObservableField is
 * registered again on each relevant pass, so later changes to its contents come back through
 * onFieldChange.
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

import com.ixbevik.spark.utilities.ActionDialogFragment.ActionHandler;
import com.ixbevik.spark.utilities.ActionDialogFragment.Appearance;
import app.model.FxModel;

public class ActionButtonsBindingImpl extends DualActionBinding  {

    /**
     * Accepts no variable id and always returns false, so the models can be supplied only through
     * setPrimaryModel and setSecondaryModel.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout mRootView;
    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll replaces it with 0x8;
     * every read and write takes the lock on this.
     */
    private long mDirtyFlags = -1;

    public ActionButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are mapped: index 0 is the root layout and 1 to 5 are the tagged views. No
        // view is looked up by id because sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActionButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves one observable slot, used for the title field. Slot
        // mapping: 4 is the first button, 1 the icon, 5 the second button, 3 the first label and 2
        // the second label.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[4], (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[5], (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that mapBindings used to locate each view, now that the references are
        // held in fields.
        this.firstButton.setTag(null);
                this.iconView.setTag(null);
                this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
                this.secondButton.setTag(null);
                this.label1.setTag(null);
                this.label2.setTag(null);

        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the slot registered by updateRegistration(0, ...) in
        // executeBindings, so only the title field arrives here.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelField((ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelField(ObservableField<String> ViewModelField, int fieldId) {
        // Only fieldId 0 sets the 0x1 bit and reports a change; any other id is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPrimaryModel(@Nullable Appearance PrimaryModel) {

        // The field is written before the bit is set, so a rebind triggered by the bit sees the
        // new value.
        this.primaryModel = PrimaryModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setSecondaryModel(@Nullable ActionHandler SecondaryModel) {

        this.secondaryModel = SecondaryModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and zeroing under the lock means a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener secondaryModelOtherActionListener = null;
        java.lang.String primaryModelOtherActionTitle = null;
        android.view.View.OnClickListener secondaryModelActionListener = null;
        int primaryModelIconRes = 0;
        com.ixbevik.spark.utilities.ActionDialogFragment.ActionHandler secondaryModel = this.secondaryModel;
        com.ixbevik.spark.utilities.ActionDialogFragment.Appearance primaryModel = this.primaryModel;
        java.lang.String primaryModelDescription = null;
        java.lang.String primaryModelActionTitle = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelField = null;
        java.lang.String viewModelFieldGet = null;

        // Mask 0xa combines the handler bit and the full-invalidation bit. A null handler leaves
        // both listeners null, which removes the buttons' click listeners below.
        if ((dirtyFlags & 0xaL) != 0) {



                if (secondaryModel != null) {
                    // read secondaryModel.getOtherActionListener()
                    secondaryModelOtherActionListener = secondaryModel.getOtherActionListener();
                    // read secondaryModel.getActionListener()
                    secondaryModelActionListener = secondaryModel.getActionListener();
                }
        }
        // Mask 0xd covers the title-field bit as well as the appearance and full-invalidation
        // bits. Example: a change inside the title field gives flags 0x1, so 0x1 & 0xd is nonzero
        // and the title is read again, while 0x1 & 0xc is zero and the buttons, icon and
        // description are left as they are.
        if ((dirtyFlags & 0xdL) != 0) {


                if ((dirtyFlags & 0xdL) != 0) {
                        if (primaryModel != null) {
                            // read primaryModel.getTitle()
                            viewModelField = primaryModel.getTitle();
                        }
                        // Moves observation for local field 0 to the current title field, or to
                        // none when the appearance is null, so a replaced appearance stops feeding
                        // old title changes.
                        updateRegistration(0, viewModelField);


                        if (viewModelField != null) {
                            // read primaryModel.getTitle().get()
                            viewModelFieldGet = viewModelField.get();
                        }
                }
                // The remaining appearance values do not depend on the observed field, so they are
                // read again only for bit 0x4 or 0x8.
                if ((dirtyFlags & 0xcL) != 0) {
                        if (primaryModel != null) {
                            // read primaryModel.getOtherActionTitle()
                            primaryModelOtherActionTitle = primaryModel.getOtherActionTitle();
                            // read primaryModel.getDescription()
                            primaryModelDescription = primaryModel.getDescription();
                            // read primaryModel.getActionTitle()
                            primaryModelActionTitle = primaryModel.getActionTitle();
                            // read primaryModel.getIconRes()
                            primaryModelIconRes = primaryModel.getIconRes();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

                // The first button takes the other-action title and, further down, the
                // other-action listener. The second button takes the action title and the action
                // listener.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstButton, primaryModelOtherActionTitle);
                // The icon resource stays 0 when the appearance is null and is handed to
                // FxModel.bindIcon as it is.
                FxModel.bindIcon(this.iconView, primaryModelIconRes);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondButton, primaryModelActionTitle);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label1, primaryModelDescription);
        }
        if ((dirtyFlags & 0xaL) != 0) {

                this.firstButton.setOnClickListener(secondaryModelOtherActionListener);
                this.secondButton.setOnClickListener(secondaryModelActionListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

                // The second label shows the title field's current contents, or null when either
                // the appearance or its field is null.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label2, viewModelFieldGet);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set, including one added after the last snapshot, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x8 alone is included in every mask tested in
            // executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

}
