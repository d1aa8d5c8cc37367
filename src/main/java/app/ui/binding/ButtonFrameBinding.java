/*
 * Looks up one required button under a frame-layout root and keeps both views in an immutable
 * holder. bind is the only way to build it, and it fails at once when the button is absent instead
 * of returning a partial holder.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ButtonFrameBinding {

  @NonNull
  private final FrameLayout rootFrame;

  /**
   * The button of the view frame
   */
  @NonNull
  public final Button button;

  private ButtonFrameBinding(@NonNull FrameLayout rootFrame, @NonNull Button button) {
    this.rootFrame = rootFrame;
    this.button = button;
  }

  @NonNull
  public static ButtonFrameBinding bind(@NonNull View rootView) {
    @SuppressWarnings("NullableProblems") int id;
    id = R.id.K9;
    final Button button;
    button = ViewFinder.findChildViewById(rootView, id);
    if (button == null) {
      @SuppressWarnings("NullableProblems") final String missingId;
      // getResourceName turns the numeric id into a readable resource name for the exception
      // message.
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires rootView to be a FrameLayout; any other root type throws
    // ClassCastException here.
    return new ButtonFrameBinding((FrameLayout) rootView, button);
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootFrame;
  }

}
