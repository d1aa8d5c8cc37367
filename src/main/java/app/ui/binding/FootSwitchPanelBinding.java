/*
 * Holds typed references to the 26 child views of a foot-switch panel layout plus its
 * ConstraintLayout root. The static bind method finds each view by id under a given root. If one
 * is missing it stops there and throws a NullPointerException naming that id; otherwise it passes
 * all the views to the private constructor in one call. inflate builds the layout from a
 * LayoutInflater and then runs bind on it, so both entry points return a fully populated instance
 * or throw. Every field is final and is set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import util.ViewFinder;
import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.tone.FootSwitchAssignView;

public final class FootSwitchPanelBinding {
    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final ImageView divider;

    @NonNull
    public final ConstraintLayout footContainer;

    /**
     * The eight FootSwitchAssignView fields are filled in bind from ids ni, oi, pi, qi, ri, si, ui
     * and vi, in that order, as footSwitchEight, Two, Three, Five, Four, One, Seven and Six. To
     * see which id feeds which field, follow the local variable rather than the field's position.
     */
    @NonNull
    public final FootSwitchAssignView footSwitchEight;

    @NonNull
    public final FootSwitchAssignView footSwitchFive;

    @NonNull
    public final FootSwitchAssignView footSwitchFour;

    @NonNull
    public final FootSwitchAssignView footSwitchOne;

    @NonNull
    public final FootSwitchAssignView footSwitchSeven;

    @NonNull
    public final FootSwitchAssignView footSwitchSix;

    @NonNull
    public final FootSwitchAssignView footSwitchThree;

    @NonNull
    public final FootSwitchAssignView footSwitchTwo;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView leftText;

    @NonNull
    public final ConstraintLayout lowerPanel;

    /**
     * Kept private and exposed only through getRoot; it is the same object that bind received,
     * after its cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView rightImage;

    /**
     * Typed as plain View, so bind accepts a view of any class at this id without a cast;
     * editingMark and batteryGroup are held the same way.
     */
    @NonNull
    public final View separatorView;

    @NonNull
    public final ConstraintLayout switchContainer;

    @NonNull
    public final ConstraintLayout upperPanel;

    @NonNull
    public final View editingMark;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final View batteryGroup;

    /**
     * The parameter order differs from the field declaration order, and bind passes its arguments
     * in this order. Eight parameters are FootSwitchAssignView and eight are ImageView, so
     * swapping two of the same type still compiles and silently wires the wrong view to a field.
     */
    private FootSwitchPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIcon,
            @NonNull ImageView divider, @NonNull ConstraintLayout footContainer,
            @NonNull TextView leftText, @NonNull ImageView iconThree,
            @NonNull ImageView iconFour, @NonNull ImageView iconTwo,
            @NonNull TextView labelText, @NonNull ImageView iconOne,
            @NonNull View separatorView, @NonNull FootSwitchAssignView footSwitchEight,
            @NonNull FootSwitchAssignView footSwitchTwo, @NonNull FootSwitchAssignView footSwitchThree,
            @NonNull FootSwitchAssignView footSwitchFive, @NonNull FootSwitchAssignView footSwitchFour,
            @NonNull FootSwitchAssignView footSwitchOne, @NonNull FootSwitchAssignView footSwitchSeven,
            @NonNull FootSwitchAssignView footSwitchSix, @NonNull ConstraintLayout switchContainer,
            @NonNull TextView footerText, @NonNull ConstraintLayout upperPanel,
            @NonNull ConstraintLayout lowerPanel, @NonNull ImageView rightImage,
            @NonNull View editingMark, @NonNull ImageView leftImage, @NonNull View batteryGroup) {
        // The constructor only assigns and checks nothing, so the non-null promise on every field
        // rests entirely on bind having found each view.
        this.rootView = rootView;
        this.closeIcon = closeIcon;
        this.divider = divider;
        this.footContainer = footContainer;
        this.leftText = leftText;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconTwo = iconTwo;
        this.labelText = labelText;
        this.iconOne = iconOne;
        this.separatorView = separatorView;
        this.footSwitchEight = footSwitchEight;
        this.footSwitchTwo = footSwitchTwo;
        this.footSwitchThree = footSwitchThree;
        this.footSwitchFive = footSwitchFive;
        this.footSwitchFour = footSwitchFour;
        this.footSwitchOne = footSwitchOne;
        this.footSwitchSeven = footSwitchSeven;
        this.footSwitchSix = footSwitchSix;
        this.switchContainer = switchContainer;
        this.footerText = footerText;
        this.upperPanel = upperPanel;
        this.lowerPanel = lowerPanel;
        this.rightImage = rightImage;
        this.editingMark = editingMark;
        this.leftImage = leftImage;
        this.batteryGroup = batteryGroup;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Views are looked up one at a time in a fixed order, and the first one not found stops the
     * search. When several views are missing, this order decides which id is reported. A view of
     * the wrong class makes its cast throw ClassCastException. A root that is not a
     * ConstraintLayout also fails its cast, but only after all 26 lookups succeed.
     */
    @NonNull
    public static FootSwitchPanelBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup. When a lookup returns null and control falls out of
        // the nesting, id still holds that view's id for the message below. Example: if closeIcon
        // and divider are found but footContainer is not, id is R.id.M0 when the throw is reached.
        int id = R.id.Z;
        // Casting null is allowed in Java, so a missing view reaches the null check instead of
        // failing the cast.
        ImageView closeIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
        if (closeIcon != null) {
            id = R.id.v0;
            ImageView divider = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (divider != null) {
                id = R.id.M0;
                ConstraintLayout footContainer = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
                if (footContainer != null) {
                    id = R.id.Y3;
                    TextView leftText = (TextView) ViewFinder.findChildViewById(rootView, id);
                    if (leftText != null) {
                        id = R.id.h4;
                        ImageView iconThree = (ImageView) ViewFinder.findChildViewById(rootView, id);
                        if (iconThree != null) {
                            id = R.id.j7;
                            ImageView iconFour = (ImageView) ViewFinder.findChildViewById(rootView, id);
                            if (iconFour != null) {
                                id = R.id.X7;
                                ImageView iconTwo = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                if (iconTwo != null) {
                                    id = R.id.Va;
                                    TextView labelText = (TextView) ViewFinder.findChildViewById(rootView, id);
                                    if (labelText != null) {
                                        id = R.id.Jb;
                                        ImageView iconOne = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                        if (iconOne != null) {
                                            id = R.id.Qd;
                                            View separatorView = ViewFinder.findChildViewById(rootView, id);
                                            if (separatorView != null) {
                                                id = R.id.ni;
                                                // From here, eight lookups in a row must each return
                                                // a FootSwitchAssignView. A missing one stops the
                                                // chain with its own id, and a view of another class
                                                // throws ClassCastException before its null check.
                                                FootSwitchAssignView footSwitchEight = (FootSwitchAssignView) ViewFinder.findChildViewById(rootView, id);
                                                if (footSwitchEight != null) {
                                                    id = R.id.oi;
                                                    FootSwitchAssignView footSwitchTwo = (FootSwitchAssignView) ViewFinder.findChildViewById(rootView, id);
                                                    if (footSwitchTwo != null) {
                                                        id = R.id.pi;
                                                        FootSwitchAssignView footSwitchThree = (FootSwitchAssignView) ViewFinder.findChildViewById(rootView, id);
                                                        if (footSwitchThree != null) {
                                                            id = R.id.qi;
                                                            FootSwitchAssignView footSwitchFive = (FootSwitchAssignView) ViewFinder.findChildViewById(rootView, id);
                                                            if (footSwitchFive != null) {
                                                                id = R.id.ri;
                                                                FootSwitchAssignView footSwitchFour = (FootSwitchAssignView) ViewFinder.findChildViewById(rootView, id);
                                                                if (footSwitchFour != null) {
                                                                    id = R.id.si;
                                                                    FootSwitchAssignView footSwitchOne = (FootSwitchAssignView) ViewFinder.findChildViewById(rootView, id);
                                                                    if (footSwitchOne != null) {
                                                                        id = R.id.ui;
                                                                        FootSwitchAssignView footSwitchSeven = (FootSwitchAssignView) ViewFinder.findChildViewById(rootView, id);
                                                                        if (footSwitchSeven != null) {
                                                                            id = R.id.vi;
                                                                            FootSwitchAssignView footSwitchSix = (FootSwitchAssignView) ViewFinder.findChildViewById(rootView, id);
                                                                            if (footSwitchSix != null) {
                                                                                id = R.id.wi;
                                                                                ConstraintLayout switchContainer = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
                                                                                if (switchContainer != null) {
                                                                                    id = R.id.bj;
                                                                                    TextView footerText = (TextView) ViewFinder.findChildViewById(rootView, id);
                                                                                    if (footerText != null) {
                                                                                        id = R.id.rj;
                                                                                        ConstraintLayout upperPanel = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
                                                                                        if (upperPanel != null) {
                                                                                            id = R.id.uj;
                                                                                            ConstraintLayout lowerPanel = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
                                                                                            if (lowerPanel != null) {
                                                                                                id = R.id.Gk;
                                                                                                ImageView rightImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                                                                                if (rightImage != null) {
                                                                                                    // The last three lookups follow the same pattern as
                                                                                                    // the others: each must succeed before the
                                                                                                    // constructor call inside them can be reached.
                                                                                                    id = R.id.editing_mark;
                                                                                                    View editingMark = ViewFinder.findChildViewById(rootView, id);
                                                                                                    if (editingMark != null) {
                                                                                                    id = R.id.left_image;
                                                                                                    ImageView leftImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
                                                                                                    if (leftImage != null) {
                                                                                                    id = R.id.battery_group;
                                                                                                    View batteryGroup = ViewFinder.findChildViewById(rootView, id);
                                                                                                    if (batteryGroup != null) {
                                                                                                    // This point is reached only when all 26 lookups
                                                                                                    // succeed: 10 single views, 8 foot switches and 8
                                                                                                    // more.
                                                                                                    return new FootSwitchPanelBinding((ConstraintLayout) rootView, closeIcon, divider, footContainer, leftText, iconThree, iconFour, iconTwo, labelText, iconOne, separatorView, footSwitchEight, footSwitchTwo, footSwitchThree, footSwitchFive, footSwitchFour, footSwitchOne, footSwitchSeven, footSwitchSix, switchContainer, footerText, upperPanel, lowerPanel, rightImage, editingMark, leftImage, batteryGroup);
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
        // Reached only when some lookup returned null. getResourceName turns the numeric id still
        // held in id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FootSwitchPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is turned off here so that inflate returns the panel's own root. With
        // attachment on, LayoutInflater would return parent, and bind would search the wrong view.
        View root = inflater.inflate(R.layout.o1, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is already added to parent before bind runs, so if bind throws, the half-bound
        // view stays attached to parent.
        return bind(root);
    }
}
