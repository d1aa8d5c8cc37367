/*
 * Wires a layout's views into the view fields of SongDetailBinding2 without any data binding. No
 * observables are registered, setVariable accepts nothing, and executeBindings only clears the
 * dirty flag. The constructor finds each view through mapBindings and passes it to the base class.
 * invalidateAll and the flag exist so that hasPendingBindings reports a pending pass until the
 * first executeBindings runs.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.tone.FootSwitchProfileButton;
import com.ixbevik.spark.songdetail.VideoControllerView;

public class VideoTabBinding extends SongDetailBinding2 {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    private static final ViewDataBinding.IncludedLayouts sparseIds = null;
    private static final SparseIntArray sparseIds2;

    private final ConstraintLayout rootLayout8;

    private long dirtyFlags = -1;

    public VideoTabBinding(DataBindingComponent bindingComponent, View view) {
        // The array has 10 slots: 0 is the root, and 1 to 9 come from the ids in sparseIds2.
        // sparseIds is null because no included binding layouts are mapped.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10,
                sparseIds, sparseIds2));
    }
    private VideoTabBinding(DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Zero observable slots, consistent with an onFieldChange that reports no change for any
        // slot.
        super(bindingComponent, view, 0
                , (ImageButton) objects[2]
                , (FootSwitchProfileButton) objects[3]
                , (ImageButton) objects[4]
                , (VideoControllerView) objects[6]
                , (FrameLayout) objects[9]
                , (ImageButton) objects[5]
                , (TabLayout) objects[7]
                , (ConstraintLayout) objects[1]
                , (ViewPager) objects[8]);
        this.rootLayout8 = (ConstraintLayout) objects[0];
        // The root is the only view with a lookup tag to clear here; all the others are found by
        // id.
        this.rootLayout8.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int i, Object localObject, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view depends on data, so a pass only clears the flag, ending the pending state that
        // invalidateAll set.
        synchronized (this) {
            this.dirtyFlags = 0L;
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
            // Any nonzero value would do: hasPendingBindings tests only for nonzero, and
            // executeBindings reads no bits.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }


    // view ids mapped to their slots in the bindings array
    static {
        // Every non-root view is found by id into slots 1 to 9.
        sparseIds2 = new SparseIntArray();
        sparseIds2.put(R.id.rj, 1);
        sparseIds2.put(R.id.q0, 2);
        sparseIds2.put(R.id.Y7, 3);
        sparseIds2.put(R.id.ta, 4);
        sparseIds2.put(R.id.ke, 5);
        sparseIds2.put(R.id.Lc, 6);
        sparseIds2.put(R.id.Ci, 7);
        sparseIds2.put(R.id.vk, 8);
        sparseIds2.put(R.id.wd, 9);
    }

}
