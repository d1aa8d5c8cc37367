/*
 * Binds an action-dialog row to an ActionDialogFragment.Appearance item and an ActionHandler
 * callback. setItem and setCallback store their values and set dirty bits. executeBindings then
 * copies the item's labels, icon and visibility into the views, and attaches the handler's two
 * listeners to two buttons. The item's title is an ObservableField watched through registration 0,
 * so a title change alone re-runs only the subtitle update.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.utilities.ActionDialogFragment;

import app.model.FxModel;

public class PresetItemBinding3 extends ActionButtonsBinding {

    /**
     * No variable id is handled; values come in only through setCallback and setItem.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * This is null because all seven slots are tagged views. Slot 0 is the root, and slots 1 to 6
     * are the icon, the two texts and the three buttons.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public PresetItemBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PresetItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, for the item's observable title.
        super(bindingComponent, root, 1
            , (Button) bindings[6]
            , (Button) bindings[4]
            , (ImageView) bindings[1]
            , (Button) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.playButton.setTag(null);
        this.stopButton.setTag(null);
        this.logoImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeButton.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is contained in 0xa, 0xc and 0xd, so a full invalidate runs every block in
                // executeBindings.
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

    @Override
    public void setCallback(@Nullable ActionDialogFragment.ActionHandler Callback) {
        this.callbackModel = Callback;
        synchronized(this) {
            // 0x2 matches only the 0xa mask. A new callback re-reads and reattaches the listeners
            // without touching any text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable ActionDialogFragment.Appearance Item) {
        this.itemModel = Item;
        synchronized(this) {
            // 0x4 matches 0xc and 0xd. A new item refreshes every label, the icon and the
            // registration of its title field.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNameField((ObservableField) object, fieldId);
        }
        return false;
    }
    /**
     * A title change reported with field id 0 sets 0x1, and only the 0xd mask contains 0x1.
     */
    private boolean onChangeNameField(ObservableField NameField, int fieldId) {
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
        // The flags are taken and cleared under the lock, so updates that arrive during this pass
        // schedule a new one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String ItemNegativeTitle = null;
        ActionDialogFragment.ActionHandler callbackModel = this.callbackModel;
        String ItemActionTitle = null;
        View.OnClickListener callbackGetOtherActionListener = null;
        String ItemOtherActionTitle = null;
        ActionDialogFragment.Appearance itemModel = this.itemModel;
        View.OnClickListener callbackGetActionListener = null;
        String ItemDescription = null;
        int ItemIconRes = 0;
        ObservableField<String> itemTitle = null;
        String itemTitleGet = null;
        // This stays 0 when there is no item. 0 is View.VISIBLE, so the logo stays shown, and
        // FxModel.bindIcon receives icon resource 0.
        int ItemIconVisibility = 0;

        if ((dirtyFlags & 0xaL) != 0) {


                // With a null callback both listeners stay null, which clears the click listeners
                // on stopButton and closeButton.
                if (callbackModel != null) {
                    // read callback.getOtherActionListener()
                    callbackGetOtherActionListener = callbackModel.getOtherActionListener();
                    // read callback.getActionListener()
                    callbackGetActionListener = callbackModel.getActionListener();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

                // Worked case: a title edit gives dirtyFlags 0x1. 0x1 & 0xd is non-zero but 0x1 &
                // 0xc is 0, so the other item getters are skipped and only the title is read
                // again.
                if ((dirtyFlags & 0xcL) != 0) {

                    if (itemModel != null) {
                        // read item.getIconRes()
                        ItemIconRes = itemModel.getIconRes();
                        // read item.getNegativeTitle()
                        ItemNegativeTitle = itemModel.getNegativeTitle();
                        // read item.getOtherActionTitle()
                        ItemOtherActionTitle = itemModel.getOtherActionTitle();
                        // read item.getDescription()
                        ItemDescription = itemModel.getDescription();
                        // read item.getIconVisibility()
                        ItemIconVisibility = itemModel.getIconVisibility();
                        // read item.getActionTitle()
                        ItemActionTitle = itemModel.getActionTitle();
                    }
                }

                // read item.getTitle()
                itemTitle = (((itemModel) != null) ? itemModel.getTitle() : null);
                // Re-registering moves the observer to the current item's title field, or drops it
                // when the item or title is null. Title changes on a replaced item then stop
                // triggering rebinds.
                updateRegistration(0, itemTitle);

                // read item.getTitle().get()
                if (itemTitle != null) {
                    // With a null item or title, itemTitleGet stays null and subtitleText receives
                    // null.
                    itemTitleGet = itemTitle.get();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Label pairing follows the getters, not the view names: playButton gets the negative
            // title, stopButton the other-action title, closeButton the action title, titleText the
            // description. subtitleText takes the observed title below.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playButton, ItemNegativeTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stopButton, ItemOtherActionTitle);
            this.logoImage.setVisibility(ItemIconVisibility);
            FxModel.bindIcon(this.logoImage, ItemIconRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.closeButton, ItemActionTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, ItemDescription);
        }
        // Each listener goes to the button that carries the matching label: the other-action
        // listener to stopButton, the action listener to closeButton.
        if ((dirtyFlags & 0xaL) != 0) {

            this.stopButton.setOnClickListener(callbackGetOtherActionListener);
            this.closeButton.setOnClickListener(callbackGetActionListener);
        }
        // Runs on an item, title or full invalidation. On a title-only change, this is the only
        // view update.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemTitleGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.getTitle()
        flag 1 (0x2L): callback
        flag 2 (0x4L): item
        flag 3 (0x8L): all bindings
    flag mapping end*/
}
