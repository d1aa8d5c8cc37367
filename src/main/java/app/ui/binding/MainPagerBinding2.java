/*
 * Holds the views of a pager screen (logo, pager, menu button, tab strip, title and two layouts)
 * that are found under a ConstraintLayout root. inflate creates the tree, adds it to the parent
 * only when asked, and then defers to bind. bind walks seven ids in order and returns the binding
 * only when every lookup succeeds. The first miss ends the walk with a NullPointerException whose
 * message carries that id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbevik.spark.R;

import util.ViewFinder;

public final class MainPagerBinding2 {

    private final ConstraintLayout rootView;

    public final ConstraintLayout contentLayout;

    public final ImageView logoView;

    public final ViewPager pager;

    public final ImageView menuButton;

    public final TabLayout tabs;

    public final TextView titleView;

    public final ConstraintLayout footerLayout;


    /**
     * The parameter order differs from the field order, with the two layouts last; bind passes its
     * arguments in exactly this order, so both must be changed together.
     */
    private MainPagerBinding2(
            ConstraintLayout rootView
            , ImageView logoView
            , ViewPager pager
            , ImageView menuButton
            , TabLayout tabs
            , TextView titleView

            , ConstraintLayout contentLayout
            , ConstraintLayout footerLayout) {
        this.rootView = rootView;
        this.logoView = logoView;
        this.pager = pager;
        this.menuButton = menuButton;
        this.tabs = tabs;
        this.titleView = titleView;

        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MainPagerBinding2 inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated with false and attached by hand so that root is the inflated view
        // bind expects; attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.u2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainPagerBinding2 bind(View rootView) {
        // Kept outside the labeled block so that the throw below can still read which id was being
        // looked up.
        int id;
        missingId:
        {
            id = R.id.r0;
            ImageView logoView = ViewFinder.findChildViewById(rootView, id);
            if (logoView == null) {
                break missingId;
            }

            id = R.id.w3;
            ViewPager pager = ViewFinder.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.I9;
            ImageView menuButton = ViewFinder.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }

            id = R.id.Bi;
            TabLayout tabs = ViewFinder.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.bj;
            TextView titleView = ViewFinder.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.rj;
            ConstraintLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.uj;
            ConstraintLayout footerLayout = ViewFinder.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            return new MainPagerBinding2((ConstraintLayout) rootView
                    , logoView
                    , pager
                    , menuButton
                    , tabs
                    , titleView
                    , contentLayout
                    , footerLayout);
        }
        // Reached only through a break, with id still holding the failed lookup; for example, if
        // the tab strip is absent, the message names the tab strip's resource rather than the
        // pager's.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
