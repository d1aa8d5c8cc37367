/*
 * Abstract data-binding holder for an image view, a recycler view, a progress bar and a text view.
 * A subclass passes them in already found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBinding extends ViewDataBinding {

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView emptyText;

  /**
   * The third argument is the base class's observable-field count; the views are stored as passed,
   * with no lookup here.
   */
  protected RecyclerListBinding(Object component, View view, int numerator, ImageView imageView, RecyclerView recyclerView, ProgressBar progressBar, TextView emptyText) {
    super(component, view, numerator);
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.emptyText = emptyText;
  }

}
