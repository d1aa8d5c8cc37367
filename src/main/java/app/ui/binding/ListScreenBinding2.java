/*
 * Binds a list screen by inflating R.layout.n1 and resolving six required children: an image, a
 * RecyclerView, two nested ConstraintLayouts and two TextViews. The result is a holder of typed
 * references. Binding fails fast with a NullPointerException naming the first ID whose lookup
 * returned null. Callers typically use `inflate` and then read the public fields, with `getRoot`
 * supplying the outer view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ListScreenBinding2 {
    private final ConstraintLayout root;
    public final ImageView backImage;
    public final RecyclerView recyclerView;
    public final ConstraintLayout contentLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ConstraintLayout footerLayout;

    private ListScreenBinding2(ConstraintLayout root,
            ImageView backImage,
            RecyclerView recyclerView,
            ConstraintLayout contentLayout,
            TextView titleText,
            TextView subtitleText,
            ConstraintLayout footerLayout) {
        this.root = root;
        this.backImage = backImage;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerLayout = footerLayout;
    }

    /**
     * Each step sets `id` before the lookup and only continues when the result is non-null. A
     * wrong view type under an ID surfaces as a ClassCastException rather than the missing-view
     * message.
     */
    public static ListScreenBinding2 bind(View view) {
        int id = R.id.h4;
        ImageView image = (ImageView) ViewFinder.findChildViewById(view, id);
        if (image != null) {
            id = R.id.k4;
            RecyclerView list = (RecyclerView) ViewFinder.findChildViewById(view, id);
            if (list != null) {
                id = R.id.l4;
                ConstraintLayout content = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
                if (content != null) {
                    id = R.id.i6;
                    TextView title = (TextView) ViewFinder.findChildViewById(view, id);
                    if (title != null) {
                        id = R.id.bj;
                        TextView subtitle = (TextView) ViewFinder.findChildViewById(view, id);
                        if (subtitle != null) {
                            id = R.id.rj;
                            ConstraintLayout footer = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
                            if (footer != null) {
                                // The outer view must itself be a ConstraintLayout. It is the
                                // object later returned by `getRoot`.
                                ConstraintLayout root = (ConstraintLayout) view;
                                return new ListScreenBinding2(root, image, list, content, title, subtitle, footer);
                            }
                        }
                    }
                }
            }
        }
        // When any lookup fails, `id` still holds the failing ID, so its resource name is what
        // appears in the message.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflates with `parent` only for layout parameters, then adds the view itself when `attach`
     * is set. This needs a non-null `parent` in that case and happens before `bind` can throw.
     */
    public static ListScreenBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.n1, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
