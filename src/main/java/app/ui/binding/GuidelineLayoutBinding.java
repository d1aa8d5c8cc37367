/*
 * Holds direct references to a ConstraintLayout root, a nested DialogPresetBinding for a header,
 * and a Guideline, each looked up once from an inflated view. inflate creates the view and hands
 * it to bind. bind either returns a complete binding or throws, naming the first view it could not
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class GuidelineLayoutBinding {
    private final ConstraintLayout rootView;
    public final DialogPresetBinding header;
    public final Guideline guideline;

    private GuidelineLayoutBinding(ConstraintLayout rootView, DialogPresetBinding header, Guideline guideline) {
        this.rootView = rootView;
        this.header = header;
        this.guideline = guideline;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static GuidelineLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding afterwards keeps root as the inflated view itself.
        // parent must be non-null when attachToParent is true, or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.a, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GuidelineLayoutBinding bind(View root) {
        int id;
        DialogPresetBinding header;
        Guideline guideline;

        // id always holds the last id tried, so the exception below names the missing view. The
        // header is resolved and bound first, then the guideline.
        id = R.id.y4;
        View headerView = ViewFinder.findChildViewById(root, id);
        if (headerView != null) {
            header = DialogPresetBinding.bind(headerView);
            id = R.id.Tb;
            guideline = (Guideline) ViewFinder.findChildViewById(root, id);
            if (guideline != null) {

                return new GuidelineLayoutBinding((ConstraintLayout) root, header, guideline);

            }

        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));

    }

}
