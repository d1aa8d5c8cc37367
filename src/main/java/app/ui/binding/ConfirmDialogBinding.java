/*
 * Wraps a dialog layout whose root is a ConstraintLayout and exposes its close, positive and
 * negative buttons and two text views. inflate builds the view tree and passes it to bind. bind
 * resolves each child by ID in a fixed order and only then calls the private constructor, so every
 * instance holds five non-null children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ConfirmDialogBinding {
  private final ConstraintLayout rootView;

  public final ImageButton closeButton;

  public final Button positiveButton;

  public final Button negativeButton;

  public final TextView titleText;

  public final TextView messageText;

  /**
   * Private, so bind is the only way to build an instance, and bind only calls it once every view
   * was found.
   */
  private ConfirmDialogBinding(ConstraintLayout rootView,
      ImageButton closeButton, Button positiveButton,
      Button negativeButton, TextView titleText, TextView messageText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConfirmDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent, and that root is what bind needs. The parent still supplies layout parameters, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.m2, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConfirmDialogBinding bind(View rootView) {
    // Looks up each required child view; a missing one ends in an exception naming its ID.
    int id;
    missingId: {
      id = R.id.u2;
      ImageButton closeButton = ViewFinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.L2;
      Button positiveButton = ViewFinder.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.j3;
      Button negativeButton = ViewFinder.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.Pc;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.Qc;
      TextView messageText = ViewFinder.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new ConfirmDialogBinding((ConstraintLayout) rootView, closeButton, positiveButton,
          negativeButton, titleText, messageText);
    }
    // id still holds the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
