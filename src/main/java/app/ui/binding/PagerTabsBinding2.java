/*
 * Finds the tagged child views of a ConstraintLayout-rooted layout and keeps direct references to
 * them. bind fails with a message naming the first required view it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixbevik.spark.R;

import util.ViewFinder;

/**
 * View binding holding direct references to the views of its layout.
 */
public final class PagerTabsBinding2 {
    private final ConstraintLayout rootView;

    public final ViewPager2 viewPager;

    public final Button positiveButton;

    public final ImageView closeImage;

    public final TabLayout tabLayout;
    public final TextView neutralText;

    /**
     * Private, so instances come only from bind or inflate, after every view has been found.
     */
    private PagerTabsBinding2(ConstraintLayout rootView,
                              ImageView imageView, TextView textView, ViewPager2 viewPager, TabLayout tabLayout, Button actionButton) {
        this.rootView = rootView;

        this.closeImage = imageView;
        this.neutralText = textView;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.positiveButton = actionButton;

    }


    public ConstraintLayout getRoot() {
        return rootView;
    }


    /**
     * Looks up the views in a fixed order and stops at the first null. id is updated before each
     * lookup, so on failure it still holds the id of the view that was not found. The root is cast
     * to ConstraintLayout, which throws ClassCastException for any other root type.
     */
    public static PagerTabsBinding2 bind(View rootView) {
        int id;
        id = R.id.h4;
        ImageView imageView = ViewFinder.findChildViewById(rootView, id);
        if(imageView != null) {
            id = R.id.Ub;
            TextView textView = ViewFinder.findChildViewById(rootView, id);
            if(textView != null) {
                id = R.id.kc;
                ViewPager2 viewPager = ViewFinder.findChildViewById(rootView, id);
                if(viewPager != null) {
                    id = R.id.mc;
                    TabLayout tabLayout = ViewFinder.findChildViewById(rootView, id);
                    if(tabLayout != null) {
                        id = R.id.Rc;
                        Button actionButton = ViewFinder.findChildViewById(rootView, id);
                        if(actionButton != null) {
                            return new PagerTabsBinding2((ConstraintLayout) rootView, imageView, textView, viewPager, tabLayout, actionButton);

                        }
                    }

                }

            }

        }
        // Reached only when a lookup returned null. getResourceName turns the failing id into its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    public static PagerTabsBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        // Passing parent with false gives the root layout params from parent without attaching it.
        // With attachToParent true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.H1, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


}
