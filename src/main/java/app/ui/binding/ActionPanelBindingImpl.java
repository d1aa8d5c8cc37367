/*
 * Binds an action dialog's handler and appearance onto its views using a bitmask of dirty flags:
 * 0x1 means the appearance's observable title changed, 0x2 the handler was set, 0x4 the appearance
 * was set and 0x8 everything must be redone. Setters and the observable callback only raise bits
 * and request a rebind. executeBindings later takes and clears the mask under the lock and
 * refreshes just the views whose masks match. The title observable is re-registered on each text
 * pass, so title changes arrive through onFieldChange as local field 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixbevik.spark.utilities.ActionDialogFragment;

public class ActionPanelBindingImpl extends DialogBinding {

    /**
     * Reports every variable id as unhandled, so the handler and appearance can be set only
     * through setItem and setOption.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Both lookup tables are null: the layout has no included layouts and no views that must be
     * found by id, so all five views are located through their binding tags.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    ///////////////////////////////////////////////////////////////////////////
    // Data Variables
    ///////////////////////////////////////////////////////////////////////////

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    // lifecycle
    private long mDirtyFlags = -1L;

    ///////////////////////////////////////////////////////////////////////////
    // Static Methods
    ///////////////////////////////////////////////////////////////////////////

    static {

        sIncludes = null;
        sViewsWithIds = null;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Initializers
    ///////////////////////////////////////////////////////////////////////////

    public ActionPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a five-slot array, with slot 0 holding the root
        // layout and slots 1 to 4 the tagged views handed to the private constructor.
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root,
                        5,
                        sIncludes,
                        sViewsWithIds
                )
        );
    }

    private ActionPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 reserves one observable slot, the one used for the appearance's title.
        super(
                bindingComponent,
                root,
                1,
                (android.widget.Button) bindings[4],
                (android.widget.Button) bindings[3],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[1]
        );
        // Clearing the tags drops the markers mapBindings used to find the views, and setRootTag
        // then links this binding to the root view.
        this.confirmButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.cancelButton.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit and schedules the first bind, so the views are filled even if
        // no setter is ever called.
        invalidateAll();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Validate Methods
    ///////////////////////////////////////////////////////////////////////////

    private boolean onChangeOptionTitle(ObservableField<String> optionTitle, int fieldId) {

        // Field id 0 is the id data binding uses for a change of the observable as a whole; any
        // other id is ignored, and false means no rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }

        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the slot registered by updateRegistration in executeBindings, so only
        // the title observable reaches here.
        switch (localFieldId) {
            case 0:
                return onChangeOptionTitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void executeBindings() {

        // ready
        final long dirtyFlags;
        // The mask is read and cleared in one locked step, so a bit raised by another thread
        // during the bind survives for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // states
        final ActionDialogFragment.ActionHandler item = this.mItem;
        final ActionDialogFragment.Appearance option = this.mOption;

        // listeners
        View.OnClickListener confirmListener = null;

        // texts
        String optionTitle = null;
        String negativeHint = null;
        String positiveHint = null;
        String confirmHint = null;

        // get listener
        if ((dirtyFlags & 0xaL) != 0) {

            if (item != null) {

                confirmListener = item.getActionListener();
            }
        }

        // get text
        if ((dirtyFlags & 0xdL) != 0) {

            // 0xc covers appearance-set or full refresh; for example a mask of 0x1 passes the
            // outer 0xd test but not this one, so only the title is re-read.
            if ((dirtyFlags & 0xcL) != 0 && option != null) {

                confirmHint = option.getNegativeTitle();
                negativeHint = option.getDescription();
                positiveHint = option.getActionTitle();
            }

            ObservableField<String> optionTitleFlag = null;
            if (option != null) {

                optionTitleFlag = option.getTitle();
            }

            // Moves observation to the current appearance's title and drops any earlier one; with
            // a null appearance it only unregisters.
            updateRegistration(0, optionTitleFlag);

            if (optionTitleFlag != null) {

                optionTitle = optionTitleFlag.get();
            }
        }

        // set texts
        if ((dirtyFlags & 0xcL) != 0) {

            // Runs for masks with 0x4 or 0x8; with a null appearance the hints stay null and the
            // three views get null text.
            TextViewBindingAdapter.setText(this.cancelButton, confirmHint);
            TextViewBindingAdapter.setText(this.titleText, positiveHint);
            TextViewBindingAdapter.setText(this.descriptionText, negativeHint);
        }

        // set listeners
        if ((dirtyFlags & 0xaL) != 0) {

            // A null handler yields a null listener, which clears the click handler.
            this.titleText.setOnClickListener(confirmListener);
        }

        // set texts
        if ((dirtyFlags & 0xdL) != 0) {

            // For example setOption gives mask 0x4, which matches 0xd, so the new title lands here
            // in the same pass as the other texts.
            TextViewBindingAdapter.setText(this.confirmButton, optionTitle);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Invalidate Methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {

            return (mDirtyFlags != 0);
        }
    }

    @Override
    public void invalidateAll() {

        synchronized (this) {

            // Assigns rather than ORs: 0x8 falls inside each of the masks 0xa, 0xc and 0xd, so it
            // already covers all other bits.
            mDirtyFlags = 0x8L;
        }

        requestRebind();
    }

    @Override
    public void setItem(@Nullable ActionDialogFragment.ActionHandler item) {

        this.mItem = item;

        synchronized (this) {

            mDirtyFlags |= 0x2L;
        }

        // Tells property listeners that id 3 changed before the rebind is requested; setOption
        // does the same with id 1.
        notifyPropertyChanged(3);

        super.requestRebind();
    }

    @Override
    public void setOption(@Nullable ActionDialogFragment.Appearance option) {

        this.mOption = option;

        synchronized (this) {

            mDirtyFlags |= 0x4L;
        }

        notifyPropertyChanged(1);

        super.requestRebind();
    }
}
