/*
 * Inflates or wraps a preset row layout and resolves four required children, a title TextView, an
 * action Button and two more TextViews, into final fields. inflate builds the view tree and then
 * delegates to bind, which throws if any child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import util.ViewFinder;

import com.ixbevik.spark.R;

public final class PresetItemBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView valueView;

  private PresetItemBinding(@NonNull ConstraintLayout root, @NonNull TextView titleView,
      @NonNull Button actionButton, @NonNull TextView descriptionView,
      @NonNull TextView valueView) {
    this.root = root;
    this.titleView = titleView;
    this.actionButton = actionButton;
    this.descriptionView = descriptionView;
    this.valueView = valueView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PresetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach set to false so it can supply layout params. The view is then
    // added by hand when attachToParent is true, and a null parent in that case throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.P5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing child throws while the view is already in parent.
    return bind(root);
  }

  @NonNull
  public static PresetItemBinding bind(@NonNull View rootView) {
    // Searches x9, Oc, Pc and Qc in that order. The first id not found ends the block and becomes
    // the exception message, and the remaining ids are not searched.
    int id;
    missingId: {
      id = R.id.x9;
      TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.Oc;
      Button actionButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.Pc;
      TextView descriptionView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.Qc;
      TextView valueView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // rootView is cast, so a root other than a ConstraintLayout fails with ClassCastException.
      return new PresetItemBinding((ConstraintLayout) rootView, titleView, actionButton,
          descriptionView, valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
