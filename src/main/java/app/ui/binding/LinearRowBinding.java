/*
 * Binds a horizontal-row layout by resolving three required children by ID. It either returns a
 * holder of typed references or throws naming the first missing ID. There is no inflate method, so
 * the caller must supply an already inflated LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class LinearRowBinding {
    private final LinearLayout root;
    public final TextView nameText;
    public final ImageView iconImage;
    public final TextView valueText;
    public final LinearLayout container;

    private LinearRowBinding(LinearLayout root,
            TextView nameText,
            ImageView iconImage,
            TextView valueText,
            LinearLayout container) {
        this.root = root;
        this.nameText = nameText;
        this.iconImage = iconImage;
        this.valueText = valueText;
        this.container = container;
    }

    /**
     * Lookups run in order C7, D7, E7 and stop at the first null. `id` always holds the ID
     * currently being tried, so the error message names exactly that one.
     */
    public static LinearRowBinding bind(View view) {
        int id = R.id.C7;
        TextView name = (TextView) ViewFinder.findChildViewById(view, id);
        if (name != null) {
            id = R.id.D7;
            ImageView icon = (ImageView) ViewFinder.findChildViewById(view, id);
            if (icon != null) {
                id = R.id.E7;
                TextView value = (TextView) ViewFinder.findChildViewById(view, id);
                if (value != null) {
                    // The outer view fills both `root` and `container`, so the two fields always
                    // refer to the same LinearLayout.
                    LinearLayout outer = (LinearLayout) view;
                    return new LinearRowBinding(outer, name, icon, value, outer);
                }
            }
        }
        String resource = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resource));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
