/*
 * Typed holder for a toolbar item's root, an ImageView and an ImageButton, looked up by ID in
 * bind, which throws naming the first required view that is absent. There is no inflate here, so
 * callers pass an already inflated view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ToolbarItemBinding {
  @NonNull
  private final ConstraintLayout mRootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageButton menuButton;

  private ToolbarItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull ImageButton menuButton) {
    this.mRootView = rootView;
    this.imageView = imageView;
    this.menuButton = menuButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return mRootView;
  }

  @NonNull
  public static ToolbarItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was missing.
    missingId: {
      id = R.id.N4;
      ImageView imageView = ViewFinder.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.Jc;
      ImageButton menuButton = ViewFinder.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout or the cast throws.
      return new ToolbarItemBinding((ConstraintLayout) rootView, imageView, menuButton);
    }
    // The numeric ID becomes its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
