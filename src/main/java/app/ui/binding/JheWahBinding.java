/*
 * Finds the three required children of an inflated wah layout by id and keeps them together with
 * the root, and fails at once when any of them is absent. inflate only inflates the layout,
 * optionally attaches it, and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.tone.JheWahControllerGroup;

import util.ViewFinder;

public final class JheWahBinding {

    private final ConstraintLayout rootLayout;
    public final ConstraintLayout contentLayout;
    public final JheWahControllerGroup wahControllerGroup;
    public final View pedalView;

    private JheWahBinding(ConstraintLayout rootLayout, ConstraintLayout contentLayout
            , JheWahControllerGroup wahControllerGroup, View pedalView) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.wahControllerGroup = wahControllerGroup;
        this.pedalView = pedalView;

    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static JheWahBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot) {
        // Inflating with attachToRoot false still lets root supply layout parameters; the view is
        // added by hand only when asked, and root must then be non-null.
        View view = inflater.inflate(R.layout.G1, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    public static JheWahBinding bind(View rootView) {

        int id;
        ConstraintLayout contentLayout;
        JheWahControllerGroup wahControllerGroup;
        View pedalView;
        id = R.id.y4;
        // The lookups run in order and id is updated before each one, so the exception below names
        // the first id not found, for example D4's resource name when y4 exists but D4 does not.
        if ((contentLayout = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id)) != null) {
            id = R.id.D4;
            if ((wahControllerGroup = (JheWahControllerGroup) ViewFinder.findChildViewById(rootView, id)) != null) {
                id = R.id.Y5;
                if ((pedalView = ViewFinder.findChildViewById(rootView, id)) != null) {
                    // rootView must itself be a ConstraintLayout, or this cast throws.
                    return new JheWahBinding((ConstraintLayout) rootView, contentLayout
                            , wahControllerGroup, pedalView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
