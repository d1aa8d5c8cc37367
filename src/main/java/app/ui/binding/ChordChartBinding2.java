/*
 * Looks up a chord chart view, an image and a title text under a root layout and keeps them in
 * final fields. bind checks each id in turn; the first one not found stops the search and is named
 * in the thrown exception.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;
import com.ixbevik.spark.aijam.ChordChartView;

import util.ViewFinder;

public final class ChordChartBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChordChartView chordChart;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  private ChordChartBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ChordChartView chordChart, @NonNull ImageView imageView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.chordChart = chordChart;
    this.imageView = imageView;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChordChartBinding2 bind(@NonNull View rootView) {
    int id;
    // The labeled block exits early on a missing view, and id still holds that view's id, so
    // getResourceName reports exactly which one failed. The root must be a ConstraintLayout or the
    // cast at construction throws.
    missingId: {
      id = R.id.F3;
      ChordChartView chordChart = (ChordChartView) ViewFinder.findChildViewById(rootView, id);
      if (chordChart == null) {
        break missingId;
      }

      id = R.id.V4;
      ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.Pb;
      TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ChordChartBinding2((ConstraintLayout) rootView, chordChart, imageView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
