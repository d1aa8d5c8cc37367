/*
 * Looks up a ProgressBar and a RecyclerView inside a ConstraintLayout root and keeps them in final
 * fields. inflate builds the view tree and passes it to bind, which throws NullPointerException
 * naming the first child it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ProgressListBinding4 {

    private final ConstraintLayout rootView;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    private ProgressListBinding4(ConstraintLayout rootView
            , ProgressBar progressBar
            , RecyclerView recyclerView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ProgressListBinding4 inflate(LayoutInflater inflater
            , ViewGroup parent
            , boolean attach) {
        // Inflates without attaching and adds the view afterwards, so bind always receives the
        // layout's own root; parent must be non-null when attach is true.
        View root = inflater.inflate(R.layout.f6, parent, false);

        if (attach) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProgressListBinding4 bind(View root) {
        // id always holds the last id tried, so the message names the missing view. If the
        // progress bar is found but the recycler view is not, it names the second id.
        int id = R.id.ge;
        ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(root, id);

        if (progressBar != null) {
            id = R.id.Re;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(root, id);

            if (recyclerView != null) {
                // root must be a ConstraintLayout or this cast throws.
                return new ProgressListBinding4((ConstraintLayout) root, progressBar, recyclerView);
            }
        }


        String resourceName = root.getResources().getResourceName(id);

        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
