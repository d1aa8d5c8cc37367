/*
 * Looks up the parts of a panel with two step operators, a text input, a label, an image, a nested
 * section, an action button and a hint, and exposes them through final fields. inflate builds the
 * layout and passes its root to bind, which searches for each child by id in a fixed order. The
 * lookup stops at the first missing view and throws a NullPointerException with that id's resource
 * name. The root layout is stored twice, as the private rootView returned by getRoot and as the
 * public container field, so both refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.controls.StepOperator;
import com.ixbevik.spark.R;

import util.ViewFinder;

public final class StepOperatorPanelBinding {

    ///////////////////////////////////////////////////////////////////////////
    // Data Variables
    ///////////////////////////////////////////////////////////////////////////

    // views
    @NonNull
    public final Button actionButton;
    /**
     * Same object as rootView: the root passed to bind, not a child found by id.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final EditText input;
    @NonNull
    public final TextView label;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ConstraintLayout sectionA;
    @NonNull
    public final StepOperator stepOperatorA;
    @NonNull
    public final StepOperator stepOperatorB;
    @NonNull
    public final TextView hint;
    @NonNull
    private final ConstraintLayout rootView;

    ///////////////////////////////////////////////////////////////////////////
    // Static Methods
    ///////////////////////////////////////////////////////////////////////////

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static StepOperatorPanelBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {

        final int layout = R.layout.e2;
        // Inflating without attaching returns the layout's own root for bind; when asked, the root
        // is added to the parent afterward, and a null parent then throws.
        final View root = inflater.inflate(layout, parent, false);

        if (attachToParent) {

            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static StepOperatorPanelBinding bind(@NonNull View view) {

        // id is reassigned before each lookup so that, after a break, it names the view that
        // failed; if the first six views are found but Ki is not, the message names Ki.
        int id;

        // the first missing view ends the lookup and is reported
        missing:
        {
            id = R.id.J;
            final StepOperator stepOperatorA = ViewFinder.findChildViewById(view, id);
            if (stepOperatorA == null) {
                break missing;
            }

            id = R.id.L1;
            final EditText input = ViewFinder.findChildViewById(view, id);
            if (input == null) {
                break missing;
            }

            id = R.id.U1;
            final TextView label = ViewFinder.findChildViewById(view, id);
            if (label == null) {
                break missing;
            }

            id = R.id.h4;
            final ImageView image = ViewFinder.findChildViewById(view, id);
            if (image == null) {
                break missing;
            }

            id = R.id.x4;
            final ConstraintLayout sectionA = ViewFinder.findChildViewById(view, id);
            if (sectionA == null) {
                break missing;
            }

            id = R.id.nb;
            final StepOperator stepOperatorB = ViewFinder.findChildViewById(view, id);
            if (stepOperatorB == null) {
                break missing;
            }

            // The unchecked cast happens after the first six lookups, so a root that is not a
            // ConstraintLayout throws ClassCastException only once those views were found.
            final ConstraintLayout container = (ConstraintLayout) view;

            id = R.id.Ki;
            final Button actionButton = ViewFinder.findChildViewById(view, id);
            if (actionButton == null) {
                break missing;
            }

            id = R.id.bj;
            final TextView hint = ViewFinder.findChildViewById(view, id);
            if (hint == null) {
                break missing;
            }

            // container is passed twice, filling both rootView and container with the same root.
            return new StepOperatorPanelBinding(
                    container,
                    stepOperatorA,
                    input,
                    label,
                    image,
                    sectionA,
                    stepOperatorB,
                    container,
                    actionButton,
                    hint
            );
        }

        String message = "Missing required view with ID: ";
        message += view.getResources().getResourceName(id);
        throw new NullPointerException(message);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Initializers
    ///////////////////////////////////////////////////////////////////////////

    private StepOperatorPanelBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull StepOperator stepOperatorA,
            @NonNull EditText input,
            @NonNull TextView label,
            @NonNull ImageView image,
            @NonNull ConstraintLayout sectionA,
            @NonNull StepOperator stepOperatorB,
            @NonNull ConstraintLayout container,
            @NonNull Button actionButton,
            @NonNull TextView hint
    ) {

        this.rootView = rootView;
        this.stepOperatorA = stepOperatorA;
        this.input = input;
        this.label = label;
        this.image = image;
        this.sectionA = sectionA;
        this.stepOperatorB = stepOperatorB;
        this.container = container;
        this.actionButton = actionButton;
        this.hint = hint;
    }
}
