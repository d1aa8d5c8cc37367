/*
 * Wraps an inflated dialog layout with a ConstraintLayout root and exposes its buttons, texts,
 * images, guidelines and one included sub-layout as final fields. inflate loads the layout without
 * attaching it, adds it to the parent if asked, and then hands it to bind. bind finds every view
 * by id and builds the instance through the private constructor. Each field is set once, and every
 * field except topGuideline is checked for null before construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import util.ViewFinder;

import com.ixbevik.spark.R;

public final class DialogPresetBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TextView footerText;

  /**
   * The included child layout is held as its own binding, built by ItemInfoBinding.bind during
   * lookup, rather than as a bare view.
   */
  @NonNull
  public final ItemInfoBinding includedControls;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button okButton;

  /**
   * Nullable because bind looks it up without a presence check, so it is null whenever the root
   * has no view with that id.
   */
  @Nullable
  public final Guideline topGuideline;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter order follows the lookup order in bind, not the field declaration order. Several
   * neighbouring parameters share a type (Button, ImageView, TextView), so swapping two of them
   * would still compile.
   */
  private DialogPresetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemInfoBinding includedControls, @NonNull ImageButton closeButton,
      @NonNull Button okButton, @NonNull Button cancelButton, @NonNull TextView titleText,
      @NonNull FrameLayout contentFrame, @Nullable Guideline topGuideline,
      @NonNull Guideline bottomGuideline, @NonNull ImageView iconView,
      @NonNull ImageView logoView, @NonNull TextView messageText, @NonNull Button actionButton,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.contentFrame = contentFrame;
    this.footerText = footerText;
    this.includedControls = includedControls;
    this.iconView = iconView;
    this.logoView = logoView;
    this.messageText = messageText;
    this.okButton = okButton;
    this.topGuideline = topGuideline;
    this.bottomGuideline = bottomGuideline;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params while the
    // returned view stays the inflated root. Attaching with true would return the parent instead,
    // and bind needs the root as its lookup base.
    View root = inflater.inflate(R.layout.n, parent, false);
    if (attachToParent) {
      // This runs only when the caller asks to attach, and it dereferences parent, so
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPresetBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.p1;
      View includedControls = ViewFinder.findChildViewById(rootView, id);
      if (includedControls == null) {
        break missingId;
      }
      // The included root is wrapped before any later lookup, so whatever ItemInfoBinding.bind
      // requires of that sub-tree is settled first.
      ItemInfoBinding binding_includedControls = ItemInfoBinding.bind(includedControls);

      id = R.id.g2;
      ImageButton closeButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.o2;
      Button okButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.p2;
      Button cancelButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.f5;
      TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.a8;
      FrameLayout contentFrame = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // optional view, may be absent in some layout variants
      Guideline topGuideline = (Guideline) ViewFinder.findChildViewById(rootView, R.id.A8);

      id = R.id.h9;
      Guideline bottomGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.pa;
      ImageView iconView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.Ve;
      ImageView logoView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.ci;
      TextView messageText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.pj;
      Button actionButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.Aj;
      TextView footerText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast assumes the passed view is a ConstraintLayout. Any other root type fails here
      // with ClassCastException, after all lookups have succeeded.
      return new DialogPresetBinding((ConstraintLayout) rootView, binding_includedControls,
          closeButton, okButton, cancelButton, titleText, contentFrame, topGuideline,
          bottomGuideline, iconView, logoView, messageText, actionButton, footerText);
    }
    // Reached only through a break, with id holding the first id whose lookup came back null. For
    // example, if o2 is absent after g2 was found, id is R.id.o2 and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
