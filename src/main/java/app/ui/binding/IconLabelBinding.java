/*
 * Looks up three icons and two labels under a given root view and keeps them as final fields. Only
 * bind is offered: it checks each child in turn and, at the first one not found, throws a
 * NullPointerException carrying that view's resource name. When all five are present it casts the
 * root to ConstraintLayout and builds the object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class IconLabelBinding {

    /**
     * Holds the view passed to bind, cast to ConstraintLayout; the cast happens only after all
     * five children have been found.
     */
    private final ConstraintLayout rootView;

    public final TextView firstLabel;

    public final TextView secondLabel;

    public final ImageView firstIcon;

    public final ImageView secondIcon;

    public final ImageView thirdIcon;

    private IconLabelBinding(
            ConstraintLayout rootView
            , ImageView firstIcon
            , ImageView secondIcon
            , ImageView thirdIcon
            , TextView firstLabel
            , TextView secondLabel) {
        this.rootView = rootView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    public static IconLabelBinding bind(View rootView) {
        // Reassigned before each lookup, so the error path reports the view whose lookup failed;
        // for example, when the third icon is missing the message names the third icon's id, not
        // the first.
        int id;
        missingId:
        {
            id = R.id.Xd;
            ImageView firstIcon = ViewFinder.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = R.id.Yd;
            ImageView secondIcon = ViewFinder.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = R.id.Zd;
            ImageView thirdIcon = ViewFinder.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = R.id.ae;
            TextView firstLabel = ViewFinder.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = R.id.be;
            TextView secondLabel = ViewFinder.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            return new IconLabelBinding((ConstraintLayout) rootView
                    , firstIcon
                    , secondIcon
                    , thirdIcon
                    , firstLabel
                    , secondLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
