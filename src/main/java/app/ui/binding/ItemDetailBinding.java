/*
 * Inflates or wraps a detail layout rooted in a FrameLayout and keeps nine of its children, text
 * views, images, buttons and layouts, in final fields. inflate creates the view tree and delegates
 * to bind. bind finds each required child by id in a fixed order and throws, naming the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ItemDetailBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView thumbView;

  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final TextView footerText;

  private ItemDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText,
      @NonNull ImageView iconView, @NonNull LinearLayout contentLayout,
      @NonNull Button primaryButton, @NonNull Button secondaryButton,
      @NonNull TextView subtitleText, @NonNull ImageView thumbView,
      @NonNull ConstraintLayout detailLayout, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconView = iconView;
    this.contentLayout = contentLayout;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.subtitleText = subtitleText;
    this.thumbView = thumbView;
    this.detailLayout = detailLayout;
    this.footerText = footerText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the new root itself; attaching is then done by
    // hand. A true attachToParent with a null parent fails on addView.
    View root = inflater.inflate(R.layout.g2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same checks as a direct bind call, so an inflated layout lacking a child fails
    // here.
    return bind(root);
  }

  @NonNull
  public static ItemDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break names the child that failed and later
    // children are not searched. Example: if the third lookup finds nothing, titleText and
    // iconView were found and the exception names contentLayout's id.
    missingId: {
      id = R.id.k5;
      TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.J6;
      ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.g7;
      LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.h7;
      Button primaryButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.i7;
      Button secondaryButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.ia;
      TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.gd;
      ImageView thumbView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (thumbView == null) {
        break missingId;
      }

      id = R.id.kd;
      ConstraintLayout detailLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.md;
      TextView footerText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a different root type throws ClassCastException rather
      // than the missing-view error.
      return new ItemDetailBinding((FrameLayout) rootView, titleText, iconView, contentLayout,
          primaryButton, secondaryButton, subtitleText, thumbView, detailLayout, footerText);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
