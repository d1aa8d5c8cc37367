/*
 * Finds a chord chart view and a title text inside a constraint-layout root and exposes them
 * through final fields. inflate builds the layout and passes it to bind, which looks the two
 * children up by id in a fixed order and throws, naming the first id not found, if either is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;
import com.ixbevik.spark.aijam.ChordChartView;

import util.ViewFinder;

public final class ChordChartBinding {

    ///////////////////////////////////////////////////////////////////////////
    // Data Variables
    ///////////////////////////////////////////////////////////////////////////

    // views
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ChordChartView chordChart;
    @NonNull
    public final TextView title;

    ///////////////////////////////////////////////////////////////////////////
    // Static Methods
    ///////////////////////////////////////////////////////////////////////////

    public static ChordChartBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {

        final int layout = R.layout.g3;
        // Inflating without attaching always returns the new layout root, which bind needs;
        // attaching is then done by hand.
        final View root = inflater.inflate(layout, parent, false);

        if (attachToParent) {

            // With attachToParent true, a null parent throws here.
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ChordChartBinding bind(@NonNull View view) {

        // id always holds the id being looked up, so after a break it names the missing view; for
        // example if F3 is found but Pb is not, the message carries the resource name of Pb.
        int id;

        // the first missing view ends the lookup and is reported
        missing:
        {
            id = R.id.F3;
            final ChordChartView chordChart = ViewFinder.findChildViewById(view, id);
            if (chordChart == null) {
                break missing;
            }

            id = R.id.Pb;
            final TextView title = ViewFinder.findChildViewById(view, id);
            if (title == null) {
                break missing;
            }

            // The root is cast unchecked, so a root that is not a ConstraintLayout fails with
            // ClassCastException, and only after both children were found.
            return new ChordChartBinding(
                    (ConstraintLayout) view,
                    chordChart,
                    title
            );
        }

        String message = "Missing required view with ID: ";
        message += view.getResources().getResourceName(id);
        throw new NullPointerException(message);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Initializers
    ///////////////////////////////////////////////////////////////////////////

    private ChordChartBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ChordChartView chordChart,
            @NonNull TextView title
    ) {

        this.rootView = rootView;
        this.chordChart = chordChart;
        this.title = title;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    @NonNull
    public ConstraintLayout getRoot() {

        // Returns the view passed to bind, which after inflate is the inflated layout root.
        return this.rootView;
    }
}
