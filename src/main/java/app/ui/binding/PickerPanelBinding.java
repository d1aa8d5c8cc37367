/*
 * Concrete binding for a picker-panel layout with no bound expressions. It locates four views
 * through an id-to-slot map and hands them to the NumberPickerBinding2 constructor. Its only other
 * state is a dirty flag. Construction marks the binding dirty and requests a rebind, and
 * executeBindings only clears the flag. hasPendingBindings is therefore true only between an
 * invalidation and the next execution.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.ixbevik.spark.R;

public class PickerPanelBinding extends NumberPickerBinding2 {

    /**
     * Returns false for every variable id, so no layout variable can be set through this generic
     * entry point.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedViews =
      null;
  @Nullable
  private static final android.util.SparseIntArray viewIdMap =
      new android.util.SparseIntArray();
  static {
    // Each entry maps a view id to its index in the array mapBindings returns; index 0 is not
    // mapped and holds the root that the constructor reads.
    viewIdMap.put(R.id.o2, 1);
    viewIdMap.put(R.id.bj, 2);
    viewIdMap.put(R.id.xc, 3);
    viewIdMap.put(R.id.e2, 4);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long dirtyFlags;

  public PickerPanelBinding(@NonNull DataBindingComponent component, @NonNull View view) {
    // mapBindings is asked for 5 slots: the root plus the four mapped views.
    this(
component, view, mapBindings(
component, view, 5, PickerPanelBinding.includedViews,
PickerPanelBinding.viewIdMap));
  }

  private PickerPanelBinding(@NonNull DataBindingComponent component, @NonNull View view,
      @NonNull Object[] objectData) {
    // Slots are reordered into the base constructor's parameter order: button from 4, image button
    // from 1, number picker from 3, text view from 2; the 0 is the count of observable local
    // fields.
    super(
component, view, 0, (android.widget.Button) objectData[4],
(android.widget.ImageButton) objectData[1], (android.widget.NumberPicker) objectData[3],
(android.widget.TextView) objectData[2]);

    // invalidateAll at the end of the constructor replaces this value with 1.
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
    // No observable fields are registered (the base count is 0), so every id returns false and
    // never triggers a rebind.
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
