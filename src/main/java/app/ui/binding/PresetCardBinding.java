/*
 * Binds an inflated preset card layout by looking up fifteen required child views under a given
 * root and keeping them in public final fields, with the root exposed through getRoot. In bind the
 * lookups run one after another, each nested inside the previous one's success branch, so the
 * first missing view stops the search. The id of that view is carried out of the nest and turned
 * into a resource name for the thrown exception. When every lookup succeeds, the private
 * constructor stores the views and the new binding is returned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.ixbevik.spark.R;

import util.ViewFinder;

/**
 * Instances come only from bind, since the constructor is private.
 */
public final class PresetCardBinding {
    public final ConstraintLayout row1;
    public final ConstraintLayout row2;
    public final ConstraintLayout row3;
    public final ConstraintLayout infoPanel;
    public final ImageButton deleteButton;
    public final ImageButton menuButton;
    public final ImageView thumbnail;
    public final ImageView iconEnd;
    public final ImageView iconStart;
    public final ImageView statusIcon;
    public final RecyclerView items;
    public final MaterialCardView card;
    public final TextView nameText;
    public final TextView statusText;
    public final TextView valueText;

    /**
     * The view passed to bind, cast to ConstraintLayout only after all children are found, so a
     * root of another type throws ClassCastException at that point.
     */
    private final ConstraintLayout rootLayout;

    /**
     * Returns the same view that was given to bind.
     */
    public ConstraintLayout  getRoot() {
        return this.rootLayout;
    }

    /**
     * Parameters follow the lookup order in bind rather than the field order. Several share a type
     * (four image views, three rows, three text views), so a swapped argument would still compile.
     */
    private PresetCardBinding(ConstraintLayout rootLayout
            , MaterialCardView card
            , ImageView thumbnail
            , ConstraintLayout infoPanel
            , TextView nameText
            , TextView valueText
            , ImageView iconStart
            , ImageButton menuButton
            , ConstraintLayout row1
            , ConstraintLayout row2
            , ConstraintLayout row3
            , ImageView iconEnd
            , TextView statusText
            , ImageView statusIcon
            , ImageButton deleteButton
            , RecyclerView items
            ) {
        this.rootLayout = rootLayout;
        this.card = card;
        this.thumbnail = thumbnail;
        this.infoPanel = infoPanel;
        this.nameText = nameText;
        this.valueText = valueText;
        this.iconStart = iconStart;
        this.menuButton = menuButton;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.iconEnd = iconEnd;
        this.statusText = statusText;
        this.statusIcon = statusIcon;
        this.deleteButton = deleteButton;
        this.items = items;
    }

