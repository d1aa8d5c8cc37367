/*
 * Binds a list screen whose ConstraintLayout root holds a header, a RecyclerView, action, retry
 * and secondary buttons, a progress bar, empty and error texts, an included footer and a hint.
 * inflate builds the tree from one layout resource and passes it to bind. bind resolves fifteen
 * child views in a fixed order and fails on the first one it cannot find. The object only holds
 * references and sets no text, visibility or adapter itself, so callers change content through the
 * public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ListScreenBinding3 {
    /**
     * Private and exposed only through getRoot; every other reference is public and final, set
     * once by the constructor.
     */
    private final ConstraintLayout rootView;
    public final LinearLayout headerLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final RecyclerView itemList;
    public final Button actionButton;
    public final ImageView iconImage;
    public final ProgressBar progressBar;
    public final Button retryButton;
    public final LinearLayout emptyLayout;
    public final TextView emptyText;
    public final TextView errorText;
    /**
     * A nested binding over an included layout rather than a plain view; the footer's own children
     * are reached through it.
     */
    public final ImageTextBinding footer;
    public final LinearLayout footerLayout;
    public final Button secondaryButton;
    public final TextView hintText;

    /**
     * Private, so instances come only from bind, which passes a non-null value for every argument.
     */
    private ListScreenBinding3(ConstraintLayout rootView,LinearLayout headerLayout,
                               TextView titleText, TextView subtitleText,
                               RecyclerView itemList, Button actionButton,
                               ImageView iconImage, ProgressBar progressBar, Button retryButton,
                               LinearLayout emptyLayout, TextView emptyText,
                               TextView errorText, ImageTextBinding footer,
                               LinearLayout footerLayout, Button secondaryButton,
                               TextView hintText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.itemList = itemList;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.emptyLayout = emptyLayout;
        this.emptyText = emptyText;
        this.errorText = errorText;
        this.footer = footer;
        this.footerLayout = footerLayout;
        this.secondaryButton = secondaryButton;
        this.hintText = hintText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates unattached, adds the view to parent only on request, then binds. A null parent with
     * attachToParent true throws NullPointerException at addView.
     */
    public static ListScreenBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.M2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches below root with ViewFinder.findChildViewById and is nested inside the
     * previous null check. Order therefore decides which missing view is reported: if both
     * itemList and hintText are absent, the message names the itemList id, because that check
     * fails first.
     */
    public static ListScreenBinding3 bind(View root) {
        int id;
        LinearLayout headerLayout, emptyLayout, footerLayout;
        TextView titleText, subtitleText, emptyText, errorText, hintText;
        RecyclerView itemList;
        Button actionButton, retryButton, secondaryButton;
        ImageView iconImage;
        ProgressBar progressBar;
        ImageTextBinding footer;

        // id is reassigned before every lookup. When a check fails, control drops out of all the
        // nested ifs to the throw with id still naming the view that failed.
        id = R.id.m9;
        headerLayout = (LinearLayout) ViewFinder.findChildViewById(root, id);

        if (headerLayout != null) {
            id = R.id.n9;
            titleText = (TextView) ViewFinder.findChildViewById(root, id);
            if (titleText != null) {
                id = R.id.o9;
                subtitleText = (TextView) ViewFinder.findChildViewById(root, id);
                if (subtitleText != null) {
                    id = R.id.xe;
                    // Only the reference is captured; no adapter or layout manager is set here.
                    itemList = (RecyclerView) ViewFinder.findChildViewById(root, id);
                    if (itemList != null) {
                        id = R.id.of;
                        actionButton = (Button) ViewFinder.findChildViewById(root, id);
                        if (actionButton != null) {
                            id = R.id.Xh;
                            iconImage = (ImageView) ViewFinder.findChildViewById(root, id);
                            if (iconImage != null) {
                                id = R.id.Yh;
                                progressBar = (ProgressBar) ViewFinder.findChildViewById(root, id);
                                if (progressBar != null) {
                                    id = R.id.Zh;
                                    retryButton = (Button) ViewFinder.findChildViewById(root, id);
                                    if (retryButton != null) {
                                        id = R.id.ai;
                                        emptyLayout = (LinearLayout) ViewFinder.findChildViewById(root, id);
                                        if (emptyLayout != null) {
                                            id = R.id.bi;
                                            emptyText = (TextView) ViewFinder.findChildViewById(root, id);
                                            if (emptyText != null) {
                                                id = R.id.ci;
                                                errorText = (TextView) ViewFinder.findChildViewById(root, id);
                                                if (errorText != null) {
                                                    id = R.id.rj;
                                                    // The footer slot is found as a plain View and
                                                    // handed to ImageTextBinding.bind, which resolves
                                                    // the included layout's own children. Anything that
                                                    // call throws propagates out of this bind unchanged.
                                                    View footerView = ViewFinder.findChildViewById(root, id);
                                                    if (footerView != null) {

                                                        footer = ImageTextBinding.bind(footerView);
                                                        id = R.id.Wj;
                                                        footerLayout = (LinearLayout) ViewFinder.findChildViewById(root, id);
                                                        if (footerLayout != null) {
                                                            id = R.id.Xj;
                                                            secondaryButton = (Button) ViewFinder.findChildViewById(root, id);
                                                            if (secondaryButton != null) {
                                                                id = R.id.Yj;
                                                                hintText = (TextView) ViewFinder.findChildViewById(root, id);
                                                                if (hintText != null) {

                                                                    // The root is cast to ConstraintLayout only after
                                                                    // all fifteen lookups succeed, so a root of another
                                                                    // type throws ClassCastException even when every
                                                                    // child exists.
                                                                    return new ListScreenBinding3((ConstraintLayout) root, headerLayout, titleText, subtitleText, itemList, actionButton, iconImage, progressBar, retryButton, emptyLayout, emptyText, errorText, footer, footerLayout, secondaryButton, hintText);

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
        // Reached only when one lookup returned null. getResourceName turns that numeric id into
        // its package:type/name form for the message.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));

    }


}
