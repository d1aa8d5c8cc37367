/*
 * Holds typed references to a layout with a toolbar, a divider, a title, a panel, a subtitle, a
 * scroll view and nine labels. inflate builds the layout without attaching it, optionally adds it
 * to the parent, and passes it to bind. bind looks up fifteen children by id in a fixed order. The
 * nested checks stop at the first absent view and throw, naming that view's id. The root must be a
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ScrollTextBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so any view class at that id is accepted.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final TextView labelEight;
    @NonNull
    public final TextView labelFive;
    @NonNull
    public final TextView labelFour;
    @NonNull
    public final TextView labelNine;
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelSeven;
    @NonNull
    public final TextView labelSix;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ConstraintLayout toolbarLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ConstraintLayout panelLayout;

    /**
     * The constructor takes views in lookup order, not field order. Callers must keep this order,
     * because several parameters share the TextView type and a swap would still compile.
     */
    private ScrollTextBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout toolbarLayout, @NonNull View divider,
                              @NonNull TextView titleText, @NonNull ConstraintLayout panelLayout,
                              @NonNull TextView subtitleText, @NonNull ScrollView scrollView,
                              @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree,
                              @NonNull TextView labelFour, @NonNull TextView labelFive, @NonNull TextView labelSix,
                              @NonNull TextView labelSeven, @NonNull TextView labelEight, @NonNull TextView labelNine
    ) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.divider = divider;
        this.titleText = titleText;
        this.panelLayout = panelLayout;
        this.subtitleText = subtitleText;
        this.scrollView = scrollView;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean addRoot) {
        // attachToRoot false makes inflate return the layout root itself. addView attaches it only
        // when addRoot is true.
        View root = inflater.inflate(R.layout.C2, parent, false);
        if (addRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollTextBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so when a check fails it still holds the id that
        // was not found. For example, if r3 is absent, the lookups after it never run and the
        // message names r3, even if later ids are also missing.
        int id = R.id.h;
        ConstraintLayout container = ViewFinder.findChildViewById(rootView, id);
        if (container != null) {
            id = R.id.l3;
            // The view found at l3 is stored as the divider field, whatever its local name says.
            View footSwitch = ViewFinder.findChildViewById(rootView, id);
            if (footSwitch != null) {
                id = R.id.r3;
                TextView txtTitle = ViewFinder.findChildViewById(rootView, id);
                if (txtTitle != null) {
                    id = R.id.l4;
                    ConstraintLayout container2 = ViewFinder.findChildViewById(rootView, id);
                    if (container2 != null) {
                        id = R.id.t4;
                        TextView txtSubtitle = ViewFinder.findChildViewById(rootView, id);
                        if (txtSubtitle != null) {
                            id = R.id.y4;
                            ScrollView scrollView = ViewFinder.findChildViewById(rootView, id);
                            if (scrollView != null) {
                                id = R.id.gf;
                                // From here the ids gf, hf, if_, jf, kf, lf, mf and nf fill
                                // labelOne through labelEight in that order.
                                TextView txtApTitle = ViewFinder.findChildViewById(rootView, id);
                                if (txtApTitle != null) {
                                    id = R.id.hf;
                                    TextView textView = ViewFinder.findChildViewById(rootView, id);
                                    if (textView != null) {
                                        id = R.id.if_;
                                        TextView textView2 = ViewFinder.findChildViewById(rootView, id);
                                        if (textView2 != null) {
                                            id = R.id.jf;
                                            TextView textView3 = ViewFinder.findChildViewById(rootView, id);
                                            if (textView3 != null) {
                                                id = R.id.kf;
                                                TextView textView4 = ViewFinder.findChildViewById(rootView, id);
                                                if (textView4 != null) {
                                                    id = R.id.lf;
                                                    TextView textView5 = ViewFinder.findChildViewById(rootView, id);
                                                    if (textView5 != null) {
                                                        id = R.id.mf;
                                                        TextView textView6 = ViewFinder.findChildViewById(rootView, id);
                                                        if (textView6 != null) {
                                                            id = R.id.nf;
                                                            TextView textView7 = ViewFinder.findChildViewById(rootView, id);
                                                            if (textView7 != null) {
                                                                id = R.id.bj;
                                                                // The view at bj becomes labelNine, the last
                                                                // constructor argument.
                                                                TextView footSwitchLabel = ViewFinder.findChildViewById(rootView, id);
                                                                if (footSwitchLabel != null) {
                                                                    // The root is cast rather than looked up. A root of
                                                                    // another type throws ClassCastException instead of
                                                                    // the missing-view error.
                                                                    return new ScrollTextBinding((ConstraintLayout) rootView, container,
                                                                            footSwitch, txtTitle,
                                                                            container2, txtSubtitle,
                                                                            scrollView, txtApTitle,
                                                                            textView, textView2,
                                                                            textView3, textView4,
                                                                            textView5, textView6, textView7, footSwitchLabel
                                                                    );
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
        // getResourceName turns the failing numeric id into its resource name for the exception
        // text.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
