/*
 * Fills a dialog-style panel of two buttons, an image and two text views from an
 * ActionDialogFragment Appearance and ActionHandler. setOption and setItem store their value, set
 * a dirty bit and ask for a rebind. The Appearance's title field is also observed, so its changes
 * set a bit of their own. executeBindings reads only the sources whose bits are set and updates
 * the matching views.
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

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.model.FxModel;

import com.ixbevik.spark.utilities.ActionDialogFragment;

public class ButtonGroupBinding extends ActionPanelBinding {

    /**
     * Returns false for every id; values arrive only through setOption and setItem.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts emptyBindings = null;
    /**
     * Null, so mapBindings gets no id-to-slot map; the constructor reads all six slots, the root
     * plus five views.
     */
    @Nullable
    private static final SparseIntArray idToIndex = null;

    private final ConstraintLayout rootLayout;

    // Dirty bits: 1 title field, 2 track item, 4 action item, 8 full rebind
    private long dirtyFlags = -1;

    /**
     * Six is the slot count: the root in slot 0 and the five views in slots 1 to 5.
     */
    public ButtonGroupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, emptyBindings, idToIndex));
    }

    /**
     * Passes 1 as the observed field count, the single slot used by updateRegistration(0, title).
     */
    private ButtonGroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (android.widget.Button) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.Button) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        this.confirmButton.setTag(null);
        this.alertImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cancelButton.setTag(null);
        this.alertTitle.setTag(null);
        this.labelA.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the title ObservableField and is the only slot.
        switch (localFieldId) {
            case 0 :
                return onChangeField((ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeField(ObservableField field, int fieldId) {
        // Only fieldId 0 sets bit 1, which refreshes just the title text.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setOption(@Nullable ActionDialogFragment.Appearance ActionItem) {
        // Bit 4 matches masks 0xc and 0xd, so a new Appearance re-reads its strings, icon and
        // title field.
        this.option = ActionItem;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable ActionDialogFragment.ActionHandler TrackItem) {
        // Bit 2 matches only mask 0xa, so a new handler changes just cancelButton's click
        // listener.
        this.item = TrackItem;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ActionDialogFragment.ActionHandler trackItem = this.item;
        ActionDialogFragment.Appearance actionItem = this.option;

        java.lang.String titleString = null;
        java.lang.String actionTitleString = null;
        int icon = 0;
        java.lang.String labelString = null;
        java.lang.String buttonString = null;
        android.view.View.OnClickListener clickListener = null;
        ObservableField title = null;

        // 0xa is bits 2 and 8. A null handler leaves clickListener null, and that null is then set
        // on cancelButton, removing any earlier listener.
        if ((dirtyFlags & 0xaL) != 0) {

                    if (trackItem != null) {
                        clickListener = trackItem.getActionListener();
                    }
        }
        // 0xd is bits 1, 4 and 8. A title field change alone (bit 1) skips the inner 0xc block, so
        // only the title is re-read.
        if ((dirtyFlags & 0xdL) != 0) {

                    if ((dirtyFlags & 0xcL) != 0) {

                                // With a null Appearance the strings stay null and icon stays 0,
                                // and those values are still pushed to the views below.
                                if (actionItem != null) {
                                    icon = actionItem.getIconRes();
                                    buttonString = actionItem.getNegativeTitle();
                                    labelString = actionItem.getDescription();
                                    actionTitleString = actionItem.getActionTitle();
                                }
                    }


                    if (actionItem != null) {
                        title = actionItem.getTitle();
                    }
                    // Points slot 0 at the current title field and drops any previous one; a null
                    // title leaves nothing observed.
                    updateRegistration(0, title);


                    if (title != null) {
                        titleString = (java.lang.String) title.get();
                    }
        }
        // confirmButton shows the negative title, cancelButton the action title and alertTitle the description;
        // labelA gets the title below.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.confirmButton, buttonString);
            FxModel.bindIcon(this.alertImage, icon);
            TextViewBindingAdapter.setText(this.cancelButton, actionTitleString);
            TextViewBindingAdapter.setText(this.alertTitle, labelString);
        }
        // Worked case: setItem and setOption before one pass give bits 2|4 = 6, so the 0xa, 0xc
        // and 0xd blocks all run.
        if ((dirtyFlags & 0xaL) != 0) {
            this.cancelButton.setOnClickListener(clickListener);


        }
        // labelA follows both title field changes and new Appearances.
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.labelA, titleString);
        }
    }
}
