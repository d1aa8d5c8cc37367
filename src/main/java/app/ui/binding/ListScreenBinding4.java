/*
 * Binds the over-scroll list screen layout, which has no binding expressions. mapBindings finds
 * the root and eight views by id, and the constructor hands the eight views to the superclass. The
 * dirty flag exists only so the framework sees one pending pass after construction.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixbevik.spark.OverScrollRecyclerView;
import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.tone.FootSwitchProfileButton;

public class ListScreenBinding4 extends OverScrollListBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  private long dirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers are positions in the array returned by mapBindings, which has nine entries:
    // slot 0 is the root and slots 1 to 8 are these ids.
    sViewsWithIds.put(R.id.f1, 1);
    sViewsWithIds.put(R.id.mi, 2);
    sViewsWithIds.put(R.id.oh, 3);
    sViewsWithIds.put(R.id.tj, 4);
    sViewsWithIds.put(R.id.uj, 5);
    sViewsWithIds.put(R.id.rj, 6);
    sViewsWithIds.put(R.id.Y2, 7);
    sViewsWithIds.put(R.id.Y7, 8);
  }

  public ListScreenBinding4(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ListScreenBinding4(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      @Nullable Object[] bindings) {
    // The superclass takes the views in its own order, not slot order; for example slot 7, an
    // ImageButton, is the second view argument.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageButton) bindings[7]
        , (FootSwitchProfileButton) bindings[8]
        , (OverScrollRecyclerView) bindings[3]
        , (SwipeRefreshLayout) bindings[2]
        , (ConstraintLayout) bindings[6]
        , (ImageView) bindings[4]
        , (ConstraintLayout) bindings[5]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // One bit is enough because executeBindings never tests which bit is set.
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count passed up is 0, so no observable is registered and no field change can
    // arrive.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

}
