/*
 * Holds references to a title text, a guideline, an icon and a subtitle text found under a
 * ConstraintLayout root. bind resolves them once, in order, and returns a binding only when all
 * four exist; otherwise it throws with the first missing view's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class TitleImageBinding {
    private final ConstraintLayout rootView;
    public final TextView titleText;
    public final Guideline guideline;
    public final ImageView iconImage;
    public final TextView subtitleText;

    private TitleImageBinding(ConstraintLayout rootView, TextView titleText, Guideline guideline, ImageView iconImage, TextView subtitleText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.guideline = guideline;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }


    /**
     * Lookup order is title, guideline, icon, subtitle, and id follows each step so the error
     * names the view that failed. A view found under the right id but with another type throws
     * ClassCastException at its cast, and a root that is not a ConstraintLayout fails at the final
     * cast.
     */
    public static TitleImageBinding bind(View root) {
        int id;
        TextView titleText, subtitleText;
        ImageView iconImage;
        Guideline guideline;

        id = R.id.i5;
        titleText = (TextView) ViewFinder.findChildViewById(root, id);
        if (titleText != null) {
            id = R.id.z8;
            guideline = (Guideline) ViewFinder.findChildViewById(root, id);
            if (guideline != null) {
                id = R.id.G9;
                iconImage = (ImageView) ViewFinder.findChildViewById(root, id);
                if (iconImage != null) {
                    id = R.id.Zi;
                    subtitleText = (TextView) ViewFinder.findChildViewById(root, id);
                    if (subtitleText != null) {

                        return new TitleImageBinding((ConstraintLayout) root, titleText, guideline, iconImage, subtitleText);

                    }

                }

            }

        }
        // Reached only after a null lookup. getResourceName throws Resources.NotFoundException if
        // id has no resource behind it.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));


    }

}
