/*
 * Gives typed access to the views of the header item layout without data binding. inflate creates
 * the layout and passes its root to bind, which looks up each child view by id, checks the
 * required ones and builds the holder. Two layouts are looked up without a check and may be null.
 * The first required view that is absent ends the lookup with an exception naming its resource id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class HeaderItemBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconView;

  /**
   * Null when the inflated layout variant has no view with this id, so callers must check before
   * use.
   */
  @Nullable
  public final ConstraintLayout topLayout;

  @Nullable
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout contentLayout;

  private HeaderItemBinding2(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView iconView, @Nullable ConstraintLayout topLayout,
      @Nullable ConstraintLayout bottomLayout, @NonNull FrameLayout frameLayout,
      @NonNull TextView titleText, @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.divider = divider;
    this.iconView = iconView;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.frameLayout = frameLayout;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent so layout parameters come from it, but attaches only on request;
    // parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.y1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderItemBinding2 bind(@NonNull View rootView) {
    // Tracks the id being checked, so after a break it still names the view that was missing.
    int id;
    missingId: {
      id = R.id.j1;
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.h4;
      ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // Optional views: absent in some layout variants
      ConstraintLayout topLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.l4);

      ConstraintLayout bottomLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.O7);

      id = R.id.P7;
      FrameLayout frameLayout = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.bj;
      TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.rj;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
      return new HeaderItemBinding2((ConstraintLayout) rootView, divider, iconView, topLayout,
          bottomLayout, frameLayout, titleText, contentLayout);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
