/*
 * Binds a cloud tag result onto a row with a title text and two image buttons, tracking pending
 * work in a dirty mask: 0x1 means the item's hash-tag observable changed, 0x2 the item was set and
 * 0x4 a full refresh. setCloudItem and onFieldChange only raise bits and request a rebind.
 * executeBindings later takes and clears the mask, re-reads the title for masks touching 0x7 and
 * rewires the buttons for masks touching 0x6. The first button calls the item's cancel handler and
 * the second its confirm handler, through two listener objects created once and reused.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ixbevik.spark.R;
import com.ixbevik.spark.cloud.TagResultDialog;

public class CloudControlsBinding extends CloudItemBindingBase {

    /**
     * Reports every variable id as unhandled, so the item reaches this binding only through
     * setCloudItem.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    ///////////////////////////////////////////////////////////////////////////
    // Data Variables
    ///////////////////////////////////////////////////////////////////////////

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    private final ImageButton firstButton;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final ImageButton secondButton;

    // click events
    @Nullable
    private FirstClickListener mFirstListener;
    @Nullable
    private SecondClickListener mSecondListener;

    // lifecycle
    private long mDirtyFlags = -1L;

    ///////////////////////////////////////////////////////////////////////////
    // Static Methods
    ///////////////////////////////////////////////////////////////////////////

    static {

        sIncludes = null;
        // Two views are found by id rather than by tag and land in slots 4 and 5 of the mapped
        // array, which the constructor passes to the base as the content layout and the frame.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rj, 4);
        sViewsWithIds.put(R.id.Gi, 5);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Initializers
    ///////////////////////////////////////////////////////////////////////////

    public CloudControlsBinding(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        // mapBindings fills six slots: 0 is the root layout, 1 to 3 the tagged buttons and title,
        // and 4 and 5 the views listed in sViewsWithIds.
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root,
                        6,
                        sIncludes,
                        sViewsWithIds
                )
        );
    }

    private CloudControlsBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // The 1 reserves one observable slot, used for the item's hash tag.
        super(
                bindingComponent,
                root,
                1,
                (FrameLayout) bindings[5],
                (ConstraintLayout) bindings[4]
        );

        // content
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        // first
        this.firstButton = (ImageButton) bindings[1];
        this.firstButton.setTag(null);

        // second
        this.secondButton = (ImageButton) bindings[3];
        this.secondButton.setTag(null);

        // title
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);

        // Links the binding to the root after the mapping tags are cleared, then raises the
        // full-refresh bit so the first bind fills the views.
        setRootTag(root);
        invalidateAll();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Validate Methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {
            case 0:
                // Local field 0 is the slot registered by updateRegistration in executeBindings;
                // other ids are not watched.
                return onFieldChangeDirty((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onFieldChangeDirty(ObservableField<String> title, int fieldId) {

        switch (fieldId) {
            // Field id 0 is the id data binding uses for a change of the whole observable; it
            // marks the title dirty, and returning true asks for a rebind.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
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
        // Reading and clearing the mask in one locked step keeps any bit raised during the bind
        // for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // states
        final TagResultDialog item = this.cloudItem;

        // texts
        String itemTitle = null;

        // listeners
        FirstClickListener firstClickListener = null;
        SecondClickListener secondClickListener = null;

        // 0x7 includes the title bit, so a hash-tag change alone (mask 0x1) reaches this branch
        // but not the listener branch.
        if ((dirtyFlags & 0x7L) != 0) {

            ObservableField<String> itemTitleFlag = null;
            if (item != null) {
                itemTitleFlag = item.getHashTag();
            }

            // Moves observation to the current item's hash tag and drops any earlier registration;
            // a null item only unregisters.
            updateRegistration(0, itemTitleFlag);

            if (itemTitleFlag != null) {
                itemTitle = itemTitleFlag.get();
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {

            // With a null item both listeners stay null, so the buttons' click handlers are
            // cleared below.
            if (item != null) {

                FirstClickListener firstClickListenerValue = this.mFirstListener;
                if (firstClickListenerValue == null) {
                    firstClickListenerValue = new FirstClickListener();
                    this.mFirstListener = firstClickListenerValue;
                }
                // setItem returns the same reused listener when the item is non-null, so each
                // rebind updates the listener's item rather than creating a new object.
                firstClickListener = firstClickListenerValue.setItem(item);

                SecondClickListener secondClickListenerValue = this.mSecondListener;
                if (secondClickListenerValue == null) {
                    secondClickListenerValue = new SecondClickListener();
                    this.mSecondListener = secondClickListenerValue;
                }
                secondClickListener = secondClickListenerValue.setItem(item);
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {

            // For example setCloudItem gives mask 0x2: 0x2 & 0x6 is nonzero, so both buttons are
            // rewired, and 0x2 & 0x7 is nonzero, so the title is refreshed too.
            this.firstButton.setOnClickListener(firstClickListener);
            this.secondButton.setOnClickListener(secondClickListener);
        }

        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, itemTitle);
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

            // Assigns rather than ORs, since 0x4 already lies inside both masks 0x6 and 0x7.
            mDirtyFlags = 0x4L;
        }

        requestRebind();
    }

    @Override
    public void setCloudItem(@Nullable TagResultDialog item) {

        this.cloudItem = item;

        synchronized (this) {

            mDirtyFlags |= 0x2L;
        }

        // Tells property listeners that id 6 changed before the rebind is requested.
        notifyPropertyChanged(6);

        super.requestRebind();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Inner Class
    ///////////////////////////////////////////////////////////////////////////

    public static class FirstClickListener implements View.OnClickListener {

        private TagResultDialog item;

        /**
         * Returns null for a null item so the caller attaches null and clears the click handler;
         * otherwise returns this listener.
         */
        public FirstClickListener setItem(TagResultDialog value) {
            this.item = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View v) {

            // Forwards the click to the cancel handler of the item stored by setItem.
            this.item.onCancelClick(v);
        }
    }

    public static class SecondClickListener implements View.OnClickListener {

        private TagResultDialog item;

        public SecondClickListener setItem(TagResultDialog value) {
            this.item = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(View v) {

            // Forwards the click to the item's confirm handler; the view keeps this listener only
            // while a non-null item is bound.
            this.item.onConfirmClick(v);
        }
    }
}
