/*
 * Looks up nine required child views of the main layout once, then keeps them in final fields: a
 * bottom navigation bar, four frame containers, a button, a Compose host and two toast views.
 * inflate creates the layout and passes its root to bind. bind searches for each child in a fixed
 * order and builds the binding only when all are present. The first missing view ends the search
 * with a NullPointerException naming that view's resource, so a layout that lacks a required view
 * fails when the binding is created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixbevik.spark.R;
import com.ixbevik.spark.architecture.view.widget.toast.GuitarVolumeToastView;
import com.ixbevik.spark.architecture.view.widget.toast.TopToastView;

import util.ViewFinder;

public final class MainLayoutBinding {
    /**
     * The root view, reachable only through getRoot; it is a ConstraintLayout because bind casts
     * to that type.
     */
    private final ConstraintLayout rootView;
    public final BottomNavigationView bottomNavigation;
    public final FrameLayout contentFrame;
    public final Button actionButton;
    public final ComposeView composeView;
    public final FrameLayout overlayFrame;
    public final GuitarVolumeToastView volumeToast;
    public final FrameLayout topFrame;
    public final FrameLayout bottomFrame;
    public final TopToastView topToast;

    /**
     * Private, so every instance comes from bind, which passes a non-null view for every argument.
     */
    private MainLayoutBinding(ConstraintLayout rootView, BottomNavigationView bottomNavigation,
                              FrameLayout contentFrame, Button actionButton, ComposeView composeView,
                              FrameLayout overlayFrame, GuitarVolumeToastView volumeToast,
                              FrameLayout topFrame, FrameLayout bottomFrame, TopToastView topToast) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.contentFrame = contentFrame;
        this.actionButton = actionButton;
        this.composeView = composeView;
        this.overlayFrame = overlayFrame;
        this.volumeToast = volumeToast;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.topToast = topToast;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MainLayoutBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no layout parameters from a container and is not attached;
        // the caller must place it.
        return inflate(inflater, null, false);
    }

    public static MainLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false keeps the returned view the layout's root, because with true
        // LayoutInflater would return parent and bind would search the wrong view. Passing parent
        // still gives the root layout parameters suited to that container.
        View root = inflater.inflate(R.layout.c, parent, false);
        if (attachToParent) {
            // Attaching by hand means attachToParent true with a null parent throws a
            // NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainLayoutBinding bind(View view) {
        // id is reassigned before every lookup, so a null result leaves it holding the ID that was
        // not found. For example, if the bottom navigation exists but the content frame does not,
        // id is R.id.A1 when control leaves the nested ifs, and the exception names that resource.
        int id = R.id.z1;
        BottomNavigationView bottomNavigation = (BottomNavigationView) ViewFinder.findChildViewById(view, id);
        if (bottomNavigation != null) {
            id = R.id.A1;
            FrameLayout contentFrame = (FrameLayout) ViewFinder.findChildViewById(view, id);
            if (contentFrame != null) {
                id = R.id.K2;
                Button actionButton = (Button) ViewFinder.findChildViewById(view, id);
                if (actionButton != null) {
                    id = R.id.p4;
                    ComposeView composeView = (ComposeView) ViewFinder.findChildViewById(view, id);
                    if (composeView != null) {
                        id = R.id.q8;
                        FrameLayout overlayFrame = (FrameLayout) ViewFinder.findChildViewById(view, id);
                        if (overlayFrame != null) {
                            id = R.id.k9;
                            GuitarVolumeToastView volumeToast = (GuitarVolumeToastView) ViewFinder.findChildViewById(view, id);
                            if (volumeToast != null) {
                                id = R.id.Y9;
                                FrameLayout topFrame = (FrameLayout) ViewFinder.findChildViewById(view, id);
                                if (topFrame != null) {
                                    id = R.id.kh;
                                    FrameLayout bottomFrame = (FrameLayout) ViewFinder.findChildViewById(view, id);
                                    if (bottomFrame != null) {
                                        id = R.id.yj;
                                        TopToastView topToast = (TopToastView) ViewFinder.findChildViewById(view, id);
                                        if (topToast != null) {
                                            // The cast to ConstraintLayout throws
                                            // ClassCastException if bind was given a view of
                                            // another type, even when all nine children were
                                            // found.
                                            return new MainLayoutBinding((ConstraintLayout) view, bottomNavigation,
                                                    contentFrame, actionButton, composeView, overlayFrame, volumeToast,
                                                    topFrame, bottomFrame, topToast);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, since the success path returns from the
        // innermost if.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
