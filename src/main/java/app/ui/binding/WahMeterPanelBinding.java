/*
 * View binding for a wah panel layout whose root is a ConstraintLayout. inflate builds the layout
 * and may attach it, then bind resolves fifteen required children, among them a WahMeterView, a
 * ToggleButton, a constraint Group and two nested ConstraintLayouts. Lookups run in a fixed order,
 * and the first one that finds nothing stops binding with a NullPointerException naming that id,
 * so a built instance never holds a null view.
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

import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.tone.WahMeterView;

import util.ViewFinder;

public final class WahMeterPanelBinding {
    public final ImageView leftIcon;

    /**
     * Private and exposed through getRoot; it is the inflated view itself, not the parent.
     */
    private final ConstraintLayout root;

    public final ImageView rightIcon;

    public final ConstraintLayout controlsLayout;

    public final TextView titleText;

    public final TextView valueText;

    /**
     * A ConstraintLayout Group only references other views by id, mainly to change their
     * visibility together, so this field does not hold those views.
     */
    public final Group group;

    /**
     * Typed as plain View, so a view of any class with this id satisfies the lookup.
     */
    public final View topDivider;

    public final View bottomDivider;

    public final ConstraintLayout meterLayout;

    public final TextView labelText;

    public final ImageView meterIcon;

    public final TextView statusText;

    public final ImageView powerIcon;

    public final ToggleButton bypassToggle;

    public final WahMeterView wahMeter;

    /**
     * Parameter order follows the argument list in bind's call. Swapping two arguments of the same
     * type would compile but wire the wrong views.
     */
    private WahMeterPanelBinding(ConstraintLayout root, ImageView leftIcon, ImageView rightIcon,
                                 ConstraintLayout controlsLayout, TextView titleText, TextView valueText,
                                 Group group, View topDivider, View bottomDivider, ConstraintLayout meterLayout,
                                 TextView labelText, ImageView meterIcon, TextView statusText, ImageView powerIcon,
                                 ToggleButton bypassToggle, WahMeterView wahMeter) {
        this.root = root;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.controlsLayout = controlsLayout;
        this.titleText = titleText;
        this.valueText = valueText;
        this.group = group;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.meterLayout = meterLayout;
        this.labelText = labelText;
        this.meterIcon = meterIcon;
        this.statusText = statusText;
        this.powerIcon = powerIcon;
        this.bypassToggle = bypassToggle;
        this.wahMeter = wahMeter;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With attachToParent false, parent may be null; with true, a null parent throws at addView.
     */
    public static WahMeterPanelBinding inflate(LayoutInflater inflater,
                                               ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater size the root from parent's layout
        // params without adding it twice.
        View root = inflater.inflate(R.layout.e0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WahMeterPanelBinding bind(View rootView) {
        int id;
        // Each step assigns id before its lookup, so a break leaves id naming the missing view,
        // and views found earlier are dropped.
        missingId: {
            id = R.id.Y;
            ImageView leftIcon = ViewFinder.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.h0;
            ImageView rightIcon = ViewFinder.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.i0;
            ConstraintLayout controlsLayout = ViewFinder.findChildViewById(rootView, id);
            if (controlsLayout == null) {
                break missingId;
            }

            id = R.id.j0;
            TextView titleText = ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.Z4;
            TextView valueText = ViewFinder.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.a5;
            // The lookup result takes the declared local type, so a view of another class under
            // this id fails with ClassCastException.
            Group group = ViewFinder.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            id = R.id.b5;
            View topDivider = ViewFinder.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = R.id.r8;
            View bottomDivider = ViewFinder.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.id.wb;
            ConstraintLayout meterLayout = ViewFinder.findChildViewById(rootView, id);
            if (meterLayout == null) {
                break missingId;
            }

            id = R.id.xb;
            TextView labelText = ViewFinder.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.yb;
            ImageView meterIcon = ViewFinder.findChildViewById(rootView, id);
            if (meterIcon == null) {
                break missingId;
            }

            id = R.id.zb;
            TextView statusText = ViewFinder.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.rc;
            ImageView powerIcon = ViewFinder.findChildViewById(rootView, id);
            if (powerIcon == null) {
                break missingId;
            }

            id = R.id.Xc;
            ToggleButton bypassToggle = ViewFinder.findChildViewById(rootView, id);
            if (bypassToggle == null) {
                break missingId;
            }

            id = R.id.lk;
            // The last of fifteen lookups; reaching the constructor means every id resolved.
            WahMeterView wahMeter = ViewFinder.findChildViewById(rootView, id);
            if (wahMeter == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout or this cast throws ClassCastException.
            return new WahMeterPanelBinding((ConstraintLayout) rootView, leftIcon, rightIcon,
                    controlsLayout, titleText, valueText, group, topDivider, bottomDivider, meterLayout,
                    labelText, meterIcon, statusText, powerIcon, bypassToggle, wahMeter);
        }
        // getResourceName throws Resources.NotFoundException instead if the id is unknown to the
        // view's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
