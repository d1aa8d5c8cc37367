/*
 * Typed view holder for a knob panel layout holding a gain knob, a bypass toggle, a meter view,
 * several text labels, two dividers, a group and nested constraint layouts. inflate builds the
 * layout from a resource and passes it to bind. bind looks up all thirteen children by id in a
 * fixed order and either constructs the holder or throws, naming the first id whose lookup
 * returned null. The root is kept privately and exposed only through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.tone.WahMeterView;

import util.ViewFinder;

/**
 * Holds only final references taken at bind time and never re-queries the layout, so views
 * replaced later are not reflected here.
 */
public final class KnobPanelBinding27  {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final ConstraintLayout panelLayout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView valueText;

    /**
     * A ConstraintLayout Group applies visibility and similar changes to the views it references
     * rather than containing them.
     */
    @NonNull
    public final Group controlGroup;

    /**
     * Held as plain View, so bind applies no cast to the two dividers and any view type with these
     * ids is accepted.
     */
    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final ConstraintLayout sideLayout;

    @NonNull
    public final ImageView sideIcon;

    @NonNull
    public final ToggleButton bypassToggle;
    @NonNull
    public final Knob gainKnob;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final WahMeterView meterView;

    /**
     * Private; only bind calls it, after every lookup has succeeded, so no argument is null.
     */
    private KnobPanelBinding27(@NonNull ConstraintLayout rootView2, @NonNull ImageView logoImage2,
            @NonNull ConstraintLayout panelLayout2, @NonNull TextView nameText2, @NonNull TextView valueText2,
            @NonNull Group controlGroup2, @NonNull View topDivider2, @NonNull View bottomDivider2,
            @NonNull ConstraintLayout sideLayout2, @NonNull ImageView sideIcon2, @NonNull ToggleButton bypassToggle2,
            @NonNull Knob gainKnob2, @NonNull TextView labelText2, @NonNull WahMeterView meterView2) {
        this.rootView = rootView2;
        this.logoImage = logoImage2;
        this.panelLayout = panelLayout2;
        this.nameText = nameText2;
        this.valueText = valueText2;
        this.controlGroup = controlGroup2;
        this.topDivider = topDivider2;
        this.bottomDivider = bottomDivider2;
        this.sideLayout = sideLayout2;
        this.sideIcon = sideIcon2;
        this.bypassToggle = bypassToggle2;
        this.gainKnob = gainKnob2;
        this.labelText = labelText2;
        this.meterView = meterView2;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static KnobPanelBinding27 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is false here so parent only supplies layout params; the view is added to parent
        // by hand below when requested.
        View root = inflater.inflate(R.layout.x, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KnobPanelBinding27 bind(@NonNull View rootView2) {
        // id always holds the id of the lookup in progress, so when the chain stops on a null the
        // throw below reports that id.
        int id;
        View topDivider2;
        View bottomDivider2;
        id = R.id.h0;
        // Each cast throws ClassCastException, not the NullPointerException below, if a view with
        // the id exists but has a different type.
        ImageView logoImage2 = (ImageView) ViewFinder.findChildViewById(rootView2, id);
        if (logoImage2 != null) {
            id = R.id.i0;
            ConstraintLayout panelLayout2 = (ConstraintLayout) ViewFinder.findChildViewById(rootView2, id);
            if (panelLayout2 != null) {
                id = R.id.j0;
                TextView nameText2 = (TextView) ViewFinder.findChildViewById(rootView2, id);
                if (nameText2 != null) {
                    id = R.id.Z4;
                    TextView valueText2 = (TextView) ViewFinder.findChildViewById(rootView2, id);
                    if (valueText2 != null) {
                        id = R.id.a5;
                        Group controlGroup2 = (Group) ViewFinder.findChildViewById(rootView2, id);
                        if (controlGroup2 != null) {
                            id = R.id.b5;
                            // No cast here, so either divider may be any View subclass.
                            topDivider2 = ViewFinder.findChildViewById(rootView2, id);
                            if (topDivider2 != null) {
                                id = R.id.r8;
                                bottomDivider2 = ViewFinder.findChildViewById(rootView2, id);
                                if (bottomDivider2 != null) {
                                    id = R.id.ha;
                                    ConstraintLayout sideLayout2 = (ConstraintLayout) ViewFinder.findChildViewById(rootView2, id);
                                    if (sideLayout2 != null) {
                                        id = R.id.rc;
                                        ImageView sideIcon2 = (ImageView) ViewFinder.findChildViewById(rootView2, id);
                                        if (sideIcon2 != null) {
                                            id = R.id.Xc;
                                            ToggleButton bypassToggle2 = (ToggleButton) ViewFinder.findChildViewById(rootView2, id);
                                            if (bypassToggle2 != null) {
                                                id = R.id.Wf;
                                                Knob gainKnob2 = (Knob) ViewFinder.findChildViewById(rootView2, id);
                                                if (gainKnob2 != null) {
                                                    id = R.id.Xf;
                                                    TextView labelText2 = (TextView) ViewFinder.findChildViewById(rootView2, id);
                                                    if (labelText2 != null) {
                                                        id = R.id.lk;
                                                        WahMeterView meterView2 = (WahMeterView) ViewFinder.findChildViewById(rootView2, id);
                                                        if (meterView2 != null) {
                                                            // The root cast requires the layout's top view to be
                                                            // a ConstraintLayout.
                                                            return new KnobPanelBinding27((ConstraintLayout) rootView2, logoImage2, panelLayout2, nameText2, valueText2, controlGroup2, topDivider2, bottomDivider2, sideLayout2, sideIcon2, bypassToggle2, gainKnob2, labelText2, meterView2);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; for example, if the knob lookup fails, id equals
        // R.id.Wf and its resource name appears in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
