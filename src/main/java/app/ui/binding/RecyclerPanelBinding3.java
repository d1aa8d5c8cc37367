/*
 * Binds a ConstraintLayout panel from R.layout.p1 to typed references for its seven child views: a
 * divider, icon, body layout, RecyclerView list, action button, title and footer layout. inflate
 * builds the layout and calls bind. bind looks up each id in order and either returns a holder
 * through the private constructor or throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

import util.ViewFinder;

/**
 * Fields are set once in the private constructor and are final, so a holder always refers to the
 * view tree it was bound to.
 */
public final class RecyclerPanelBinding3 {

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ConstraintLayout bodyLayout;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout footerLayout;

    private RecyclerPanelBinding3(
            @NonNull ConstraintLayout rootView,
            @NonNull View divider,
            @NonNull ImageView icon,
            @NonNull ConstraintLayout bodyLayout,
            @NonNull RecyclerView list,
            @NonNull Button actionButton,
            @NonNull TextView titleText,
            @NonNull ConstraintLayout footerLayout) {

        this.rootView = rootView;

        this.divider = divider;

        this.icon = icon;

        this.bodyLayout = bodyLayout;

        this.list = list;

        this.actionButton = actionButton;

        this.titleText = titleText;

        this.footerLayout = footerLayout;
    }

    public static RecyclerPanelBinding3 bind(@NonNull View view) {

        int id;
        // Breaking out of this block skips the return and reaches the throw below, with id still
        // set to the lookup that failed.
        missingId: {

            id = R.id.B1;
            // divider is kept as a plain View with no cast, so any view type under this id is
            // accepted.
            View divider = ViewFinder.findChildViewById(view, id);
            if (divider == null) { break missingId; }

            id = R.id.h4;
            ImageView icon = (ImageView) ViewFinder.findChildViewById(view, id);
            if (icon == null) { break missingId; }

            id = R.id.l4;
            ConstraintLayout bodyLayout = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (bodyLayout == null) { break missingId; }

            id = R.id.Nd;
            // list is cast to RecyclerView, so a different view under this id throws
            // ClassCastException rather than the missing-view error.
            RecyclerView list = (RecyclerView) ViewFinder.findChildViewById(view, id);
            if (list == null) { break missingId; }

            id = R.id.Ae;
            Button actionButton = (Button) ViewFinder.findChildViewById(view, id);
            if (actionButton == null) { break missingId; }

            id = R.id.bj;
            TextView titleText = (TextView) ViewFinder.findChildViewById(view, id);
            if (titleText == null) { break missingId; }

            id = R.id.rj;
            ConstraintLayout footerLayout = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
            if (footerLayout == null) { break missingId; }

            // Casting the passed view to ConstraintLayout means bind requires that root type; any
            // other root throws ClassCastException here, after all children were found.
            return new RecyclerPanelBinding3((ConstraintLayout)view
                    , divider
                    , icon
                    , bodyLayout
                    , list
                    , actionButton
                    , titleText
                    , footerLayout);
        }

        // Reached only through a break; getResourceName turns the failing id into its name for the
        // message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RecyclerPanelBinding3 inflate(
            @NonNull LayoutInflater layoutInflater
            , @Nullable ViewGroup viewGroup
            , boolean shouldAttach) {

        int layoutId = R.layout.p1;

        // Inflated without attaching so the returned view is the layout's root, which bind
        // expects; viewGroup only lends layout parameters here.
        View layoutView = layoutInflater.inflate(layoutId, viewGroup, false);

        // viewGroup is marked nullable, but shouldAttach true calls addView on it, so attaching
        // needs a non-null viewGroup.
        if (shouldAttach) { viewGroup.addView(layoutView); }

        return RecyclerPanelBinding3.bind(layoutView);
    }

    /**
     * Returns the root {@link View} of this layout.
     */
    @NonNull
    public ConstraintLayout getRoot() { return this.rootView; }

}
