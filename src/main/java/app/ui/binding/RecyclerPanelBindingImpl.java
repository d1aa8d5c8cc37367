/*
 * Binds a layout made of a root, a container, two images and a scrolling list, with no variables
 * or expressions to evaluate. mapBindings locates the root and four views into a five-slot array
 * that the private constructor hands to the superclass. The dirty flag only records the initial
 * pass, and executeBindings simply clears it, because there is nothing to apply to the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

public class RecyclerPanelBindingImpl extends RecyclerOverlayBinding {

    /**
     * No variables exist, so every id is refused with false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 4 feed the superclass constructor arguments; slot 0 is the root.
    sViewsWithIds.put(R.id.rj, 1);
    sViewsWithIds.put(R.id.s0, 2);
    sViewsWithIds.put(R.id.p9, 3);
    sViewsWithIds.put(R.id.l5, 4);
  }

  // views
  private final ConstraintLayout rootLayout;
  private long dirtyFlags = -1;

  public RecyclerPanelBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private RecyclerPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields: nothing observable is registered, so onFieldChange never has a change to
    // handle.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (com.ixbevik.spark.OverScrollRecyclerView) bindings[4]
        , (android.widget.ImageView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 is the single initial-pass bit; any nonzero value makes hasPendingBindings report true
      // until executeBindings runs.
      dirtyFlags = 0x1L;
    }
    requestRebind();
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
