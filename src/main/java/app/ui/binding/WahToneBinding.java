/*
 * Plain view holder for a layout that exposes twelve child views, among them a
 * JheWahControllerGroup, a WahMeterView, a ToggleButton, images and text labels. inflate inflates
 * the layout and hands the root to bind. bind finds each child by id in a fixed order and throws
 * if any is missing, so a returned binding has every field non-null.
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

import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.tone.JheWahControllerGroup;
import com.ixbevik.spark.architecture.view.widget.tone.WahMeterView;
import util.ViewFinder;

public final class WahToneBinding {

    @NonNull
    public final ToggleButton toggleButton;

    @NonNull
    public final JheWahControllerGroup wahControllerGroup;

    @NonNull
    public final Group groupMeter;

    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final TextView textView;

    /**
     * Private, and reached through getRoot; every other view is a public final field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textViewSecondary;

    @NonNull
    public final View viewDivider;

    @NonNull
    public final ConstraintLayout layoutBottom;

    @NonNull
    public final View viewBorder;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final WahMeterView wahMeterView;

    private WahToneBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView,
            @NonNull ConstraintLayout containerLayout,
            @NonNull TextView textView,
            @NonNull JheWahControllerGroup wahControllerGroup,
            @NonNull TextView textViewSecondary,
            @NonNull Group groupMeter,
            @NonNull View viewDivider,
            @NonNull ConstraintLayout layoutBottom,
            @NonNull View viewBorder,
            @NonNull ImageView imageIcon,
            @NonNull ToggleButton toggleButton,
            @NonNull WahMeterView wahMeterView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.containerLayout = containerLayout;
        this.textView = textView;
        this.wahControllerGroup = wahControllerGroup;
        this.textViewSecondary = textViewSecondary;
        this.groupMeter = groupMeter;
        this.viewDivider = viewDivider;
        this.layoutBottom = layoutBottom;
        this.viewBorder = viewBorder;
        this.imageIcon = imageIcon;
        this.toggleButton = toggleButton;
        this.wahMeterView = wahMeterView;
    }

    @NonNull
    public static WahToneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added afterwards, so bind always receives the
        // inflated layout itself. parent must be non-null when attachToParent is true, since
        // addView is called on it.
        View root = inflater.inflate(R.layout.f0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WahToneBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup break out with id still holding the id that
        // was tried. The error therefore names the first missing view, and the remaining lookups
        // are skipped.
        missingId: {
            id = R.id.h0;
            ImageView imageView = ViewFinder.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.i0;
            ConstraintLayout containerLayout = ViewFinder.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            id = R.id.j0;
            TextView textView = ViewFinder.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.D4;
            JheWahControllerGroup wahControllerGroup = ViewFinder.findChildViewById(rootView, id);
            if (wahControllerGroup == null) {
                break missingId;
            }

            id = R.id.Z4;
            TextView textViewSecondary = ViewFinder.findChildViewById(rootView, id);
            if (textViewSecondary == null) {
                break missingId;
            }

            id = R.id.a5;
            // A ConstraintLayout Group is itself a View, so it is looked up and checked like the
            // other children.
            Group groupMeter = ViewFinder.findChildViewById(rootView, id);
            if (groupMeter == null) {
                break missingId;
            }

            id = R.id.b5;
            View viewDivider = ViewFinder.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            id = R.id.c8;
            ConstraintLayout layoutBottom = ViewFinder.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.r8;
            View viewBorder = ViewFinder.findChildViewById(rootView, id);
            if (viewBorder == null) {
                break missingId;
            }

            id = R.id.rc;
            ImageView imageIcon = ViewFinder.findChildViewById(rootView, id);
            if (imageIcon == null) {
                break missingId;
            }

            id = R.id.Xc;
            ToggleButton toggleButton = ViewFinder.findChildViewById(rootView, id);
            if (toggleButton == null) {
                break missingId;
            }

            id = R.id.lk;
            WahMeterView wahMeterView = ViewFinder.findChildViewById(rootView, id);
            if (wahMeterView == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeed. The root is cast to ConstraintLayout,
            // so a different root type throws ClassCastException here.
            return new WahToneBinding((ConstraintLayout) rootView, imageView, containerLayout,
                    textView, wahControllerGroup, textViewSecondary, groupMeter, viewDivider,
                    layoutBottom, viewBorder, imageIcon, toggleButton, wahMeterView);
        }
        // Runs only after a break from the block; getResourceName turns the int id into its
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
