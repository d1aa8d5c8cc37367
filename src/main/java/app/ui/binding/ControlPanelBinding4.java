/*
 * Wraps an inflated control panel view tree and keeps nine of its child views as final fields, so
 * callers do not repeat the lookups. inflate builds the tree from a layout resource, adds it to
 * the parent only when asked, and passes it to bind. bind looks up each required child in a fixed
 * order and builds the object only when every lookup succeeds. The first child that is not found
 * stops the walk with a NullPointerException naming that resource, so a partly filled binding is
 * never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ControlPanelBinding4 {

    /**
     * Set from the view given to bind after a cast to ConstraintLayout, so a root of any other
     * type fails with a ClassCastException once all children are found.
     */
    private final ConstraintLayout rootView;

    public final Button playButton;

    public final Button recordButton;

    public final Button undoButton;

    public final Button redoButton;

    public final Button saveButton;

    public final ConstraintLayout container;

    public final ImageView iconView;

    public final TextView titleView;

    public final TextView subtitleView;


    private ControlPanelBinding4(
            ConstraintLayout rootView
            , Button playButton
            , Button recordButton
            , Button undoButton
            , Button redoButton
            , Button saveButton

            , ImageView iconView
            , TextView titleView
            , TextView subtitleView
            , ConstraintLayout container) {
        this.rootView = rootView;
        this.playButton = playButton;
        this.recordButton = recordButton;
        this.undoButton = undoButton;
        this.redoButton = redoButton;
        this.saveButton = saveButton;

        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.container = container;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ControlPanelBinding4 inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated with false and added by hand afterwards, so root stays the inflated
        // view itself rather than the parent, and bind always receives the panel; parent must be
        // non-null whenever attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.d1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ControlPanelBinding4 bind(View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id of the
        // lookup that failed.
        int id;
        // Each failed lookup breaks out of this block to the throw below; only the return inside
        // the block leaves without an error.
        missingId:
        {
            id = R.id.e2;
            Button playButton = ViewFinder.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.h2;
            Button recordButton = ViewFinder.findChildViewById(rootView, id);
            if (recordButton == null) {
                break missingId;
            }

            id = R.id.A2;
            Button undoButton = ViewFinder.findChildViewById(rootView, id);
            if (undoButton == null) {
                break missingId;
            }

            id = R.id.R2;
            Button redoButton = ViewFinder.findChildViewById(rootView, id);
            if (redoButton == null) {
                break missingId;
            }

            id = R.id.V2;
            Button saveButton = ViewFinder.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.h4;
            ImageView iconView = ViewFinder.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.h5;
            TextView titleView = ViewFinder.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.bj;
            TextView subtitleView = ViewFinder.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.rj;
            ConstraintLayout container = ViewFinder.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            return new ControlPanelBinding4((ConstraintLayout) rootView
                    , playButton
                    , recordButton
                    , undoButton
                    , redoButton
                    , saveButton
                    , iconView
                    , titleView
                    , subtitleView
                    , container);
        }
        // The numeric id is turned into its resource name for the message, so a missing play
        // button is reported by name rather than as a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
