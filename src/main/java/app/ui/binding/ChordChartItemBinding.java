/*
 * Finds the chord chart, image and title views inside an inflated item layout and holds them
 * together with the root. If any of them is absent, it fails at once with the missing view's
 * resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;
import com.ixbevik.spark.aijam.ChordChartView;

import util.ViewFinder;

/**
 * View binding for a layout holding a chord chart, an image and a title.
 */
public final class ChordChartItemBinding {
    private final ConstraintLayout rootView;
    public final ChordChartView chordChart;
    public final ImageView image;
    public final TextView title;

    private ChordChartItemBinding(ConstraintLayout rootView,
                                  ChordChartView chordChart, ImageView image,
                                  TextView title) {
        this.rootView = rootView;
        this.chordChart = chordChart;
        this.image = image;
        this.title = title;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Looks the three views up in order and returns only when all three are found. The labeled
     * block is left by break as soon as one lookup returns null, and id still holds that view's
     * id, so the exception names exactly the missing view. The root must itself be a
     * ConstraintLayout, or the cast throws.
     */
    public static ChordChartItemBinding bind(View rootView) {

        int id;
        missingId: {
            id = R.id.F3;
            ChordChartView chordChart = ViewFinder.findChildViewById(rootView, id);
            if (chordChart == null) {
                break missingId;
            }

            id = R.id.V4;
            ImageView image = ViewFinder.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.Pb;
            TextView title = ViewFinder.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ChordChartItemBinding((ConstraintLayout) rootView, chordChart,
                image, title);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
