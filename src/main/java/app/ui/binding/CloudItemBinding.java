/*
 * Keeps a search panel's views in step with a SearchDialogFragment profile: the profile's
 * observable search text feeds the search field, its observable focus flag makes the LinearLayout
 * at bindings[3] visible or invisible, and its onCloseClicked and onClearClicked handlers become
 * click listeners on the cancel and save buttons. Each change sets a bit in mDirtyFlags (0x1
 * search text, 0x2 focus flag, 0x4 profile set, 0x8 full invalidation) and requests a rebind.
 * executeBindings then takes and clears the bits and refreshes only the views whose mask they
 * touch. Typing in the field flows back through mTextWatcher into the profile's search text, so
 * the field works both ways.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;
import com.ixbevik.spark.cloud.SearchDialogFragment;

public class CloudItemBinding extends CloudScreenBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted through this generic path, whatever the id; the profile reaches
        // the binding only through setProfile.
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views that have IDs but no binding expressions occupy array slots 5 to 9; slots 0 to 4
        // are the root and the views the expressions bind.
        sViewsWithIds.put(R.id.yf, 5);
        sViewsWithIds.put(R.id.Bf, 6);
        sViewsWithIds.put(R.id.nc, 7);
        sViewsWithIds.put(R.id.Di, 8);
        sViewsWithIds.put(R.id.zf, 9);
    }
    // views
    @NonNull
    private final ConstraintLayout mRootView;
    @NonNull
    private final LinearLayout mVisibilityView;
    // listeners
    private PrimaryClickListener mPrimaryClickListener;
    private SecondaryClickListener mSecondaryClickListener;
    // Inverse Binding Event Handlers
 private androidx.databinding.InverseBindingListener mTextWatcher = new androidx.databinding.InverseBindingListener() {
        // Runs when the search field's text changes and writes the new string into the profile's
        // search text; with no profile, or a profile whose getSearchText returns null, the edit is
        // not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of cloudProfile.getSearchText().get()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(searchField);
            // localize variables for thread safety
            // cloudProfile
            SearchDialogFragment cloudProfile = CloudItemBinding.this.profile;
            // cloudProfile.getSearchText()
            androidx.databinding.ObservableField<java.lang.String> cloudProfileSearchText = null;
            // cloudProfile != null
            boolean cloudProfileJavaLangObjectNull = false;



            cloudProfileJavaLangObjectNull = (cloudProfile) != (null);
            if (cloudProfileJavaLangObjectNull) {


                cloudProfileSearchText = cloudProfile.getSearchText();

                if (cloudProfileSearchText != null) {
                    // read cloudProfile.getSearchText().set(callbackArg_0);
                    cloudProfileSearchText.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Starts with every bit set, so hasPendingBindings reports true from creation; the
     * constructor's invalidateAll then replaces this with 0x8.
     */
    private long mDirtyFlags = -1L;

    public CloudItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 10 views, index 0 being the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CloudItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots are reserved: slot 0 for the profile's search text and slot 1 for
        // its focus flag, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[7]
            , (ConstraintLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.EditText) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[8]
            );
        // The tags that located these views during mapping are cleared once the views are
        // captured.
        this.cancelButton.setTag(null);
        this.saveButton.setTag(null);
        this.mRootView = (ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        this.mVisibilityView = (android.widget.LinearLayout) bindings[3];
        this.mVisibilityView.setTag(null);
        this.searchField.setTag(null);
        setRootTag(root);
        // Queues the first full pass, which is also the pass that attaches the text watcher.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs 0x8, the one bit present in every mask in
                // executeBindings, so the next pass recomputes all views and reattaches the text
                // watcher.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the search text and slot 1 the focus flag, as registered in executeBindings;
        // any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeName((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeName(ObservableField<String> ViewModel, int fieldId) {
        // Only fieldId 0, a change of the whole observable, sets bit 0x1; other property ids
        // return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabled(ObservableBoolean ViewModel, int fieldId) {
        // Same rule as onChangeName, but for the focus flag and bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setProfile(@Nullable SearchDialogFragment Profile) {
        // Bit 0x4 lies in the listener, visibility and text masks, so a new profile rewires all
        // three; notifyPropertyChanged(7) informs this binding's own property observers.
        this.profile = Profile;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String cloudProfileSearchTextE = null;
        int boolJavaLangObjectNull1VISIBLEBooleanGetEInt0x4 = 0;
        androidx.databinding.ObservableBoolean cloudProfileSearchFocused = null;
        // Flags are copied and cleared under the lock before any work, so a change arriving
        // mid-pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener cloudProfileOnCloseClickedAndroidViewViewAndroidViewViewOnClickListenerNull = null;
        SearchDialogFragment cloudProfile = this.profile;
        boolean cloudProfileJavaLangObjectNull = false;
        boolean boolJavaLangObjectNull1 = false;
        androidx.databinding.ObservableField<java.lang.String> cloudProfileSearchText = null;
        android.view.View.OnClickListener cloudProfileOnClearClickedAndroidViewViewAndroidViewViewOnClickListenerNull1 = null;
        boolean boolJavaLangObjectNull2 = false;


        // 0xf covers all four bits; with none set the whole read phase is skipped.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xc is profile set or full invalidation, the only cases where the click handlers can
            // change.
            if ((dirtyFlags & 0xcL) != 0) {


                    // read cloudProfile != null
                    cloudProfileJavaLangObjectNull = (cloudProfile) != (null);
                if((dirtyFlags & 0xcL) != 0) {
                    // Each listener object is created on first use and then reused, only its
                    // target profile being swapped; when the profile is null the local stays null
                    // and the buttons lose their listeners below.
                    if(cloudProfileJavaLangObjectNull) {
                            // read cloudProfile::onCloseClicked
                            cloudProfileOnCloseClickedAndroidViewViewAndroidViewViewOnClickListenerNull = (((mPrimaryClickListener == null) ? (mPrimaryClickListener = new PrimaryClickListener()) : mPrimaryClickListener).setItem(cloudProfile));
                    }

                    if(cloudProfileJavaLangObjectNull) {
                            // read cloudProfile::onClearClicked
                            cloudProfileOnClearClickedAndroidViewViewAndroidViewViewOnClickListenerNull1 = (((mSecondaryClickListener == null) ? (mSecondaryClickListener = new SecondaryClickListener()) : mSecondaryClickListener).setItem(cloudProfile));
                    }
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (cloudProfile != null) {
                        // read cloudProfile.getSearchFocused()
                        cloudProfileSearchFocused = cloudProfile.getSearchFocused();
                }
                // Moves observable slot 1 to the current profile's focus flag so later flips of
                // that flag reach onChangeEnabled; with no profile it is given null.
                updateRegistration(1, cloudProfileSearchFocused);
                // read cloudProfile.getSearchFocused().get()
                boolJavaLangObjectNull1 = (cloudProfileSearchFocused != null) ? cloudProfileSearchFocused.get() : false;
                if((dirtyFlags & 0xeL) != 0) {
                    if(boolJavaLangObjectNull1) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read cloudProfile.getSearchFocused().get() ? View.VISIBLE : View.INVISIBLE
                    boolJavaLangObjectNull2 = boolJavaLangObjectNull1 ? true : false;
                    // read cloudProfile.getSearchFocused().get() ? View.VISIBLE : View.INVISIBLE
                    boolJavaLangObjectNull1VISIBLEBooleanGetEInt0x4 = ((boolJavaLangObjectNull2) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // 0xd is search-text change, profile set or full invalidation.
            if ((dirtyFlags & 0xdL) != 0) {

                if (cloudProfile != null) {
                        // read cloudProfile.getSearchText()
                        cloudProfileSearchText = cloudProfile.getSearchText();
                }
                // Slot 0 follows the current profile's search text, so changes made to it
                // elsewhere reach onChangeName and refresh the field.
                updateRegistration(0, cloudProfileSearchText);
                // read cloudProfile.getSearchText().get()
                cloudProfileSearchTextE = (cloudProfileSearchText != null) ? cloudProfileSearchText.get() : null;
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // cancelButton triggers the profile's onCloseClicked and saveButton its
            // onClearClicked.
            this.cancelButton.setOnClickListener(cloudProfileOnCloseClickedAndroidViewViewAndroidViewViewOnClickListenerNull);
            this.saveButton.setOnClickListener(cloudProfileOnClearClickedAndroidViewViewAndroidViewViewOnClickListenerNull1);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.mVisibilityView.setVisibility(boolJavaLangObjectNull1VISIBLEBooleanGetEInt0x4);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.searchField, cloudProfileSearchTextE);
        }
        // Only a full invalidation attaches the watcher, so it is set at construction and on any
        // later invalidateAll, not on every text change.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchField, null, null, null, mTextWatcher);
        }
    }
    // Listener Stub Implementations
    public static class PrimaryClickListener implements android.view.View.OnClickListener{
        private SearchDialogFragment value;
        /**
         * Returns null for a null profile so the result can be passed straight to
         * setOnClickListener to remove the listener.
         */
        public PrimaryClickListener setItem(SearchDialogFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls onCloseClicked on whichever profile was last passed to setItem.
            this.value.onCloseClicked(arg0); 
        }
    }
    public static class SecondaryClickListener implements android.view.View.OnClickListener{
        private SearchDialogFragment value;
        /**
         * Same null rule as PrimaryClickListener.setItem.
         */
        public SecondaryClickListener setItem(SearchDialogFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls onClearClicked on whichever profile was last passed to setItem.
            this.value.onClearClicked(arg0); 
        }
    }
}
