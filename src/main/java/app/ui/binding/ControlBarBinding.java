/*
 * Declares the data binding holder for a control bar layout: two icons, a nested
 * ControlInfoBinding and the root ConstraintLayout, all fixed at construction. The static inflate
 * methods let the data binding library build the concrete subclass for the layout and return it
 * under this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;

public abstract class ControlBarBinding extends ViewDataBinding
{

  public final ImageView leftIcon;

  public final ControlInfoBinding controlInfo;

  public final ImageView rightIcon;

  public final ConstraintLayout rootLayout;

  protected ControlBarBinding( Object bindingComponent, View root, int localFieldCount,
      ImageView leftIcon, ControlInfoBinding controlInfo,
      ImageView rightIcon, ConstraintLayout rootLayout )
  {
    super( bindingComponent, root, localFieldCount );
    this.leftIcon = leftIcon;
    this.controlInfo = controlInfo;
    this.rightIcon = rightIcon;
    this.rootLayout = rootLayout;
  }

  public static ControlBarBinding inflate( LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent )
  {
    // The default component's value is not used, and the call below passes a null component.
    DataBindingUtil.getDefaultComponent();
    return inflate( inflater, parent, attachToParent, null );
  }

  public static ControlBarBinding inflate( LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent,
      Object bindingComponent )
  {
    // The cast throws if the library returns a binding of another type for this layout.
    return ( ( ControlBarBinding ) ViewDataBinding.inflateInternal( inflater, R.layout.A2, parent, attachToParent,
        bindingComponent ) );
  }
}
