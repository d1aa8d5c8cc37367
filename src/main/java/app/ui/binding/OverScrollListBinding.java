/*
 * Abstract data-binding holder for a screen layout with two image views, an image button, a
 * foot-switch profile button, an over-scroll recycler view, a swipe-refresh layout and two
 * constraint layouts. A subclass passes in views it has already found. Callers build it through
 * the static inflate pair. The short form supplies DataBindingUtil's default component, and the
 * long form inflates one fixed layout resource and casts the result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixbevik.spark.OverScrollRecyclerView;
import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.tone.FootSwitchProfileButton;

public abstract class OverScrollListBinding extends ViewDataBinding {

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final FootSwitchProfileButton footSwitchButton;

  @NonNull
  public final OverScrollRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * The third argument is the base class's count of observable local fields; the eight views are
   * stored as passed, in this parameter order.
   */
  protected OverScrollListBinding(Object component, View view, int numerator, ImageView imageView,
      ImageButton imageButton, FootSwitchProfileButton footSwitchButton,
      OverScrollRecyclerView recyclerView, SwipeRefreshLayout refreshLayout,
      ConstraintLayout contentLayout, ImageView emptyImage, ConstraintLayout rootLayout) {
    super(component, view, numerator);
    this.imageView = imageView;
    this.imageButton = imageButton;
    this.footSwitchButton = footSwitchButton;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.contentLayout = contentLayout;
    this.emptyImage = emptyImage;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static OverScrollListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToRoot) {
    // Delegates with the default binding component, so both forms inflate the same layout.
    return inflate(inflater, container, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OverScrollListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToRoot,
      @Nullable Object component) {
    // container and attachToRoot go straight to the library, which handles attaching; the cast
    // fails with ClassCastException if the binding created for this layout is not a subclass of
    // this type.
    return (OverScrollListBinding) ViewDataBinding
        .inflateInternal(inflater, R.layout.z2, container, attachToRoot, component);
  }

}
