/*
 * Binds a detail-screen layout to typed view references so callers get each child without their
 * own lookups or casts. `inflate` creates the layout from R.layout.D2 and hands it to `bind`.
 * `bind` resolves twelve required children in a fixed order and builds the immutable holder only
 * when every one is found. Otherwise it throws naming the first ID that came back null. Callers
 * read the public final fields, and `getRoot` gives back the view that was passed to `bind`.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class DetailScreenBinding {
    /**
     * Kept private and exposed through `getRoot`; it is the same object as the `view` argument of
     * `bind`, cast to ConstraintLayout.
     */
    private final ConstraintLayout root;
    public final ConstraintLayout headerLayout;
    public final View divider;
    public final TextView titleText;
    public final ConstraintLayout bodyLayout;
    public final TextView descriptionText;
    public final ScrollView scrollView;
    public final ImageView coverImage;
    public final TextView valueText;
    public final TextView unitText;
    public final TextView nameText;
    public final TextView tagText;
    public final TextView statusText;

    private DetailScreenBinding(ConstraintLayout root,
            ConstraintLayout headerLayout,
            View divider,
            TextView titleText,
            ConstraintLayout bodyLayout,
            TextView descriptionText,
            ScrollView scrollView,
            ImageView coverImage,
            TextView valueText,
            TextView unitText,
            TextView nameText,
            TextView tagText,
            TextView statusText) {
        this.root = root;
        this.headerLayout = headerLayout;
        this.divider = divider;
        this.titleText = titleText;
        this.bodyLayout = bodyLayout;
        this.descriptionText = descriptionText;
        this.scrollView = scrollView;
        this.coverImage = coverImage;
        this.valueText = valueText;
        this.unitText = unitText;
        this.nameText = nameText;
        this.tagText = tagText;
        this.statusText = statusText;
    }

    /**
     * Each lookup is nested inside the previous null check, so the search stops at the first null
     * result and the later IDs are never queried. Each cast throws ClassCastException if the view
     * found under that ID has a different type. A missing view and a wrong type therefore fail in
     * different ways.
     */
    public static DetailScreenBinding bind(View view) {
        // `id` is reassigned just before each lookup, so when a null check falls through, `id`
        // still holds the ID that failed. For example, if R.id.r3 is absent, the loop of checks
        // stops there and the exception names R.id.r3.
        int id = R.id.h;
        ConstraintLayout header = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
        if (header != null) {
            id = R.id.l3;
            View divider = ViewFinder.findChildViewById(view, id);
            if (divider != null) {
                id = R.id.r3;
                TextView title = (TextView) ViewFinder.findChildViewById(view, id);
                if (title != null) {
                    id = R.id.l4;
                    ConstraintLayout body = (ConstraintLayout) ViewFinder.findChildViewById(view, id);
                    if (body != null) {
                        id = R.id.t4;
                        TextView desc = (TextView) ViewFinder.findChildViewById(view, id);
                        if (desc != null) {
                            id = R.id.y4;
                            ScrollView scroll = (ScrollView) ViewFinder.findChildViewById(view, id);
                            if (scroll != null) {
                                id = R.id.O9;
                                ImageView cover = (ImageView) ViewFinder.findChildViewById(view, id);
                                if (cover != null) {
                                    id = R.id.gf;
                                    TextView value = (TextView) ViewFinder.findChildViewById(view, id);
                                    if (value != null) {
                                        id = R.id.hf;
                                        TextView unit = (TextView) ViewFinder.findChildViewById(view, id);
                                        if (unit != null) {
                                            id = R.id.if_;
                                            TextView name = (TextView) ViewFinder.findChildViewById(view, id);
                                            if (name != null) {
                                                id = R.id.jf;
                                                TextView tag = (TextView) ViewFinder.findChildViewById(view, id);
                                                if (tag != null) {
                                                    id = R.id.bj;
                                                    TextView status = (TextView) ViewFinder.findChildViewById(view, id);
                                                    if (status != null) {
                                                        // The passed view itself becomes the root, so `bind`
                                                        // also requires the outer view to be a
                                                        // ConstraintLayout.
                                                        ConstraintLayout root = (ConstraintLayout) view;
                                                        return new DetailScreenBinding(root,
                                                                header,
                                                                divider,
                                                                title,
                                                                body,
                                                                desc,
                                                                scroll,
                                                                cover,
                                                                value,
                                                                unit,
                                                                name,
                                                                tag,
                                                                status);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null. The resource name turns the numeric ID into a
        // readable name for the message.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Inflates with attachToRoot false, so `parent` only supplies layout parameters. When `attach`
     * is true the view is added by hand, which requires a non-null `parent`.
     */
    public static DetailScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View v = inflater.inflate(R.layout.D2, parent, false);
        // The view is added before `bind` runs, so if a required child is missing, the exception
        // is thrown after the view is already in `parent`.
        if (attach) {
            parent.addView(v);
        }
        return bind(v);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
