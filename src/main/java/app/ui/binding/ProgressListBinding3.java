/*
 * Wraps a layout holding a progress bar and a RecyclerView under a ConstraintLayout root. inflate
 * builds the layout and passes it to bind, which looks up both children by id. bind then either
 * returns the holder or throws, naming the first id that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import util.ViewFinder;
import com.ixbevik.spark.R;

public final class ProgressListBinding3 {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    private ProgressListBinding3(@NonNull ConstraintLayout root,
            @NonNull ProgressBar progress,
            @NonNull RecyclerView list) {
        rootView = root;
        progressBar = progress;
        recyclerView = list;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static ProgressListBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the root can be handed to bind; it is added afterwards
        // when attachToParent is true, so parent must then be non-null.
        View root = inflater.inflate(R.layout.C1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressListBinding3 bind(@NonNull View rootView) {

        int id;
        // id always holds the last id looked up, so a break leaves it pointing at the missing view
        // for the message below.
        missingId: {
            id = R.id.ee;
            ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.xe;
            RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
            return new ProgressListBinding3((ConstraintLayout) rootView, progressBar, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
