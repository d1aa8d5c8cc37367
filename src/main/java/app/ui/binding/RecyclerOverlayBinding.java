/*
 * An abstract base that holds a background image, an overlay image and an over-scrolling list
 * inside a container, all supplied by a subclass. The constructor forwards the binding component,
 * root and local field count to ViewDataBinding and stores the four views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.OverScrollRecyclerView;

public abstract class RecyclerOverlayBinding extends ViewDataBinding {
  public final ImageView backgroundImage;

  public final ConstraintLayout container;

  public final OverScrollRecyclerView recyclerView;

  public final ImageView overlayImage;

  protected RecyclerOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backgroundImage, OverScrollRecyclerView recyclerView, ImageView overlayImage,
      ConstraintLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.recyclerView = recyclerView;
    this.overlayImage = overlayImage;
    this.container = container;
  }
}
