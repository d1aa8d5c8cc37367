/*
 * Binds the preset list item layout, which has no binding expressions. The root and seven views
 * are located by id and passed to the superclass, and their binding state is a single flag that
 * the constructor sets and the first binding pass clears.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

public class PresetListBinding4 extends ListItemBinding3 {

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
    // Maps ids to slots 1 to 7 of the eight-entry array mapBindings returns; slot 0 holds the
    // root.
    sViewsWithIds.put(R.id.I, 1);
    sViewsWithIds.put(R.id.y, 2);
    sViewsWithIds.put(R.id.H, 3);
    sViewsWithIds.put(R.id.B, 4);
    sViewsWithIds.put(R.id.F, 5);
    sViewsWithIds.put(R.id.A, 6);
    sViewsWithIds.put(R.id.w, 7);
  }

  public PresetListBinding4(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private PresetListBinding4(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      @Nullable Object[] bindings) {
    // Arguments follow the superclass order, so slot 7, the RecyclerView, comes first and slot 1,
    // a ConstraintLayout, comes last.
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[7]
        , (ImageView) bindings[2]
        , (TextView) bindings[6]
        , (ImageView) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[3]
        , (ConstraintLayout) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clearing the root tag removes the marker the binding framework used to find it; setRootTag
    // then records this binding on the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so the pass only clears the flag that made hasPendingBindings return true.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

}
