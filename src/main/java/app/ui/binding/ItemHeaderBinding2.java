/*
 * Wraps an inflated header row, whose root must be a LinearLayout, and looks up the one TextView
 * it exposes.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ItemHeaderBinding2 {
    private final LinearLayout rootLayout;
    public final TextView headerText;

    private ItemHeaderBinding2(LinearLayout root, TextView headerText) {
        this.rootLayout = root;
        this.headerText = headerText;
    }

    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    public static ItemHeaderBinding2 bind(View root) {
        int id = R.id.sg;
        // The child with R.id.sg is required; if it is absent, the exception names its resource
        // instead of a partial binding being returned.
        TextView headerText = (TextView) ViewFinder.findChildViewById(root, id);
        if (headerText == null) {
            String missingId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            // The cast fails with ClassCastException if the root is not a LinearLayout.
            return new ItemHeaderBinding2((LinearLayout)root, headerText);
        }
    }
}
