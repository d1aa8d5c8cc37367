/*
 * Data binding for a settings screen layout that has no bound variables. It maps seventeen layout
 * ids to slots in a bindings array, hands the resolved views by position to ScreenBinding, and
 * keeps only a dirty flag for the library's rebind cycle to clear. setVariable and onFieldChange
 * report nothing handled, and executeBindings only resets the flag, so binding never updates these
 * views after construction.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

public class ChordSettingsBinding extends ScreenBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is accepted, so every setVariable call is reported as unhandled.
        return false;
    }
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its index in the array built by mapBindings; index 0 is reserved for
     * the root, which is why numbering starts at 1.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout2;
    /**
     * Starts at -1 with all bits set, but the constructor's invalidateAll replaces it with 0x1
     * before any bind.
     */
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.settings_guide, 1);
        sViewsWithIds.put(R.id.blur_v, 2);
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.settings_back_button, 4);
        sViewsWithIds.put(R.id.settings_header, 5);
        sViewsWithIds.put(R.id.settings_menu_button, 6);
        sViewsWithIds.put(R.id.settings_title, 7);
        sViewsWithIds.put(R.id.settings_edit_button, 8);
        sViewsWithIds.put(R.id.settings_left_button, 9);
        sViewsWithIds.put(R.id.settings_right_button, 10);
        sViewsWithIds.put(R.id.settings_divider, 11);
        sViewsWithIds.put(R.id.settings_image, 12);
        sViewsWithIds.put(R.id.settings_list, 13);
        sViewsWithIds.put(R.id.settings_side_list, 14);
        sViewsWithIds.put(R.id.settings_footer, 15);
        sViewsWithIds.put(R.id.settings_save_button, 16);
        sViewsWithIds.put(R.id.settings_close_button, 17);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so a pass only clears the pending flag that hasPendingBindings
            // reports.
            this.dirtyFlags = 0;
        }
    }

    public ChordSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // Eighteen slots cover the root at index 0 plus the seventeen ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private ChordSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed by position with casts that must match their layout types; a view of
        // another type throws ClassCastException here.
        super(bindingComponent, root, 0
                , (Guideline) bindings[1]
                , (ImageButton) bindings[4]
                , (ImageButton) bindings[9]
                , (ImageButton) bindings[10]
                , (Guideline) bindings[2]
                , (RecyclerView) bindings[13]
                , (RecyclerView) bindings[14]
                , (View) bindings[11]
                , (ImageView) bindings[12]
                , (ImageButton) bindings[8]
                , (ImageButton) bindings[6]
                , (LinearLayout) bindings[15]
                , (ImageButton) bindings[17]
                , (Button) bindings[16]
                , (TextView) bindings[7]
                , (ConstraintLayout) bindings[5]
                , (ConstraintLayout) bindings[3]);
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        // The layout tag on this view is cleared once mapping has used it, and setRootTag then
        // marks root with this binding so the binding can be found from the view.
        this.rootLayout2.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
