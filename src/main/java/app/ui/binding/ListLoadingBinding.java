/*
 * View binding for a screen with a header image, a title, a progress bar, a RecyclerView and an
 * inner ConstraintLayout, all under a ConstraintLayout root. inflate builds the layout and hands
 * it to bind. bind looks up each required child by ID and either returns a binding that holds them
 * or throws when one is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ListLoadingBinding {
    public final ImageView imageView;
    public final ConstraintLayout main;
    public final ProgressBar progress;
    public final RecyclerView recyclerView;
    public final TextView title;
    private final ConstraintLayout rootView;

    private ListLoadingBinding(ConstraintLayout rootView, ImageView imageView, ProgressBar progressBar, RecyclerView recyclerView, TextView textView, ConstraintLayout main) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.progress = progressBar;
        this.recyclerView = recyclerView;
        this.title = textView;
        this.main = main;
    }

    /**
     * Children are looked up in a fixed order, and i is updated before each lookup. When a lookup
     * returns null, i still names that ID, so the exception reports the first missing view. The
     * root itself is cast to ConstraintLayout without a check.
     */
    public static ListLoadingBinding bind(View view) {
        int i = R.id.r0;
        ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, R.id.r0);
        if (imageView != null) {
            i = R.id.ee;
            ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(view, R.id.ee);
            if (progressBar != null) {
                i = R.id.xe;
                RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(view, R.id.xe);
                if (recyclerView != null) {
                    i = R.id.bj;
                    TextView textView = (TextView) ViewFinder.findChildViewById(view, R.id.bj);
                    if (textView != null) {
                        i = R.id.rj;
                        ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.rj);
                        if (constraintLayout != null) {
                            return new ListLoadingBinding((ConstraintLayout) view, imageView, progressBar, recyclerView, textView, constraintLayout);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ListLoadingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates with attach false so the returned view is the layout's root rather than the
        // parent; bind expects that root.
        View view = layoutInflater.inflate(R.layout.D1, viewGroup, false);
        if (attachToParent) {
            // Attaching by hand keeps bind working on the inflated root whichever way
            // attachToParent is set.
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the view passed to bind, not the inner main layout.
     */
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
