/*
 * Data binding for a settings screen layout that only resolves its views and never writes to them.
 * The constructor maps 18 view slots into the ScreenBinding fields. Because no variable or
 * observable is handled, executeBindings merely clears the dirty state that invalidateAll sets.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

public class SettingsPanelBinding extends ScreenBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused, since this layout declares none.
        return false;
    }
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so the ids without binding tags fill slots 1 to 17.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.F1, 1);
        sViewsWithIds.put(R.id.C3, 2);
        sViewsWithIds.put(R.id.rj, 3);
        sViewsWithIds.put(R.id.g2, 4);
        sViewsWithIds.put(R.id.dj, 5);
        sViewsWithIds.put(R.id.t8, 6);
        sViewsWithIds.put(R.id.Zi, 7);
        sViewsWithIds.put(R.id.s8, 8);
        sViewsWithIds.put(R.id.X2, 9);
        sViewsWithIds.put(R.id.Z2, 10);
        sViewsWithIds.put(R.id.o8, 11);
        sViewsWithIds.put(R.id.p8, 12);
        sViewsWithIds.put(R.id.I3, 13);
        sViewsWithIds.put(R.id.P3, 14);
        sViewsWithIds.put(R.id.me, 15);
        sViewsWithIds.put(R.id.zg, 16);
        sViewsWithIds.put(R.id.Be, 17);
    }
    private final ConstraintLayout rootLayout3;
    /**
     * Only bit 0x1 is used after construction; any non-zero value reports pending bindings.
     */
    private long dirtyFlags = -1L;
    public SettingsPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 18 must stay one more than the highest slot in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private SettingsPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing can be registered for observation; the slots are
        // passed in the order the ScreenBinding constructor expects, not in numeric order.
        super(bindingComponent, root, 0, (Guideline) bindings[1], (ImageButton) bindings[4],
                (ImageButton) bindings[9], (ImageButton) bindings[10], (Guideline) bindings[2], (RecyclerView) bindings[13], (RecyclerView) bindings[14],
                (View) bindings[11], (ImageView) bindings[12], (ImageButton) bindings[8], (ImageButton) bindings[6], (LinearLayout) bindings[15], (ImageButton) bindings[17],
                (Button) bindings[16], (TextView) bindings[7], (ConstraintLayout) bindings[5], (ConstraintLayout) bindings[3]);
        rootLayout3 = (ConstraintLayout) bindings[0];
        rootLayout3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) { return true; }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable registered, no field change can ever require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to views; clearing the flags only makes hasPendingBindings return
            // false until the next invalidateAll.
            this.dirtyFlags = 0;
        }
    }
}
