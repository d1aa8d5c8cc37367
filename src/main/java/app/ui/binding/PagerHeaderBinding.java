/*
 * Binds a header layout holding an image, a tab strip, a title and a ViewPager inside a content
 * container, giving typed fields in place of repeated view lookups. inflate creates the tree and
 * hands it to bind, which finds each required child by id and fails fast with the missing id's
 * resource name.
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

/**
 * All six views are fixed at construction, and only bind creates instances.
 */
public final class PagerHeaderBinding {
    public final ConstraintLayout contentLayout;
    public final ImageView imageView;
    public final ViewPager pager;
    /**
     * Exposed only through getRootView, which returns the view that was passed to bind.
     */
    private final ConstraintLayout rootView;
    public final TabLayout tabLayout;
    public final TextView titleView;

    private PagerHeaderBinding(ConstraintLayout rootLayout, ImageView image, TabLayout tabs, TextView textView, ConstraintLayout content, ViewPager viewPager) {
        this.rootView = rootLayout;
        this.imageView = image;
        this.tabLayout = tabs;
        this.titleView = textView;
        this.contentLayout = content;
        this.pager = viewPager;
    }

    /**
     * Looks children up one at a time; i is updated before each lookup, so when one returns null
     * the exception names exactly that id and the later ones are not tried.
     */
    public static PagerHeaderBinding bind(View view) {
        int i = R.id.r0;
        ImageView image = (ImageView) ViewFinder.findChildViewById(view, i);
        if (image != null) {
            i = R.id.Ci;
            TabLayout tabs = (TabLayout) ViewFinder.findChildViewById(view, i);
            if (tabs != null) {
                i = R.id.bj;
                TextView textView = (TextView) ViewFinder.findChildViewById(view, i);
                if (textView != null) {
                    i = R.id.rj;
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.findChildViewById(view, i);
                    if (constraintLayout != null) {
                        i = R.id.vk;
                        ViewPager viewPager = (ViewPager) ViewFinder.findChildViewById(view, i);
                        if (viewPager != null) {
                            // The root itself must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            return new PagerHeaderBinding((ConstraintLayout) view, image, tabs, textView, constraintLayout, viewPager);
                        }
                    }
                }
            }
        }
        // For example, if the image is found but the tab strip is not, i still holds R.id.Ci and
        // its resource name is reported.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static PagerHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attach false still lets the inflater take layout params from viewGroup;
        // attaching is done by hand below, so viewGroup must be non-null whenever attachToParent
        // is true.
        View inflate = layoutInflater.inflate(R.layout.q2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ConstraintLayout getRootView() {
        return this.rootView;
    }
}
