/*
 * Holds typed references to the views of a list screen: a back image, a title, a progress bar, a
 * RecyclerView and an empty-state text. inflate builds the layout, optionally attaches it, and
 * hands the root to bind. bind looks up each required child in turn and, if one is missing, throws
 * an exception that names it.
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

public final class ListLoadingBinding2 {
    public final RecyclerView recyclerView;
    public final ImageView backImage;
    public final TextView titleText;
    private final ConstraintLayout rootLayout;
    public final ProgressBar progressBar;
    public final TextView emptyText;

    private ListLoadingBinding2(ConstraintLayout root, ImageView backImage, TextView titleText
            , ProgressBar progressBar, RecyclerView recyclerView, TextView emptyText) {
        this.recyclerView = recyclerView;
        this.backImage = backImage;
        this.titleText = titleText;
        this.rootLayout = root;
        this.progressBar = progressBar;
        this.emptyText = emptyText;
    }

    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }


    public static ListLoadingBinding2 inflate(LayoutInflater inflater
    , ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so that parent only supplies layout params, then adds
        // the view by hand when asked. In that case parent must be non-null.
        View root = inflater.inflate(R.layout.Q1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListLoadingBinding2 bind(View view) {
        // id is updated before each lookup, so when a lookup returns null the exception below
        // names that view.
        int id = R.id.r0;
        ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.i6;
            TextView textView = (TextView) ViewFinder.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.Ga;
                ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(view, id);
                if (progressBar != null) {
                    id = R.id.xe;
                    RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(view, id);
                    if (recyclerView != null) {
                        id = R.id.Zi;
                        TextView textView2 = (TextView) ViewFinder.findChildViewById(view, id);
                        if (textView2 != null) {
                            // The root itself is cast to ConstraintLayout, so a root of any other
                            // type throws ClassCastException here.
                            return new ListLoadingBinding2((ConstraintLayout) view, imageView, textView
                                    , progressBar, recyclerView, textView2);
                        }
                    }
                }
            }
        }
        // getResourceName turns the failing id into its full resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
