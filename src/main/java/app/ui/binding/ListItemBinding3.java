/*
 * Abstract data-binding holder for a list-item layout with a recycler view, two image views, three
 * text views and a constraint-layout root. The static inflate pair is the entry point. The
 * three-argument form adds DataBindingUtil's default component and delegates to the four-argument
 * form. That form inflates one fixed layout resource through ViewDataBinding and casts the binding
 * it gets back to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

public abstract class ListItemBinding3 extends ViewDataBinding {

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * The third argument is the number of observable local fields the base class tracks; the views
   * are stored as given, so the subclass must pass them in this parameter order.
   */
  protected ListItemBinding3(Object component, View view, int numerator,
      RecyclerView recyclerView,
      ImageView imageView, TextView titleText, ImageView thumbnail,
      TextView subtitleText, TextView durationText, ConstraintLayout rootLayout) {
    super(component, view, numerator);
    this.recyclerView = recyclerView;
    this.imageView = imageView;
    this.titleText = titleText;
    this.thumbnail = thumbnail;
    this.subtitleText = subtitleText;
    this.durationText = durationText;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ListItemBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToRoot) {
    // Callers that do not need a custom binding component use this form; the only difference is
    // the component argument.
    return inflate(inflater, container, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToRoot,
      @Nullable Object component) {
    // The cast succeeds only if the binding the library creates for this layout is a subclass of
    // this type; otherwise it throws ClassCastException.
    return (ListItemBinding3) ViewDataBinding
        .inflateInternal(inflater, R.layout.H0, container, attachToRoot, component);
  }

}
