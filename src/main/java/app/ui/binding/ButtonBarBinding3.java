/*
 * Wraps a FrameLayout root together with the one Button found inside it, so callers can reach the
 * button without their own lookup. Only bind is offered, so the caller supplies a view that is
 * already inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import util.ViewFinder;

import com.ixbevik.spark.R;

public final class ButtonBarBinding3 {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button actionButton;

  private ButtonBarBinding3(@NonNull FrameLayout rootView, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonBarBinding3 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.V3;
      // The labeled block lets a null lookup skip the return and fall through to the shared throw,
      // with id still holding the failing resource.
      Button actionButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new ButtonBarBinding3((FrameLayout) rootView, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
