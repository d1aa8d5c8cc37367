/*
 * Typed view holder for a panel layout with a menu image button, an action button, an icon image
 * and three text views inside a content layout. inflate creates the layout from a resource and
 * passes it to bind. bind looks up each required child by id and either builds the holder or
 * throws, naming the first id whose lookup returned null. All fields are final and set once, so
 * the holder reflects the views found at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ImageButtonPanelBinding  {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton menuButton;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Private, so instances come only from bind, which has already checked that every view is
     * present.
     */
    private ImageButtonPanelBinding(@NonNull ConstraintLayout rootView2, @NonNull ImageButton menuButton2,
            @NonNull Button actionButton2, @NonNull TextView titleText2, @NonNull ImageView iconImage2,
            @NonNull TextView labelText2, @NonNull TextView descriptionText2,
            @NonNull ConstraintLayout contentLayout2) {
        this.rootView = rootView2;
        this.menuButton = menuButton2;
        this.actionButton = actionButton2;
        this.titleText = titleText2;
        this.iconImage = iconImage2;
        this.labelText = labelText2;
        this.descriptionText = descriptionText2;
        this.contentLayout = contentLayout2;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ImageButtonPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach set to false so parent only supplies layout params, and the view is
        // added by hand below when requested.
        View root = inflater.inflate(R.layout.P1, parent, false);
        if (attachToParent) {
            // Dereferences parent, so attachToParent true requires a non-null parent despite its
            // @Nullable mark.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageButtonPanelBinding bind(@NonNull View rootView2) {
        // id is updated before each lookup so that, when a lookup returns null, the exception
        // below can name the id that failed.
        int id;
        id = R.id.u2;
        ImageButton menuButton2 = (ImageButton) ViewFinder.findChildViewById(rootView2, id);
        if (menuButton2 != null) {
            id = R.id.j3;
            Button actionButton2 = (Button) ViewFinder.findChildViewById(rootView2, id);
            if (actionButton2 != null) {
                id = R.id.k5;
                TextView titleText2 = (TextView) ViewFinder.findChildViewById(rootView2, id);
                if (titleText2 != null) {
                    id = R.id.O9;
                    ImageView iconImage2 = (ImageView) ViewFinder.findChildViewById(rootView2, id);
                    if (iconImage2 != null) {
                        id = R.id.ba;
                        TextView labelText2 = (TextView) ViewFinder.findChildViewById(rootView2, id);
                        if (labelText2 != null) {
                            id = R.id.bj;
                            TextView descriptionText2 = (TextView) ViewFinder.findChildViewById(rootView2, id);
                            if (descriptionText2 != null) {
                                id = R.id.rj;
                                ConstraintLayout contentLayout2 = (ConstraintLayout) ViewFinder.findChildViewById(rootView2, id);
                                if (contentLayout2 != null) {
                                    // The cast requires the root view itself to be a
                                    // ConstraintLayout; any other root type throws
                                    // ClassCastException.
                                    return new ImageButtonPanelBinding((ConstraintLayout) rootView2, menuButton2, actionButton2, titleText2, iconImage2, labelText2, descriptionText2, contentLayout2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName turns the numeric id into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
