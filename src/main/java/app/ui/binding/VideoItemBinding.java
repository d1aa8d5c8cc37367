/*
 * Binds an existing ConstraintLayout to its title and subtitle texts, a guideline and a VideoView.
 * Only bind is offered, so callers inflate the view themselves. bind resolves each id in order and
 * throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import util.ViewFinder;

import com.ixbevik.spark.R;

public final class VideoItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final VideoView videoView;

  /**
   * The constructor takes titleView before guideline, while the fields list guideline first. bind
   * passes arguments in its lookup order.
   */
  private VideoItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView,
      @NonNull Guideline guideline, @NonNull TextView subtitleView, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.videoView = videoView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.i5;
      TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.z8;
      // The Guideline is required here like every other view, so a layout variant without it fails
      // the whole bind.
      Guideline guideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.Zi;
      TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.mk;
      VideoView videoView = (VideoView) ViewFinder.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout root and throws ClassCastException for any other
      // type.
      return new VideoItemBinding((ConstraintLayout) rootView, titleView, guideline, subtitleView,
          videoView);
    }
    // id still holds the failing lookup's id, for example R.id.Zi when the subtitle is the first
    // view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
