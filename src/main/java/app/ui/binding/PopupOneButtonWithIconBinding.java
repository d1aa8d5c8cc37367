/*
 * Fills a popup row with an icon, two progress bars, an action button and two texts, taken from an
 * ActionDialogFragment.Appearance item and an ActionHandler category. Setters and observable
 * callbacks only set bits in dirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock and updates just the views whose inputs changed. The item's
 * progress and title are observed through registration slots 0 and 1, so their changes arrive
 * through onFieldChange without a new setItem call.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.ixbevik.spark.utilities.ActionDialogFragment;

public class PopupOneButtonWithIconBinding extends ToneItemBinding   {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Both null: the layout has no included layouts and no views mapped by id alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ProgressBar firstBar;
    @NonNull
    private final ProgressBar secondBar;
    private final ConstraintLayout rootLayout;
    // 0x1 item.progress, 0x2 item.title, 0x4 category, 0x8 item, 0x10 rebind everything
    private long dirtyFlags = -1L;

    public PopupOneButtonWithIconBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 7 views from the tree; the private constructor reads indexes 0
        // through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PopupOneButtonWithIconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two registration slots are reserved: 0 for item.progress and 1 for item.title.
        super(bindingComponent, root, 2
                , (ImageView) bindings[1], (Button) bindings[6], (TextView) bindings[5], (TextView) bindings[2]);
        // Clearing tags removes the markers mapBindings used to locate each view.
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstBar = (ProgressBar) bindings[3];
        this.firstBar.setTag(null);
        this.secondBar = (ProgressBar) bindings[4];
        this.secondBar.setTag(null);
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        // Sets the full-rebind flag so the first executeBindings pass binds every view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // dirtyFlags is written from setters and field callbacks, so every read and write is
        // synchronized on this.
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
            // Overwrites rather than ORs, because 0x10 alone matches every mask in
            // executeBindings, so finer bits would be redundant.
            this.dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Only fieldId 0 marks item.progress dirty; other ids return false, which tells
     * ViewDataBinding that no rebind is needed.
     */
    private boolean onIntFieldChanged(ObservableInt field, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onObservableFieldChanged(ObservableField field, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by the slot used in executeBindings' updateRegistration calls: slot 0 holds an
     * ObservableInt and slot 1 an ObservableField.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onIntFieldChanged((ObservableInt) object, fieldId);
            case 1 :
                return onObservableFieldChanged((ObservableField) object, fieldId);
        }
        return false;
    }
    @Override
    public void setCategory(@Nullable ActionDialogFragment.ActionHandler Category) {
        this.category = Category;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        // Notifies property listeners with id 3, then schedules a rebind that refreshes only the
        // click listener through bit 0x4.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Bit 0x8 matches the masks for the item's properties, progress and title, but not the 0x14
     * listener mask. Example: after setItem alone dirtyFlags is 0x8, so 0x8 & 0x18 is nonzero
     * while 0x8 & 0x14 is zero.
     */
    @Override
    public void setItem(@Nullable ActionDialogFragment.Appearance Item) {
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so changes that arrive while views update
        // set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ActionDialogFragment.ActionHandler category = this.category;
        ActionDialogFragment.Appearance item = this.item;
        // These defaults stand when item or category is null: visibilities stay 0, which is
        // View.VISIBLE, texts stay null and the click listener is cleared.
        int itemIconVisibility = 0;
        int itemProgressVisibility = 0;
        int itemProgress = 0;
        String itemActionTitle = null;
        int itemDefaultActionVisibility = 0;
        int itemDescriptionVisibility = 0;
        String itemDescription = null;
        View.OnClickListener categoryActionListener = null;
        int itemIconRes = 0;
        int itemProgressVisibility1 = 0;
        java.lang.String itemTitleGet = null;

        if ((dirtyFlags & 0x14L) != 0) {

                if (category != null) {
                    // read category.actionListener
                    categoryActionListener = category.getActionListener();
                }
        }
        // 0x1b combines the progress, title, item and full-rebind bits, so this block runs
        // whenever any item-derived value may have changed.
        if ((dirtyFlags & 0x1bL) != 0) {

                if ((dirtyFlags & 0x18L) != 0) {

                        if (item != null) {
                            // read item.progressVisibility
                            itemProgressVisibility = item.getProgressVisibility();
                            // read item.iconVisibility
                            itemIconVisibility = item.getIconVisibility();
                            // read item.horizontalProgressVisibility
                            itemProgressVisibility1 = item.getHorizontalProgressVisibility();
                            // read item.descriptionVisibility
                            itemDescriptionVisibility = item.getDescriptionVisibility();
                            // read item.defaultActionVisibility
                            itemDefaultActionVisibility = item.getDefaultActionVisibility();
                            // read item.iconRes
                            itemIconRes = item.getIconRes();
                            // read item.description
                            itemDescription = item.getDescription();
                            // read item.actionTitle
                            itemActionTitle = item.getActionTitle();
                        }
                }
                if ((dirtyFlags & 0x19L) != 0) {

                        ObservableInt itemProgressObservable = null;
                        if (item != null) {
                            // read item.progress
                            itemProgressObservable = item.getProgress();
                        }
                        // Re-registering slot 0 moves the observer to the current item's progress;
                        // passing null drops the previous registration.
                        updateRegistration(0, itemProgressObservable);

                        if (itemProgressObservable != null) {
                            // read item.progress.get()
                            itemProgress = itemProgressObservable.get();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {

                        ObservableField itemTitleObservable = null;
                        if (item != null) {
                            // read item.title
                            itemTitleObservable = item.getTitle();
                        }
                        updateRegistration(1, itemTitleObservable);

                        if (itemTitleObservable != null) {
                            // read item.title.get()
                            itemTitleGet = (java.lang.String) itemTitleObservable.get();
                        }
                }
        }
        // Item-level properties are applied only for bit 0x8 or 0x10, so a progress or title
        // change alone does not touch visibilities or the icon.
        if ((dirtyFlags & 0x18L) != 0) {

            this.icon.setVisibility(itemIconVisibility);
            FxModel.bindIcon(this.icon, itemIconRes);
            this.firstBar.setVisibility(itemProgressVisibility1);
            this.secondBar.setVisibility(itemProgressVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, itemActionTitle);
            this.actionButton.setVisibility(itemDefaultActionVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemDescription);
            this.titleText.setVisibility(itemDescriptionVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Runs for 0x1, 0x8 or 0x10; an item.progress change alone updates only this bar's
            // progress.
            this.firstBar.setProgress(itemProgress);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.actionButton.setOnClickListener(categoryActionListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Runs for 0x2, 0x8 or 0x10 and writes the observed title string.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, itemTitleGet);
        }
    }
}
