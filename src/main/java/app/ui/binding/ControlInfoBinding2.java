/*
 * Binds the child views of one control-info layout by id into final fields, either through inflate
 * or by calling bind on a view that already exists. bind looks up each view in turn. The header
 * and the list may be absent and stay null; when the header is present it is wrapped by
 * ControlInfoBinding.bind. If any of the other four views is missing, bind throws a
 * NullPointerException naming that view's resource.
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
import com.ixbevik.spark.architecture.view.widget.menu.SparkControlInfoRecyclerView;

public final class ControlInfoBinding2 {
    @Nullable
    public final SparkControlInfoRecyclerView controlInfoList;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final ConstraintLayout footerPanel;

    @NonNull
    public final ConstraintLayout infoPanel;

    @NonNull
    public final ImageView expandIcon;

    /**
     * Null when no view with id G0 exists under the root; otherwise a nested binding built on that
     * view.
     */
    @Nullable
    public final ControlInfoBinding headerBinding;

    @NonNull
    private final ConstraintLayout rootView;

    private ControlInfoBinding2(@NonNull ConstraintLayout rootView,
            @Nullable ControlInfoBinding headerBinding,
            @NonNull ImageView expandIcon,
            @NonNull ConstraintLayout infoPanel,
            @Nullable SparkControlInfoRecyclerView controlInfoList,
            @NonNull TextView descriptionText,
            @NonNull ConstraintLayout footerPanel) {
        this.rootView = rootView;
        this.headerBinding = headerBinding;
        this.expandIcon = expandIcon;
        this.infoPanel = infoPanel;
        this.controlInfoList = controlInfoList;
        this.descriptionText = descriptionText;
        this.footerPanel = footerPanel;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ControlInfoBinding2 bind(@NonNull View rootView) {
        // The header lookup has no null check, so a missing header only leaves headerBinding null
        // and binding continues.
        View headerView = ViewFinder.findChildViewById(rootView, R.id.G0);
        ControlInfoBinding headerBinding = headerView == null ? null : ControlInfoBinding.bind(headerView);

        // Each required lookup throws as soon as it fails, so the first missing view in this order
        // is the one reported and later views are never searched.
        ImageView expandIcon = (ImageView) ViewFinder.findChildViewById(rootView, R.id.h4);
        if (expandIcon == null) {
            String missingId = rootView.getResources().getResourceName(R.id.h4);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        ConstraintLayout infoPanel = (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.l4);
        if (infoPanel == null) {
            String missingId = rootView.getResources().getResourceName(R.id.l4);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Optional view: may be absent in some layout variants
        SparkControlInfoRecyclerView controlInfoList = (SparkControlInfoRecyclerView) ViewFinder.findChildViewById(rootView, R.id.l5);

        TextView descriptionText = (TextView) ViewFinder.findChildViewById(rootView, R.id.bj);
        if (descriptionText == null) {
            String missingId = rootView.getResources().getResourceName(R.id.bj);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        ConstraintLayout footerPanel = (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.rj);
        if (footerPanel == null) {
            String missingId = rootView.getResources().getResourceName(R.id.rj);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root itself is cast here, after every lookup, so a root that is not a
        // ConstraintLayout fails only once all required views were found.
        return new ControlInfoBinding2((ConstraintLayout) rootView, headerBinding, expandIcon, infoPanel, controlInfoList, descriptionText, footerPanel);
    }

    @NonNull
    public static ControlInfoBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachment off makes inflate return the layout's own root rather than
        // parent, which is the view bind must receive.
        View root = inflater.inflate(R.layout.E2, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
