/*
 * Binds a preset edit form to an OriginInfo. An icon view shows the item's image, a text input
 * edits its name and enables the save button only when the name is not empty, and the back button
 * shows the parent preset's name. executeBindings reads three ObservableFields from the item and
 * registers on each, so their changes return through onFieldChange as dirty bits. Two text
 * watchers carry edits back into the model. Bits are 1 image, 2 name, 4 parent, 8 new item and 32
 * full invalidation.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;
import com.ixbevik.spark.preset.PresetItem;
import com.ixbevik.spark.utilities.DialogAppearance;
import com.ixbevik.spark.utilities.OriginInfo;

public class PresetItemBinding5 extends EditorBaseBinding  {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the cancel button is found by plain id, into slot 5, and it has no binding
        // expression.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cancel_button, 5);
    }

    // writes the text of the back button into the name of the parent preset
    private InverseBindingListener presetNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String presetName = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(backButton);
            OriginInfo localVm = presetItem;
            if (localVm != null) {
                ObservableField<PresetItem> parent = localVm.getParent();
                if (parent != null) {
                    PresetItem presetItem = parent.get();
                    if (presetItem != null) {
                        presetItem.setName(presetName);
                    }
                }
            }
        }
    };
    // writes the text of the name input back into the name field
    private InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String nameInputTextVal = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nameInput);
            OriginInfo previewItem = presetItem;
            if (previewItem != null) {
                ObservableField<String> previewItemTitle = previewItem.getName();
                if (previewItemTitle != null) {
                    previewItemTitle.set(nameInputTextVal);
                }
            }
        }
    };
    /**
     * -1 marks everything dirty until the constructor's invalidateAll sets it to 32.
     */
    private long dirtyFlags = -1L;

    public PresetItemBinding5(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PresetItemBinding5(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observables are tracked: local field 0 is the image, 1 the name and 2 the parent.
        super(bindingComponent, root, 3
                , (Button) bindings[3]
                , (Button) bindings[4]
                , (Button) bindings[5]
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (EditText) bindings[2]
        );

        this.backButton.setTag(null);
        this.saveButton.setTag(null);
        this.iconView.setTag(null);

        this.container.setTag(null);

        this.nameInput.setTag(null);

        this.setRootTag(root);

        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onPresetChange((ObservableField<Drawable>) object, fieldId);
            case 1:
                return onNameChange((ObservableField<String>) object, fieldId);
            case 2:
                return onStatusChange((ObservableField<PresetItem>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setEditorState(DialogAppearance editorState) {
        this.editorState = editorState;
    }

    @Override
    public void setPresetItem(OriginInfo presetItem) {
        this.presetItem = presetItem;
        synchronized (this) {
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags together lets a change made during this pass schedule
        // another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        OriginInfo previewItem = this.presetItem;
        String nameVal = null;
        String previewTitleName = null;
        boolean nameInputNotEmpty = false;
        Drawable previewIcon = null;

        // 47 is 32|8|4|2|1; 41 is 32|8|1 for the image, 42 is 32|8|2 for the name and 44 is 32|8|4
        // for the parent. Example: typing sets the name field, onNameChange sets bit 2, and only
        // the 42 branches run.
        if ((dirtyFlags & 47) != 0) {
            if ((dirtyFlags & 41) != 0) {
                ObservableField<Drawable> previewIconField = null;
                if (previewItem != null) {
                    previewIconField = previewItem.getImage();
                }
                this.updateRegistration(0, previewIconField);

                if (previewIconField != null) {
                    previewIcon = previewIconField.get();
                }
            }

            if ((dirtyFlags & 42) != 0) {
                ObservableField<String> previewTitle = null;
                if (previewItem != null) {
                    previewTitle = previewItem.getName();
                }
                this.updateRegistration(1, previewTitle);

                if (previewTitle != null) {
                    nameVal = previewTitle.get();
                }
                // The flag first holds isEmpty and is then negated. For "" it ends false, which
                // disables save; for "Amp" it ends true.
                if (nameVal != null) {
                    nameInputNotEmpty = nameVal.isEmpty();
                }
                nameInputNotEmpty = !nameInputNotEmpty;
            }

            if ((dirtyFlags & 44) != 0) {
                ObservableField<PresetItem> parentField = null;
                if (previewItem != null) {
                    parentField = previewItem.getParent();
                }
                updateRegistration(2, parentField);

                // The parent's name is read as a plain value, so only replacing the parent in the
                // field marks bit 4.
                PresetItem parentItem = null;
                if (parentField != null) {
                    parentItem = parentField.get();
                }
                if (parentItem != null) {
                    previewTitleName = parentItem.getName();
                }
            }
        }

        if ((dirtyFlags & 44) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.backButton, previewTitleName);
        }

        // Watchers are attached only on a full pass, not on each data change.
        if ((dirtyFlags & 32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(backButton, null, null, null, presetNameListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(nameInput, null, null, null, textListener);
        }

        if ((dirtyFlags & 42) != 0) {
            this.saveButton.setEnabled(nameInputNotEmpty);
            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
            // writing back the name just typed does not reset the input.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameInput, nameVal);
        }

        if ((dirtyFlags & 41) != 0) {
            // A null drawable clears the icon.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, previewIcon);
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
        synchronized (this) {
            // Sets only bit 32, which every mask contains, so the next pass redraws every view and
            // reattaches the watchers.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    private boolean onPresetChange(ObservableField<Drawable> object, int fieldId) {
        // fieldId 0 marks the image dirty with bit 1 and returns true to schedule a rebind.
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

    private boolean onNameChange(ObservableField<String> object, int fieldId) {
        // fieldId 0 marks the name dirty with bit 2, which updates both the input text and the
        // save button.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onStatusChange(ObservableField<PresetItem> object, int fieldId) {
        // fieldId 0 marks the parent dirty with bit 4, which updates the back button text.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 4L;
                }
                return true;
            }
        }
        return false;
    }
}