    public static PresetCardBinding bind(View view) {
        // id always holds the id being looked up, so when a lookup fails it names exactly the view
        // that is missing.
        int id = R.id.card;
        // A null result is treated as the view being absent; a view of a different type would
        // instead throw ClassCastException at this cast.
        MaterialCardView card = ((MaterialCardView)ViewFinder.findChildViewById(view, R.id.card));
        if (card == null) {
            // Reassigning the same id keeps it for the error message; control then falls through
            // every enclosing branch to the throw after the nest.
            id = R.id.card;
        } else {
            // Each success branch sets id to the next view before looking it up, so the value left
            // after the nest is the first failure.
            id = R.id.thumbnail;
            ImageView thumbnail = ((ImageView)ViewFinder.findChildViewById(view, R.id.thumbnail));
            if (thumbnail == null) {
                id = R.id.thumbnail;
            } else {
                id = R.id.info_panel;
                ConstraintLayout infoPanel = ((ConstraintLayout)ViewFinder.findChildViewById(view, R.id.info_panel));
                if (infoPanel == null) {
                    id = R.id.info_panel;
                } else {
                    id = R.id.name_text;
                    TextView nameText = ((TextView)ViewFinder.findChildViewById(view, R.id.name_text));
                    if (nameText == null) {
                        // Example: if card, thumbnail, info_panel are found but name_text is not,
                        // id is R.id.name_text here, all deeper lookups are skipped, and the
                        // message ends with that view's resource name.
                        id = R.id.name_text;
                    } else {
                        id = R.id.value_text;
                        TextView valueText = ((TextView)ViewFinder.findChildViewById(view, R.id.value_text));
                        if (valueText == null) {
                            id = R.id.value_text;
                        } else {
                            id = R.id.icon_start;
                            ImageView iconStart = ((ImageView)ViewFinder.findChildViewById(view, R.id.icon_start));
                            if (iconStart == null) {
                                id = R.id.icon_start;
                            } else {
                                id = R.id.menu_button;
                                ImageButton menuButton = ((ImageButton)ViewFinder.findChildViewById(view, R.id.menu_button));
                                if (menuButton == null) {
                                    id = R.id.menu_button;
                                } else {
                                    id = R.id.row1;
                                    // The three rows are checked in order, so a missing row1 stops
                                    // the search before row2 or row3 are examined.
                                    ConstraintLayout row1 = ((ConstraintLayout)ViewFinder.findChildViewById(view, R.id.row1));
                                    if (row1 == null) {
                                        id = R.id.row1;
                                    } else {
                                        id = R.id.row2;
                                        ConstraintLayout row2 = ((ConstraintLayout)ViewFinder.findChildViewById(view, R.id.row2));
                                        if (row2 == null) {
                                            id = R.id.row2;
                                        } else {
                                            id = R.id.row3;
                                            ConstraintLayout row3 = ((ConstraintLayout)ViewFinder.findChildViewById(view, R.id.row3));
                                            if (row3 == null) {
                                                id = R.id.row3;
                                            } else {
                                                id = R.id.icon_end;
                                                ImageView iconEnd = ((ImageView)ViewFinder.findChildViewById(view, R.id.icon_end));
                                                if (iconEnd == null) {
                                                    id = R.id.icon_end;
                                                } else {
                                                    id = R.id.status_text;
                                                    TextView statusText = ((TextView)ViewFinder.findChildViewById(view, R.id.status_text));
                                                    if (statusText == null) {
                                                        id = R.id.status_text;
                                                    } else {
                                                        id = R.id.status_icon;
                                                        ImageView statusIcon = ((ImageView)ViewFinder.findChildViewById(view, R.id.status_icon));
                                                        if (statusIcon == null) {
                                                            id = R.id.status_icon;
                                                        } else {
                                                            id = R.id.delete_button;
                                                            ImageButton deleteButton = ((ImageButton)ViewFinder.findChildViewById(view, R.id.delete_button));
                                                            if (deleteButton == null) {
                                                                id = R.id.delete_button;
                                                            } else {
                                                                id = R.id.items;
                                                                RecyclerView items = ((RecyclerView)ViewFinder.findChildViewById(view, R.id.items));
                                                                // Only this last lookup tests for non-null, because
                                                                // it is the one branch that builds the binding; a
                                                                // null items list falls through to the throw with id
                                                                // R.id.items.
                                                                if (items != null) {
                                                                    // The root itself is cast, not looked up, so the
                                                                    // view passed in must be the layout's
                                                                    // ConstraintLayout root rather than one of its
                                                                    // children.
                                                                    return new PresetCardBinding((ConstraintLayout) view
                                                                            , card
                                                                            , thumbnail
                                                                            , infoPanel
                                                                            , nameText
                                                                            , valueText
                                                                            , iconStart
                                                                            , menuButton
                                                                            , row1
                                                                            , row2
                                                                            , row3
                                                                            , iconEnd
                                                                            , statusText
                                                                            , statusIcon
                                                                            , deleteButton
                                                                            , items);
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
        // Reached only when a lookup returned null; getResourceName turns the id into a
        // package:type/name string and throws Resources.NotFoundException itself if the id is
        // unknown to these resources.
        String resName = view.getResources().getResourceName(id);
        // A binding is never partly built: either every field is non-null or this is thrown.
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
