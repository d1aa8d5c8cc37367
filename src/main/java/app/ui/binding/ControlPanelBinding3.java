/*
 * Wraps a control-panel layout whose ConstraintLayout root holds ten buttons, an image button, a
 * relative layout and a circular slider, and gives callers typed handles to them. inflate builds
 * the view tree from the layout resource, attaches it to the parent if asked, then passes the root
 * to bind. bind looks up each child by ID in a fixed order and builds the object through the
 * private constructor. If any child is missing, bind throws instead, so an instance with a null
 * view never exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.controls.CircularSlider;
import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ControlPanelBinding3 {
    /**
     * Kept private and only reachable through getRoot; the public fields are the children found
     * inside this root.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final Button thirdButton;

    @NonNull
    public final Button fourthButton;

    @NonNull
    public final RelativeLayout layoutPanel;

    @NonNull
    public final CircularSlider slider;

    @NonNull
    public final Button fifthButton;

    @NonNull
    public final Button sixthButton;

    @NonNull
    public final Button seventhButton;

    @NonNull
    public final Button eighthButton;

    @NonNull
    public final ImageButton imageButton;

    @NonNull
    public final Button ninthButton;

    @NonNull
    public final Button tenthButton;

    /**
     * Private, so bind is the only place that creates instances, and it calls this only after
     * every lookup has returned non-null.
     */
    private ControlPanelBinding3(@NonNull ConstraintLayout rootView, @NonNull Button firstButton,
            @NonNull Button secondButton, @NonNull Button thirdButton,
            @NonNull Button fourthButton, @NonNull RelativeLayout layoutPanel,
            @NonNull CircularSlider slider, @NonNull Button fifthButton,
            @NonNull Button sixthButton, @NonNull Button seventhButton,
            @NonNull Button eighthButton, @NonNull ImageButton imageButton,
            @NonNull Button ninthButton, @NonNull Button tenthButton) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.layoutPanel = layoutPanel;
        this.slider = slider;
        this.fifthButton = fifthButton;
        this.sixthButton = sixthButton;
        this.seventhButton = seventhButton;
        this.eighthButton = eighthButton;
        this.imageButton = imageButton;
        this.ninthButton = ninthButton;
        this.tenthButton = tenthButton;
    }

    /**
     * Returns the same root passed to bind, which callers typically hand to setContentView or
     * attach to a container.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Always goes through bind, so a layout missing any required view fails here too, right after
     * inflation.
     */
    @NonNull
    public static ControlPanelBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent gives the root the parent's layout params, while false defers
        // attachment; addView then attaches it only when attachToParent is true, and bind runs the
        // same way in both cases.
        View root = inflater.inflate(R.layout.F5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The casts assume each ID maps to a view of the stated type; a view of another type would
     * raise ClassCastException rather than the missing-view error below.
     */
    @NonNull
    public static ControlPanelBinding3 bind(@NonNull View rootView) {
        // A missing required view leaves the block and is reported below.
        int id;
        // The shared id variable is set before each lookup, so after a break it holds the ID that
        // failed. For example, if r1 and s1 are found but t1 is not, the block exits with id equal
        // to R.id.t1 and later IDs are never looked up.
        missingId: {
            id = R.id.r1;
            Button firstButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.s1;
            Button secondButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.t1;
            Button thirdButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = R.id.u1;
            Button fourthButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            id = R.id.J1;
            RelativeLayout layoutPanel = (RelativeLayout) ViewFinder.findChildViewById(rootView, id);
            if (layoutPanel == null) {
                break missingId;
            }

            id = R.id.P1;
            CircularSlider slider = (CircularSlider) ViewFinder.findChildViewById(rootView, id);
            if (slider == null) {
                break missingId;
            }

            id = R.id.k2;
            Button fifthButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (fifthButton == null) {
                break missingId;
            }

            id = R.id.l2;
            Button sixthButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (sixthButton == null) {
                break missingId;
            }

            id = R.id.m2;
            Button seventhButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (seventhButton == null) {
                break missingId;
            }

            id = R.id.n2;
            Button eighthButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (eighthButton == null) {
                break missingId;
            }

            id = R.id.o2;
            ImageButton imageButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }

            id = R.id.Q2;
            Button ninthButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (ninthButton == null) {
                break missingId;
            }

            id = R.id.f3;
            Button tenthButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (tenthButton == null) {
                break missingId;
            }

            // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ControlPanelBinding3((ConstraintLayout) rootView, firstButton, secondButton,
                    thirdButton, fourthButton, layoutPanel, slider, fifthButton, sixthButton,
                    seventhButton, eighthButton, imageButton, ninthButton, tenthButton);
        }
        // Turns the numeric ID that failed into its resource name so the exception message
        // identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
