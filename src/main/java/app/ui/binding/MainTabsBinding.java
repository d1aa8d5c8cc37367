/*
 * Binds a tabbed main screen: back and menu buttons, a TabLayout, a NoSwipePager, a content
 * ConstraintLayout and an action button. `inflate` builds the view tree from R.layout.k and
 * optionally adds it to a parent. `bind` resolves the six required children in order and throws
 * naming the first missing ID. The returned holder keeps the references in public final fields for
 * the caller to wire up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.ixbevik.controls.NoSwipePager;
import com.ixbevik.spark.R;

import util.ViewFinder;

public final class MainTabsBinding {
    private final ConstraintLayout root;
    public final ImageButton backButton;
    public final ImageButton menuButton;
    public final TabLayout tabLayout;
    public final NoSwipePager pager;
    public final ConstraintLayout contentLayout;
    public final Button actionButton;

    private MainTabsBinding(ConstraintLayout root,
            ImageButton backButton,
            ImageButton menuButton,
            TabLayout tabLayout,
            NoSwipePager pager,
            ConstraintLayout contentLayout,
            Button actionButton) {
        this.root = root;
        this.backButton = backButton;
        this.menuButton = menuButton;
        this.tabLayout = tabLayout;
        this.pager = pager;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
    }

    /**
     * The nested null checks stop at the first absent view; `id` tracks the ID being tried so the
     * failure path can name it.
     */
    public static MainTabsBinding bind(View view) {
        int id = R.id.o2;
        ImageButton back = (ImageButton) ViewFinder.findChildViewById(view, id);
        if (back != null) {
            id = R.id.z2;
            ImageButton menu = (ImageButton) ViewFinder.findChildViewById(view, id);
            if (menu != null) {
                id = R.id.z3;
                TabLayout tabs = (TabLayout) ViewFinder.findChildViewById(view, id);
                if (tabs != null) {
                    id = R.id.fd;
                    // The view under R.id.fd must be a NoSwipePager instance; a plain pager under
                    // that ID throws ClassCastException here.
                    NoSwipePager pager = (NoSwipePager) ViewFinder.findChildViewById(view, id);
                    if (pager != null) {
                        id = R.id.yf;
                        ConstraintLayout content = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
                        if (content != null) {
                            id = R.id.Af;
                            Button button = (Button) ViewFinder.findChildViewById(view, id);
                            if (button != null) {
                                ConstraintLayout root = (ConstraintLayout) view;
                                return new MainTabsBinding(root, back, menu, tabs, pager, content, button);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; the numeric ID is turned into its resource
        // name for the exception message.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * When `attach` is true, `parent` must be non-null because the inflated view is added to it
     * before binding; attachment happens even if `bind` then throws.
     */
    public static MainTabsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.k, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the outer ConstraintLayout, which is the same view that was passed to `bind`.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
