/*
 * Data-binding class for a preset detail dialog. It keeps three view models (a preset editor
 * dialog, an origin preset state and a dialog appearance) and pushes their values into buttons, an
 * image view and an edit text. Each setter and each observed field change sets a bit in dirtyFlags
 * and asks for a rebind; executeBindings then takes and clears the bits under the lock and
 * refreshes only the views whose masks match. Two inverse listeners carry edits the other way,
 * from the views back into the origin preset state. The constructor calls invalidateAll, so the
 * first pass refreshes every view and installs the listeners.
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
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.preset.DialogAppearance;
import app.preset.OriginPresetState;
import app.preset.PresetEditorDialog;

import com.ixbevik.spark.R;
import com.ixbevik.spark.preset.PresetItem;

public class PresetDetailBinding extends ListEditorBinding {

    /**
     * Returns false for every id, so the view models can be set only through the typed setters
     * below.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps three view ids to binding slots 6 to 8; slots 0 to 5 of the nine-slot array are filled
     * by mapBindings from the rest of the tree.
     */
    private static final SparseIntArray viewIds;
    // Writes the text of button3 back into the preset item held by viewModel1.
    private InverseBindingListener presetNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(PresetDetailBinding.this.button3);
            OriginPresetState viewModel = PresetDetailBinding.this.originPresetState;
            ObservableField preset = null;
            PresetItem item = null;
            // Any step may be null (no state set, no parent field, or no item held), and a null at
            // any step drops the edit without error.
            if (viewModel != null) {
                preset = viewModel.getParent();

                if (preset != null) {
                    item = (PresetItem) preset.get();

                    if (item != null) {
                        item.setName(textString);
                    }
                }
            }
        }
    };
    // Writes the text of editText back into the name field of viewModel1.
    private InverseBindingListener titleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(PresetDetailBinding.this.editText);
            OriginPresetState viewModel = PresetDetailBinding.this.originPresetState;
            ObservableField title = null;
            // With no state or no name field the edit is dropped; when set, the change comes back
            // through local field 0 and sets bit 0x1 for the next pass.
            if (viewModel != null) {
                title = viewModel.getName();

                if (title != null) {
                    title.set(textString);
                }
            }
        }
    };
    /**
     * Bit meanings are listed at the end of the class; -1 marks everything as pending until the
     * constructor's invalidateAll replaces it with 0x80.
     */
    private long dirtyFlags = -1;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.rj, 6);
        viewIds.put(R.id.j2, 7);
        viewIds.put(R.id.Ii, 8);
    }

    public PresetDetailBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: slot 0 is the root, and the super call casts each slot to the view type it
        // expects at that position.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewIds));
    }

    private PresetDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots this binding can register, matching the local
        // field ids 0 to 3 used by onFieldChange and executeBindings.
        super(bindingComponent, root, 4
                , (Button) bindings[4]
                , (Button) bindings[7]
                , (Button) bindings[1]
                , (Button) bindings[5]
                , (ImageView) bindings[2]
                , (ConstraintLayout) bindings[0]
                , (EditText) bindings[3]
                , (RecyclerView) bindings[8]
                , (ConstraintLayout) bindings[6]
        );
        // Tags on the mapped views are cleared once the array is built, and setRootTag links the
        // root view to this binding.
        this.button3.setTag(null);
        this.button5.setTag(null);
        this.button6.setTag(null);
        this.imageView.setTag(null);
        this.layout.setTag(null);
        this.editText.setTag(null);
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
            // 0x80 is part of every mask tested in executeBindings, so the next pass refreshes
            // every view and reinstalls both text watchers.
            dirtyFlags = 0x80;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 is the name
        // field, 1 the image field, 2 hasMoreItems and 3 the parent field; slot n sets bit 1 << n,
        // so slot 3 sets 0x8.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((ObservableField) object, fieldId);
            case 1:
                return onChangeName((ObservableField) object, fieldId);
            case 2:
                return onChangeEnabled((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeSubtitle((ObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField Object, int fieldId) {
        // Only field id 0 marks the binding dirty; any other id returns false and leaves the flags
        // unchanged.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeName(ObservableField Object, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x2;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeEnabled(ObservableBoolean Object, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x4;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(ObservableField Object, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x8;
                }
                return true;
        }
        return false;
    }

    @Override
    public void setDialogAppearance(DialogAppearance ViewModel) {
        this.dialogAppearance = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x40;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setPresetEditorDialog(PresetEditorDialog ViewModel) {
        this.presetEditorDialog = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setOriginPresetState(OriginPresetState ViewModel) {
        this.originPresetState = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x20;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed in one locked step; a change that arrives while views are
        // being updated sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The view models are read into locals once, so every branch below works on the same
        // objects during this pass.
        PresetEditorDialog viewModel3 = this.presetEditorDialog;
        OriginPresetState viewModel1 = this.originPresetState;
        DialogAppearance viewModel2 = this.dialogAppearance;
        int viewModel3HasMoreItemsButton6VISIBLEButton6INVISIBLE = 0;
        String viewModel1NAME = null;
        Drawable viewModel1IMAGE = null;
        String viewModel1PARENTName = null;
        boolean viewModel1NAME2 = false;
        String viewModel2MoreTitle = null;
        String viewModel2DoneTitle = null;
        ObservableBoolean viewModel3HasMoreItems = null;
        ObservableField viewModel1PARENT = null;
        PresetItem viewModel1PARENT2 = null;
        ObservableField viewModel1IMAGE2 = null;
        ObservableField viewModel1NAME3 = null;

        // 0x94 combines invalidateAll, a new dialog and a change of hasMoreItems.
        if ((dirtyFlags & 0x94L) != 0) {

            if (viewModel3 != null) {
                viewModel3HasMoreItems = viewModel3.getHasMoreItems();
            }
            // Registering the field under slot 2 makes later changes of that boolean arrive as
            // local field 2, which sets bit 0x4.
            updateRegistration(2, viewModel3HasMoreItems);

            if ((dirtyFlags & 0x94L) != 0) {
                // Records the branch in the local copy only: 0x200 when the value is true, and
                // 0x100 when it is false or no field exists.
                dirtyFlags |= ((viewModel3HasMoreItems != null) ? viewModel3HasMoreItems.get() : false) ? 0x200L : 0x100L;
            }
            // A missing dialog or field counts as false and gives INVISIBLE, which, unlike GONE,
            // keeps button6's space in the layout.
            viewModel3HasMoreItemsButton6VISIBLEButton6INVISIBLE = ((viewModel3HasMoreItems != null) ? viewModel3HasMoreItems.get() : false) ? View.VISIBLE : View.INVISIBLE;
        }
        // 0xab is the union of the three state masks below, so this block runs when any of name,
        // image or parent must be read.
        if ((dirtyFlags & 0xabL) != 0) {

            if ((dirtyFlags & 0xa1L) != 0) {

                if (viewModel1 != null) {
                    viewModel1NAME3 = viewModel1.getName();
                }
                updateRegistration(0, viewModel1NAME3);

                if (viewModel1NAME3 != null) {
                    viewModel1NAME = (String) viewModel1NAME3.get();
                }
                // Example: a null name leaves the flag false, so after the negation below button5
                // stays enabled; an empty string makes the flag true and disables the button.
                if (viewModel1NAME != null) {
                    viewModel1NAME2 = viewModel1NAME.isEmpty();
                }
                // button5 is enabled unless the name is empty
                viewModel1NAME2 = !viewModel1NAME2;
            }
            if ((dirtyFlags & 0xa2L) != 0) {

                if (viewModel1 != null) {
                    viewModel1IMAGE2 = viewModel1.getImage();
                }
                updateRegistration(1, viewModel1IMAGE2);

                if (viewModel1IMAGE2 != null) {
                    viewModel1IMAGE = (Drawable) viewModel1IMAGE2.get();
                }
            }
            // A missing field, item or item name leaves the text null, and button3 is then given
            // null text.
            if ((dirtyFlags & 0xa8L) != 0) {

                if (viewModel1 != null) {
                    viewModel1PARENT = viewModel1.getParent();
                }
                updateRegistration(3, viewModel1PARENT);

                if (viewModel1PARENT != null) {
                    viewModel1PARENT2 = (PresetItem) viewModel1PARENT.get();
                }
                if (viewModel1PARENT2 != null) {
                    viewModel1PARENTName = viewModel1PARENT2.getName();
                }
            }
        }
        // Without an appearance object both titles stay null, and both buttons' text is set to
        // null.
        if ((dirtyFlags & 0xc0L) != 0) {

            if (viewModel2 != null) {
                viewModel2MoreTitle = viewModel2.getMoreTitle();
                viewModel2DoneTitle = viewModel2.getDoneTitle();
            }
        }
        if ((dirtyFlags & 0xa8L) != 0) {
            TextViewBindingAdapter.setText(this.button3, viewModel1PARENTName);
        }
        // 0x80 is set only by invalidateAll, so the watchers are attached on the first pass and
        // after each full invalidation, not on every field change.
        if ((dirtyFlags & 0x80L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.button3, null, null, null, presetNameListener);
            TextViewBindingAdapter.setTextWatcher(this.editText, null, null, null, titleListener);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            this.button5.setEnabled(viewModel1NAME2);
            TextViewBindingAdapter.setText(this.editText, viewModel1NAME);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            TextViewBindingAdapter.setText(this.button5, viewModel2DoneTitle);
            TextViewBindingAdapter.setText(this.button6, viewModel2MoreTitle);
        }
        if ((dirtyFlags & 0x94L) != 0) {
            this.button6.setVisibility(viewModel3HasMoreItemsButton6VISIBLEButton6INVISIBLE);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.imageView, viewModel1IMAGE);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel1.name
        flag 1 (0x2L): viewModel1.image
        flag 2 (0x4L): viewModel3.hasMoreItems
        flag 3 (0x8L): viewModel1.parent
        flag 4 (0x10L): viewModel3
        flag 5 (0x20L): viewModel1
        flag 6 (0x40L): viewModel2
        flag 7 (0x80L): invalidateAll
        flag 8 (0x100L): hasMoreItems is false
        flag 9 (0x200L): hasMoreItems is true
    flag mapping end*/
}
