/*
 * Wraps an already inflated ConstraintLayout and resolves its six required child views into final
 * fields in a single call to bind. There is no inflate method, so callers must inflate the layout
 * themselves and pass its root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import util.ViewFinder;

import com.ixbevik.spark.R;

public final class ControlPanelBinding2 {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final TextView valueView;

  @NonNull
  public final TextView subtitleView;

  /**
   * Private, so instances come only from bind, which passes every view only after it has been
   * found.
   */
  private ControlPanelBinding2(@NonNull ConstraintLayout root, @NonNull TextView nameView,
      @NonNull View dividerView, @NonNull ImageView iconView, @NonNull ImageView logoView,
      @NonNull TextView valueView, @NonNull TextView subtitleView) {
    this.root = root;
    this.nameView = nameView;
    this.dividerView = dividerView;
    this.iconView = iconView;
    this.logoView = logoView;
    this.valueView = valueView;
    this.subtitleView = subtitleView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Lookups run in field order and stop at the first miss, and id still holds that id when control
   * leaves the labeled block. For example, if k5 and y9 resolve but z9 does not, the message names
   * z9 and the last three ids are never searched.
   */
  @NonNull
  public static ControlPanelBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.k5;
      TextView nameView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.y9;
      View dividerView = ViewFinder.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.z9;
      ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.Ib;
      ImageView logoView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.qf;
      TextView valueView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = R.id.bj;
      TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // rootView itself is cast, so a root that is not a ConstraintLayout throws
      // ClassCastException even when all six children were found.
      return new ControlPanelBinding2((ConstraintLayout) rootView, nameView, dividerView, iconView,
          logoView, valueView, subtitleView);
    }
    // Reached only through break missingId, because a full set of views returns from inside the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
