/*
 * Uses the same binding pattern for a pager layout with a ViewPager, a divider and a tab strip:
 * inflate builds the tree, and bind resolves each child by id and throws NullPointerException
 * naming the first id not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbevik.spark.R;

import util.ViewFinder;

public final class PagerTabsBinding {
    public final View dividerView;
    public final ViewPager pager;
    private final ConstraintLayout rootView;
    public final TabLayout tabLayout;

    private PagerTabsBinding(ConstraintLayout rootLayout, ViewPager viewPager, View divider, TabLayout tabs) {
        this.rootView = rootLayout;
        this.pager = viewPager;
        this.dividerView = divider;
        this.tabLayout = tabs;
    }

    /**
     * The divider is kept as a plain View, so any view type at that id passes; the ViewPager and
     * TabLayout lookups are cast and throw ClassCastException on a type mismatch.
     */
    public static PagerTabsBinding bind(View view) {
        int i = R.id.K5;
        ViewPager viewPager = (ViewPager) ViewFinder.findChildViewById(view, i);
        if (viewPager != null) {
            i = R.id.Kf;
            View divider = ViewFinder.findChildViewById(view, i);
            if (divider != null) {
                i = R.id.Bi;
                TabLayout tabs = (TabLayout) ViewFinder.findChildViewById(view, i);
                if (tabs != null) {
                    // The root is cast to ConstraintLayout, so a layout with another root type
                    // fails here.
                    return new PagerTabsBinding((ConstraintLayout) view, viewPager, divider, tabs);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * viewGroup may be null only when attachToParent is false, since it is dereferenced when
     * attaching.
     */
    public static PagerTabsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.a1, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }
}
