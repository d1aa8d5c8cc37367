/*
 * Looks up one required text view under a frame-layout root and keeps both in an immutable holder.
 * bind is the only way to build it, and it fails at once when the text view is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class TextFrameBinding {

  @NonNull
  private final FrameLayout rootFrame;

  /**
   * The text content
   */
  @NonNull
  public final TextView textView;

  private TextFrameBinding(@NonNull FrameLayout rootFrame, @NonNull TextView textView) {
    this.rootFrame = rootFrame;
    this.textView = textView;
  }

  @NonNull
  public static TextFrameBinding bind(@NonNull View rootView) {
    @SuppressWarnings("NullableProblems") int id;
    id = R.id.aj;
    final TextView textView;
    textView = ViewFinder.findChildViewById(rootView, id);
    if (textView == null) {
      @SuppressWarnings("NullableProblems") final String missingId;
      // getResourceName makes the numeric id readable in the exception message.
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires rootView to be a FrameLayout; any other type throws ClassCastException.
    return new TextFrameBinding((FrameLayout) rootView, textView);
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootFrame;
  }

}
