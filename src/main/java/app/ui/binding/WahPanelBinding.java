/*
 * Holds final, typed references to the fifteen required child views of a panel layout, among them
 * a knob, a toggle, several ConstraintLayouts and a WahMeterView, plus its ConstraintLayout root.
 * inflate builds the layout and passes its root to bind. bind resolves every child in a fixed
 * order and either returns a complete binding or throws an exception naming the first view it
 * cannot find. The private constructor sets each reference once, so the binding never changes
 * after creation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.ixbevik.controls.Knob;
import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.tone.WahMeterView;
import util.ViewFinder;

public final class WahPanelBinding {
    public final ImageView arrowImage;
    public final ImageView pedalImage;
    public final TextView valueText;
    /**
     * The root is kept private and exposed only through getRoot.
     */
    private final ConstraintLayout rootLayout;
    public final Knob knob;
    public final ConstraintLayout knobLayout;
    public final ConstraintLayout controlsLayout;
    public final ConstraintLayout contentLayout;
    public final ToggleButton toggleButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final View separatorView;
    public final Group valueGroup;
    public final View dividerView;
    public final ConstraintLayout meterLayout;
    public final WahMeterView wahMeter;

    /**
     * Parameters arrive in the order bind finds the views, which differs from the field order. The
     * pairing is positional, so reordering the arguments can silently swap views of the same type,
     * for example the two TextViews found under j0 and Z4.
     */
    private WahPanelBinding(ConstraintLayout root, ImageView arrowImage, ConstraintLayout meterLayout
            , TextView subtitleText, TextView titleText, Group valueGroup, View dividerView
            , ConstraintLayout controlsLayout, View separatorView, ConstraintLayout contentLayout
            , ImageView pedalImage, ToggleButton toggleButton, ConstraintLayout knobLayout, Knob knob
            , TextView valueText, WahMeterView wahMeter) {
        this.arrowImage = arrowImage;
        this.meterLayout = meterLayout;
        this.controlsLayout = controlsLayout;
        this.knobLayout = knobLayout;
        this.valueGroup = valueGroup;
        this.dividerView = dividerView;
        this.toggleButton = toggleButton;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.separatorView = separatorView;
        this.pedalImage = pedalImage;
        this.valueText = valueText;
        this.rootLayout = root;
        this.knob = knob;
        this.contentLayout = contentLayout;
        this.wahMeter = wahMeter;
    }

    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }


    public static WahPanelBinding inflate(LayoutInflater inflater
    , ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so that parent only supplies layout params, then adds
        // the view by hand when asked. In that case parent must be non-null.
        View root = inflater.inflate(R.layout.y, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WahPanelBinding bind(View view) {
        // Lookups run in the order h0, i0, j0, Z4, a5, b5, c8, r8, ha, rc, Xc, Xe, Wf, Xf, lk and
        // stop at the first null. For example, if h0 and i0 resolve but j0 does not, id still
        // holds j0 when control falls out of the nesting, and the exception names j0.
        int id = R.id.h0;
        ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.i0;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (constraintLayout != null) {
                id = R.id.j0;
                TextView textView = (TextView) ViewFinder.findChildViewById(view, id);
                if (textView != null) {
                    id = R.id.Z4;
                    TextView textView2 = (TextView) ViewFinder.findChildViewById(view, id);
                    if (textView2 != null) {
                        id = R.id.a5;
                        Group group = (Group) ViewFinder.findChildViewById(view, id);
                        if (group != null) {
                            id = R.id.b5;
                            // Kept as a plain View with no cast, so a view of any type under b5 is
                            // accepted; the same holds for r8 below.
                            View dividerView = ViewFinder.findChildViewById(view, id);
                            if (dividerView != null) {
                                id = R.id.c8;
                                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
                                if (constraintLayout2 != null) {
                                    id = R.id.r8;
                                    View separatorView = ViewFinder.findChildViewById(view, id);
                                    if (separatorView != null) {
                                        id = R.id.ha;
                                        ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
                                        if (constraintLayout3 != null) {
                                            id = R.id.rc;
                                            ImageView imageView2 = (ImageView) ViewFinder.findChildViewById(view, id);
                                            if (imageView2 != null) {
                                                id = R.id.Xc;
                                                ToggleButton toggleButton = (ToggleButton) ViewFinder.findChildViewById(view, id);
                                                if (toggleButton != null) {
                                                    id = R.id.Xe;
                                                    ConstraintLayout constraintLayout4 = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
                                                    if (constraintLayout4 != null) {
                                                        id = R.id.Wf;
                                                        Knob knob = (Knob) ViewFinder.findChildViewById(view, id);
                                                        if (knob != null) {
                                                            id = R.id.Xf;
                                                            TextView textView3 = (TextView) ViewFinder.findChildViewById(view, id);
                                                            if (textView3 != null) {
                                                                id = R.id.lk;
                                                                WahMeterView wahMeterView = (WahMeterView) ViewFinder.findChildViewById(view, id);
                                                                if (wahMeterView != null) {
                                                                    // The arguments map positionally to fields: h0 to
                                                                    // arrowImage, i0 to meterLayout, j0 to subtitleText,
                                                                    // Z4 to titleText, a5 to valueGroup, b5 to
                                                                    // dividerView, c8 to controlsLayout, r8 to
                                                                    // separatorView, ha to contentLayout, rc to
                                                                    // pedalImage, Xc to toggleButton, Xe to knobLayout,
                                                                    // Wf to knob, Xf to valueText and lk to wahMeter.
                                                                    return new WahPanelBinding((ConstraintLayout) view, imageView
                                                                            , constraintLayout, textView, textView2, group
                                                                            , dividerView, constraintLayout2, separatorView
                                                                            , constraintLayout3, imageView2, toggleButton
                                                                            , constraintLayout4, knob, textView3, wahMeterView);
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
            }
        }
        // Reached only when a lookup returned null. A view of the wrong type would already have
        // thrown ClassCastException at its cast, before getting here.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
