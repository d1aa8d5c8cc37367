/*
 * Concrete binding for a layout with a recycler view and a progress bar and no bound expressions.
 * It locates both views through an id-to-slot map and passes them to the ProgressRecyclerBinding
 * constructor. Like the other expression-free bindings, it keeps only a dirty flag, which
 * invalidateAll sets and executeBindings clears.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.ixbevik.spark.R;

public class ProgressListBinding2 extends ProgressRecyclerBinding {

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every variable id, so nothing can be bound through this entry point.
        return false;
    }

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedViews =
      null;
  @Nullable
  private static final android.util.SparseIntArray viewIdMap =
      new android.util.SparseIntArray();
  static {
    // Maps two view ids to slots 1 and 2; slot 0 holds the root.
    viewIdMap.put(R.id.hh, 1);
    viewIdMap.put(R.id.ee, 2);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long dirtyFlags;

  public ProgressListBinding2(@NonNull DataBindingComponent component, @NonNull View view) {
    this(
component, view, mapBindings(
component, view, 3, ProgressListBinding2.includedViews,
ProgressListBinding2.viewIdMap));
  }

  private ProgressListBinding2(@NonNull DataBindingComponent component, @NonNull View view,
      @NonNull Object[] objectData) {
    // The progress bar comes from slot 2 and the recycler view from slot 1, matching the base
    // constructor's parameter order; 0 observable fields are tracked.
    super(
component, view, 0, (android.widget.ProgressBar) objectData[2],
(androidx.recyclerview.widget.RecyclerView) objectData[1]);

    // invalidateAll below replaces this with 1.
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
    // With no registered observables, every field change returns false and causes no rebind.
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
