/*
 * Gives typed access to the label, value and unit texts and the enabled toggle of the status row
 * layout. inflate creates the layout and calls bind, which looks up the four views in a fixed
 * order; the first one that is absent stops the lookup, and an exception reports its resource
 * name. All four are required, so a returned holder never has a null view field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class StatusRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final ToggleButton enabledToggle;

  private StatusRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelText,
      @NonNull TextView valueText, @NonNull TextView unitText, @NonNull ToggleButton enabledToggle) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.valueText = valueText;
    this.unitText = unitText;
    this.enabledToggle = enabledToggle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.S2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusRowBinding bind(@NonNull View rootView) {
    // Holds the id last looked up, so the error message after a break names the missing view.
    int id;
    missingId: {
      id = R.id.A3;
      TextView labelText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.Yb;
      TextView valueText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.Rj;
      TextView unitText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.Sj;
      ToggleButton enabledToggle = (ToggleButton) ViewFinder.findChildViewById(rootView, id);
      if (enabledToggle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException.
      return new StatusRowBinding((ConstraintLayout) rootView, labelText, valueText, unitText,
          enabledToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with the unit text absent, labelText and valueText are found, id holds R.id.Rj, and
    // the message carries that id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
