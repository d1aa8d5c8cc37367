/*
 * Concrete binding for a layout matching RecyclerListBinding, with no bound expressions. It maps
 * four view ids to array slots and passes the found views to the base constructor. Its only state
 * is a dirty flag: invalidateAll sets it and requests a rebind, and executeBindings clears it,
 * which ends the pending state that hasPendingBindings reports.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.ixbevik.spark.R;

public class RecyclerProgressBinding extends RecyclerListBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so no variable can be set through here.
        return false;
    }

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts NO_OVERRIDE_INCLUDES =
      null;
  @Nullable
  private static final android.util.SparseIntArray viewIdMap =
      new android.util.SparseIntArray();
  static {
    // Each id maps to its slot in the mapBindings result; slot 0 is left for the root the
    // constructor reads.
    viewIdMap.put(R.id.p0, 1);
    viewIdMap.put(R.id.aj, 2);
    viewIdMap.put(R.id.ad, 3);
    viewIdMap.put(R.id.ee, 4);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long dirtyFlags;

  public RecyclerProgressBinding(@NonNull DataBindingComponent component, @NonNull View view) {
    this(
component, view, mapBindings(
component, view, 5, RecyclerProgressBinding.NO_OVERRIDE_INCLUDES,
RecyclerProgressBinding.viewIdMap));
  }

  private RecyclerProgressBinding(@NonNull DataBindingComponent component, @NonNull View view,
      @NonNull Object[] objectData) {
    // Slots are reordered for the base constructor: image view from 1, recycler view from 3,
    // progress bar from 4, text view from 2; the 0 is the observable-field count.
    super(
component, view, 0, (android.widget.ImageView) objectData[1],
(androidx.recyclerview.widget.RecyclerView) objectData[3],
(android.widget.ProgressBar) objectData[4],
(android.widget.TextView) objectData[2]);

    // invalidateAll at the end of the constructor replaces this with 1.
    this.dirtyFlags = -1;

    this.rootLayout = (ConstraintLayout) objectData[0];
    this.rootLayout.setTag(null);

    setRootTag(view);

    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // no bound expressions; only the pending flags are cleared
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    // No observables are registered, so every change is ignored and returns false.
    switch (localFieldId) {
      case 0: {
        return false;
      }
      default: {
        return false;
      }
    }
  }
}
