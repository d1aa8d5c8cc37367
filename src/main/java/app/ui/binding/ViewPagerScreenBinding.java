/*
 * Binds the views of a pager screen layout, which includes a Lottie animation view, to the fields
 * declared in LottieScreenBinding, with no variables and no observable data. The constructor maps
 * 19 views once. executeBindings has no view updates to make, so the dirty flag only records
 * whether a rebind has been requested and not yet run.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

public class ViewPagerScreenBinding extends LottieScreenBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no binding variables, so every id is rejected with false.
        return false;
    }
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Supplies slots 1 to 18 of the array that mapBindings fills; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.Wh, 1);
        sViewsWithIds.put(R.id.Jh, 2);
        sViewsWithIds.put(R.id.uh, 3);
        sViewsWithIds.put(R.id.Ih, 4);
        sViewsWithIds.put(R.id.Ze, 5);
        sViewsWithIds.put(R.id.V7, 6);
        sViewsWithIds.put(R.id.Bh, 7);
        sViewsWithIds.put(R.id.Fh, 8);
        sViewsWithIds.put(R.id.Eh, 9);
        sViewsWithIds.put(R.id.wh, 10);
        sViewsWithIds.put(R.id.Dh, 11);
        sViewsWithIds.put(R.id.yh, 12);
        sViewsWithIds.put(R.id.vh, 13);
        sViewsWithIds.put(R.id.th, 14);
        sViewsWithIds.put(R.id.Kh, 15);
        sViewsWithIds.put(R.id.Gh, 16);
        sViewsWithIds.put(R.id.Ch, 17);
        sViewsWithIds.put(R.id.xh, 18);
    }

    public ViewPagerScreenBinding(DataBindingComponent bindingComponent, View view) {
        // 19 covers slot 0 plus the 18 ids mapped above.
        this(bindingComponent, view, ViewPagerScreenBinding.mapBindings(bindingComponent, view, 19, sIncludes, sViewsWithIds));
    }

    private ViewPagerScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 reserves no local observable slots, so nothing is ever registered for
        // onFieldChange to report.
        super(bindingComponent, root, 0
                , (View) bindings[6]
                , (com.airbnb.lottie.LottieAnimationView) bindings[5]
                , (android.widget.Button) bindings[14]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[13]
                , (android.widget.ImageView) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.constraintlayout.widget.Group) bindings[18]
                , (android.widget.TextView) bindings[12]
                , (android.widget.ImageView) bindings[7]
                , (androidx.constraintlayout.widget.Group) bindings[17]
                , (android.widget.ImageView) bindings[11]
                , (androidx.viewpager.widget.ViewPager) bindings[9]
                , (android.view.View) bindings[8]
                , (android.widget.Button) bindings[16]
                , (android.widget.TextView) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.Button) bindings[15]
                , (androidx.constraintlayout.widget.Guideline) bindings[1]
        );
        this.mDirtyFlags = -1L;
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind. The executeBindings that follows only clears
        // the flag.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag under the lock is the whole pass. There are no expressions to
        // evaluate, so this only makes hasPendingBindings return false until the next
        // invalidateAll.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value would do, because the flag is only tested against zero.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
