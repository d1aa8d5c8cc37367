/*
 * Declares the data binding holder for a tuner layout and exposes its icon and TunerView. inflate
 * hands the layout to the data binding library, which builds the concrete subclass, and returns it
 * under this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.tuner.TunerView;

public abstract class TunerBinding extends ViewDataBinding
{

  public final ImageView iconView;

  public final TunerView tunerView;

  protected TunerBinding( Object bindingComponent, View root, int localFieldCount,
      ImageView iconView, TunerView tunerView )
  {
    super( bindingComponent, root, localFieldCount );
    this.iconView = iconView;
    this.tunerView = tunerView;
  }

  public static TunerBinding inflate( LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent )
  {
    // The default component returned here is discarded, and a null component goes to the other
    // overload.
    DataBindingUtil.getDefaultComponent();
    return inflate( inflater, parent, attachToParent, null );
  }

  public static TunerBinding inflate( LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent,
      Object bindingComponent )
  {
    // Throws ClassCastException if the library returns another binding type.
    return ( ( TunerBinding ) ViewDataBinding.inflateInternal( inflater, R.layout.R2, parent, attachToParent,
        bindingComponent ) );
  }
}
