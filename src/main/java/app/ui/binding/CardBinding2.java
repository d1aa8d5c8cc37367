/*
 * Resolves a card layout rooted at a ConstraintLayout into one button, one image view and two text
 * views held as final fields. inflate inflates the layout resource and hands the root to bind.
 * bind looks the four children up in a fixed order and builds the binding only once all are found.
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

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class CardBinding2 {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    private CardBinding2(@NonNull ConstraintLayout rootView, @NonNull Button actionButton, @NonNull ImageView iconView, @NonNull TextView titleText, @NonNull TextView subtitleText) {
        rootLayout = rootView;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CardBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.N4, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardBinding2 bind(@NonNull View rootView) {
        // Each lookup runs only after the previous one succeeds, and id is reassigned just before
        // it. When the chain breaks, id therefore holds the first missing view: a present button
        // and icon with no title leave id at R.id.hk.
        int id = R.id.fk;
        Button actionButton = ViewFinder.findChildViewById(rootView, id);
        if(actionButton != null) {
            id = R.id.gk;
            ImageView iconView = ViewFinder.findChildViewById(rootView, id);
            if(iconView != null) {
                id = R.id.hk;
                TextView titleText = ViewFinder.findChildViewById(rootView, id);
                if(titleText != null) {
                    id = R.id.ik;
                    TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
                    if(subtitleText != null) {
                        // Casting the root assumes the layout's top element is a ConstraintLayout;
                        // any other root type throws ClassCastException here.
                        return new CardBinding2((ConstraintLayout) rootView, actionButton, iconView, titleText, subtitleText);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
