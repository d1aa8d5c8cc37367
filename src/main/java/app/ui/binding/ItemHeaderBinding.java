/*
 * Binds a header item by finding its label, icon and value children under the root and keeping
 * them as fields, with getRoot returning the root. bind tries the three ids in order and throws a
 * NullPointerException naming the first id that has no matching view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ItemHeaderBinding {

    private final ConstraintLayout rootView;

    public final TextView labelView;

    public final ImageView iconView;

    public final TextView valueView;

    private ItemHeaderBinding(
            ConstraintLayout rootView
            , TextView labelView

            , ImageView iconView
            , TextView valueView) {
        this.rootView = rootView;
        this.labelView = labelView;

        this.iconView = iconView;
        this.valueView = valueView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The root must itself be a ConstraintLayout; the cast is made only after all three children
     * are found, so a missing child is reported before any cast error.
     */
    public static ItemHeaderBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.Q4;
            TextView labelView = ViewFinder.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            id = R.id.Yc;
            ImageView iconView = ViewFinder.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.Zc;
            TextView valueView = ViewFinder.findChildViewById(rootView, id);
            if (valueView == null) {
                break missingId;
            }

            return new ItemHeaderBinding((ConstraintLayout) rootView
                    , labelView
                    , iconView
                    , valueView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
