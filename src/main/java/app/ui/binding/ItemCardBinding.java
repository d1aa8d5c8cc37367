/*
 * Typed holder for a card layout's root and six child views, located by ID. inflate builds the
 * layout and calls bind; bind checks each required child in turn and returns the holder only when
 * all six are present, otherwise it throws an exception naming the missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ItemCardBinding {
  @NonNull
  private final ConstraintLayout mRootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView detailView;

  @NonNull
  public final ConstraintLayout contentLayout;

  private ItemCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull Button actionButton, @NonNull TextView labelView, @NonNull ImageView thumbnail,
      @NonNull TextView detailView, @NonNull ConstraintLayout contentLayout) {
    this.mRootView = rootView;
    this.iconView = iconView;
    this.actionButton = actionButton;
    this.labelView = labelView;
    this.thumbnail = thumbnail;
    this.detailView = detailView;
    this.contentLayout = contentLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return mRootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its own root, then added to the
    // parent only on request; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.G2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup so that, after a break, it identifies exactly the view
    // that was missing, and no later lookups run.
    missingId: {
      id = R.id.Lh;
      ImageView iconView = ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.Mh;
      Button actionButton = ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.Nh;
      TextView labelView = ViewFinder.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.Oh;
      ImageView thumbnail = ViewFinder.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.Ph;
      TextView detailView = ViewFinder.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.Qh;
      ConstraintLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast requires the root itself to be a
      // ConstraintLayout.
      return new ItemCardBinding((ConstraintLayout) rootView, iconView, actionButton, labelView,
          thumbnail, detailView, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException carrying the resource name, never as a
    // holder with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
