/*
 * Holds typed references to the views of one layout: a root ConstraintLayout, a close image
 * button, a tab layout and a view pager. inflate builds the layout without attaching it, adds it
 * to the parent only when addRoot is true, and then passes the new view to bind. bind looks up
 * each required child by id in a fixed order and throws as soon as one is missing. The root view
 * also serves as the public container field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbevik.spark.R;

import util.ViewFinder;

public final class BottomTabsBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final AppCompatImageButton dLayoutCloseBtn;

    @NonNull
    public final TabLayout bottomTabLayout;

    private BottomTabsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageButton dLayoutCloseBtn,
                              @NonNull ConstraintLayout container, @NonNull TabLayout bottomTabLayout,
                              @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.dLayoutCloseBtn = dLayoutCloseBtn;
        this.container = container;
        this.bottomTabLayout = bottomTabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Declared after getRoot but assigned in the constructor along with the other view fields.
     */
    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public static BottomTabsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean addRoot) {
        // With attachToRoot false, inflate returns the layout's own root rather than the parent,
        // so bind always receives the layout root. addView then attaches it only when the caller
        // asks for that.
        View root = inflater.inflate(R.layout.m1, parent, false);
        if (addRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomTabsBinding bind(@NonNull View rootView) {

        // id is reassigned before each lookup, so after a failed lookup it still holds the id that
        // was not found. The error message below names that view.
        int id = R.id.Z5;
        AppCompatImageButton tabCloseBtn = ViewFinder.findChildViewById(rootView, id);
        if (tabCloseBtn != null) {
            // The root itself is cast and stored as both rootView and container. A root of another
            // type throws ClassCastException here.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.Bi;
            TabLayout container7 = ViewFinder.findChildViewById(rootView, id);
            if (container7 != null) {
                id = R.id.Uj;
                ViewPager byPassBtn = ViewFinder.findChildViewById(rootView, id);
                if (byPassBtn != null) {
                    return new BottomTabsBinding((ConstraintLayout) rootView, tabCloseBtn, container,
                            container7, byPassBtn
                    );
                }
            }
        }
        // getResourceName turns the failing numeric id into its resource name for the exception
        // message.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
