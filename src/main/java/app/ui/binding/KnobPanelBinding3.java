/*
 * View-binding holder for a panel with start and end image buttons, a knob, an action button, a
 * status text, a spacer and two nested ConstraintLayouts. inflate builds the layout without
 * attaching it, optionally adds it to parent, and passes the root to bind. bind resolves eight
 * children in a fixed order and either returns a holder with all of them or throws naming the
 * first id that has no match.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;

public final class KnobPanelBinding3 {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final ImageButton endButton;

    /**
     * footer and panel are nested layouts, separate from the private root returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout footer;

    /**
     * Knob control; bind casts the view found at its id to this type.
     */
    @NonNull
    public final Knob knob;

    @NonNull
    public final ConstraintLayout panel;

    @NonNull
    public final View spacer;

    @NonNull
    public final ImageButton startButton;

    @NonNull
    public final TextView statusText;

    /**
     * Parameter order follows bind's lookup order, not the field declaration order above.
     */
    private KnobPanelBinding3(@NonNull ConstraintLayout root, @NonNull ImageButton startButton,
            @NonNull ConstraintLayout panel, @NonNull View spacer, @NonNull Knob knob,
            @NonNull ImageButton endButton, @NonNull Button actionButton,
            @NonNull ConstraintLayout footer, @NonNull TextView statusText) {
        this.root = root;
        this.startButton = startButton;
        this.panel = panel;
        this.spacer = spacer;
        this.knob = knob;
        this.endButton = endButton;
        this.actionButton = actionButton;
        this.footer = footer;
        this.statusText = statusText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static KnobPanelBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the parent's layout params and makes
        // the root available to bind before it is added.
        View root = inflater.inflate(R.layout.i2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KnobPanelBinding3 bind(@NonNull View rootView) {
        int id;
        // Every lookup must succeed for the constructor to run, and the first null result breaks
        // out with id set to that lookup. Example: if g4, D4 and d6 resolve but da does not, the
        // later ids are never searched and the exception names the da resource.
        missingId: {
            id = R.id.g4;
            ImageButton startButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (startButton == null) {
                break missingId;
            }

            id = R.id.D4;
            ConstraintLayout panel = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }

            id = R.id.d6;
            // The spacer is stored as a plain View, so no type is enforced for it.
            View spacer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (spacer == null) {
                break missingId;
            }

            id = R.id.da;
            Knob knob = (Knob) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (knob == null) {
                break missingId;
            }

            id = R.id.Wc;
            ImageButton endButton = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (endButton == null) {
                break missingId;
            }

            id = R.id.se;
            Button actionButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.rj;
            ConstraintLayout footer = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.kk;
            TextView statusText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            return new KnobPanelBinding3((ConstraintLayout) rootView, startButton, panel, spacer,
                    knob, endButton, actionButton, footer, statusText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
