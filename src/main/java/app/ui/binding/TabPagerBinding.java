/*
 * Gives typed access to a layout with an icon, a title, a tab strip and a view pager under a
 * ConstraintLayout root. inflate creates the root detached, attaches it if asked and calls bind,
 * which resolves the four children in a fixed order. Either all four are found and a binding is
 * returned, or a NullPointerException names the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbevik.spark.R;

public final class TabPagerBinding {
    private final ConstraintLayout rootView;

    public final ImageView iconImage;

    public final TabLayout tabLayout;

    public final ViewPager viewPager;

    public final TextView titleText;

    private TabPagerBinding(final ConstraintLayout rootView,
                            final ImageView iconImage,
                            final ViewPager viewPager,
                            final TextView titleText,
                            final TabLayout tabLayout) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.viewPager = viewPager;
        this.titleText = titleText;
        this.tabLayout = tabLayout;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TabPagerBinding inflate(final LayoutInflater inflater,
                                          final ViewGroup parent,
                                          final boolean attachToParent) {
        // Inflating detached and then calling addView makes inflate return the inflated root
        // itself, which bind then casts to ConstraintLayout.
        final View root = inflater.inflate(R.layout.V2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the views in this layout.
     * @param rootView The root View
     * @return A TabPagerBinding, which provide direct access to the child views
     * @throws NullPointerException When a required View is missing
     */
    public static TabPagerBinding bind(final View rootView) {
        // id tracks the latest lookup, so the message names the first absent child. For example,
        // if R.id.bk and R.id.ck are found but R.id.dk is not, dk is named and R.id.ek is never
        // looked up.
        int id;
        final ImageView iconImage = ViewBindings.findChildViewById(rootView, (id = R.id.bk));
        if (iconImage != null) {
            final ViewPager viewPager = ViewBindings.findChildViewById(rootView, (id = R.id.ck));
            if (viewPager != null) {
                final TextView titleText = ViewBindings.findChildViewById(rootView, (id = R.id.dk));
                if (titleText != null) {
                    final TabLayout tabLayout = ViewBindings.findChildViewById(rootView, (id = R.id.ek));
                    if (tabLayout != null)
                        return new TabPagerBinding((ConstraintLayout) rootView, iconImage, viewPager, titleText, tabLayout);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
