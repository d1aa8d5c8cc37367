/*
 * Concrete binding for a layout whose only view is the root SparkControlInfoRecyclerView, which it
 * passes to its base class. It has no variables and watches no observables. Rebinding therefore
 * does nothing but clear the dirty flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.architecture.view.widget.menu.SparkControlInfoRecyclerView;

public class SparkControlInfoBinding extends ControlInfoBinding
{

    /**
     * Rejects every variable ID, since this binding has nothing to set.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private long dirtyFlags = -1;

  public SparkControlInfoBinding( DataBindingComponent bindingComponent, View root )
  {
    // One slot and a null ID table, so only the root is collected.
    this( bindingComponent, root, ViewDataBinding.mapBindings( bindingComponent, root, 1, sIncludes, sViewsWithIds ) );
  }

  private SparkControlInfoBinding( DataBindingComponent bindingComponent, View root, Object[] bindings )
  {
    super( bindingComponent, root, 0,( ( SparkControlInfoRecyclerView ) bindings[ 0 ] ) );
    this.recyclerView.setTag( null );
    setRootTag(root);
    invalidateAll();

  }

  @Override
  public boolean hasPendingBindings()
  {
    synchronized ( this )
    {
      if ( dirtyFlags != 0 )
      {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll()
  {
    synchronized ( this )
    {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId )
  {
    return false;
  }

  @Override
  protected void executeBindings()
  {
    synchronized ( this )
    {
      // No views depend on data, so a pass only marks the binding clean. hasPendingBindings then
      // returns false until the next invalidateAll.
      dirtyFlags = 0;
    }
  }

}
