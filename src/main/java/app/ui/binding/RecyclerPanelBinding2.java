/*
 * Abstract data binding holder for a panel with two RecyclerViews, a content LinearLayout, a
 * progress bar, a root ConstraintLayout and four text views. It only stores the views its concrete
 * subclass passes in. It declares no variables, observable state or inflate helpers, so creating
 * and filling it falls to that subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerPanelBinding2 extends ViewDataBinding
{

  public final RecyclerView primaryList;

  public final RecyclerView secondaryList;

  public final TextView titleView;

  public final LinearLayout contentLayout;

  public final ProgressBar progressBar;

  public final ConstraintLayout rootLayout;

  public final TextView headerView;

  public final TextView footerView;

  public final TextView statusView;

  protected RecyclerPanelBinding2( Object bindingComponent, View root, int localFieldCount,
      RecyclerView primaryList, RecyclerView secondaryList, TextView titleView,
      LinearLayout contentLayout, ProgressBar progressBar, ConstraintLayout rootLayout,
      TextView headerView, TextView footerView, TextView statusView )
  {
    // localFieldCount sets how many observable fields the base class can track for this binding.
    super( bindingComponent, root, localFieldCount );
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.headerView = headerView;
    this.footerView = footerView;
    this.statusView = statusView;
  }
}
