/*
 * Binds a dialog's action row: two buttons, a header text view and a description text view are
 * filled from an ActionDialogFragment.Appearance, and the second button's click listener comes
 * from an ActionDialogFragment.ActionHandler. Each setter and the Appearance's observable title
 * sets one bit in dirtyFlags and requests a rebind. executeBindings then takes and clears the bits
 * and updates only the views whose mask matches. Bit 1 is the title observable, 2 the handler, 4
 * the appearance and 8 a full invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.utilities.ActionDialogFragment;

public class ActionButtonsBinding2 extends PresetBaseBinding2 {

    /**
     * Always returns false, so no variable can be set by id; callers must use setPresetInfo and
     * setPresetActions instead.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 8 before the
     * first pass runs.
     */
    private long dirtyFlags = -1L;

    public ActionButtonsBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills five slots: index 0 is the root layout, 1 and 2 the text views, 3 and
        // 4 the buttons; sViewsWithIds is null because no view is looked up by plain id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActionButtonsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (Button) bindings[3]
                , (Button) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );

        this.actionButton.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.secondaryButton.setTag(null);

        this.titleView.setTag(null);

        this.descriptionView.setTag(null);

        this.setRootTag(root);

        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTitleChange((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setPresetInfo(ActionDialogFragment.Appearance presetInfo) {
        this.presetInfo = presetInfo;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPresetActions(ActionDialogFragment.ActionHandler presetActions) {
        this.presetActions = presetActions;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a change that arrives during this
        // pass sets a fresh bit and gets its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ActionDialogFragment.ActionHandler actionButtonHandler = this.presetActions;
        View.OnClickListener actionButtonListener = null;
        ActionDialogFragment.Appearance info = this.presetInfo;

        String secondaryTitle = null;
        String mainTitle = null;
        String headerTitle = null;
        String mainTitleVal = null;

        // Mask 10 is 8|2. A null handler leaves the listener null, which clears the button's click
        // listener further down.
        if ((dirtyFlags & 10) != 0) {
            if (actionButtonHandler != null) {
                actionButtonListener = actionButtonHandler.getActionListener();
            }
        }

        // Mask 13 is 8|4|1. Example: setPresetInfo alone gives flags 4, so 4&12 is non-zero and
        // all three strings are read; a title change alone gives flags 1, so 1&12 is zero and only
        // descriptionView is updated.
        if ((dirtyFlags & 13) != 0) {
            if ((dirtyFlags & 12) != 0) {
                if (info != null) {
                    mainTitle = info.getNegativeTitle();
                    headerTitle = info.getDescription();
                    mainTitleVal = info.getActionTitle();
                }
            }
            ObservableField<String> titleField = null;
            if (info != null) {
                titleField = info.getTitle();
            }
            // Registers on the current title observable as local field 0 and drops any earlier
            // one, so an old Appearance's title stops triggering rebinds; a null field only
            // unregisters.
            updateRegistration(0, titleField);

            if (titleField != null) {
                secondaryTitle = titleField.get();
            }
        }

        // Mask 12 is 8|4. With a null Appearance all three texts are set to null.
        if ((dirtyFlags & 12) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, mainTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryButton, mainTitleVal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, headerTitle);
        }

        if ((dirtyFlags & 10) != 0) {
            this.secondaryButton.setOnClickListener(actionButtonListener);
        }

        if ((dirtyFlags & 13) != 0) {
            // descriptionView shows the observable title, so it updates without a new Appearance.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, secondaryTitle);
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
        // Assigns bit 8 instead of OR-ing it; every mask includes 8, so the next pass redraws
        // every view and re-registers the title.
        synchronized (this) {
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    private boolean onTitleChange(ObservableField<String> object, int fieldId) {
        // fieldId 0 means the whole observable changed: it sets bit 1 and returns true so the base
        // class schedules a rebind; other ids are ignored.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }
}
