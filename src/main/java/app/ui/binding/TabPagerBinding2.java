/*
 * Inflates or wraps a tab screen layout and keeps its back button, divider, TabLayout and
 * ViewPager in one object, throwing as soon as a required child is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbevik.spark.R;

import util.ViewFinder;

public final class TabPagerBinding2 {

    public final ImageButton backButton;

    public final View divider;

    public final TabLayout tabLayout;

    public final ViewPager viewPager;
    /**
     * Exposed only through getRoot.
     */
    private final ConstraintLayout rootView;

    private TabPagerBinding2(ConstraintLayout rootView, ImageButton backButton,
                             View divider, TabLayout tabLayout,
                             ViewPager viewPager) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.divider = divider;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Always inflates with attachToParent false, so the returned root is the layout's own root and
     * not the parent. Passing parent still lets the inflater build layout params from it. When
     * attachToParent is true, parent must be non-null because addView is called on it.
     */
    public static TabPagerBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
                                           boolean attachToParent) {
        View root = inflater.inflate(R.layout.tab_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabPagerBinding2 bind(View rootView) {

        int value;

        value = R.id.back_button;
        ImageButton backButton = ViewFinder.findChildViewById(rootView, value);

        if (backButton != null) {
            value = R.id.divider;
            View divider = ViewFinder.findChildViewById(rootView, value);

            if (divider != null) {
                value = R.id.tab_layout;
                TabLayout tabLayout = ViewFinder.findChildViewById(rootView, value);

                if (tabLayout != null) {
                    value = R.id.view_pager;
                    ViewPager viewPager = ViewFinder.findChildViewById(rootView, value);

                    if (viewPager != null) {
                        // rootView must be a ConstraintLayout, or this cast throws
                        // ClassCastException.
                        return new TabPagerBinding2((ConstraintLayout) rootView, backButton,
                                divider, tabLayout,
                                viewPager);
                    }
                }
            }
        }

        // getResourceName turns the id into its package:type/name form for the message.
        String name = rootView.getResources()
                .getResourceName(value);

        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
