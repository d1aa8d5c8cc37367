/*
 * Holds the views of a list screen under a ConstraintLayout root: a RecyclerView, an empty-state
 * text, a loading layout, an error text, a progress bar and a content frame. inflate creates the
 * layout and hands its root to bind. bind looks up every view by id and either returns a complete
 * binding or throws NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ListScreenBinding {
    private final ConstraintLayout rootView;

    public final RecyclerView list;
    public final TextView emptyText;
    public final LinearLayout loadingLayout;
    public final TextView errorText;
    public final ProgressBar progressBar;
    public final FrameLayout contentFrame;

    private ListScreenBinding(ConstraintLayout rootView,
                              RecyclerView list, TextView emptyText,
                              LinearLayout loadingLayout, TextView errorText,
                              ProgressBar progressBar, FrameLayout contentFrame) {
        this.rootView = rootView;
        this.list = list;
        this.emptyText = emptyText;
        this.loadingLayout = loadingLayout;
        this.errorText = errorText;
        this.progressBar = progressBar;
        this.contentFrame = contentFrame;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
                                                   ViewGroup parent,
                                                   boolean attachToParent) {
        // The layout is inflated without attaching, so parent only supplies layout parameters. The
        // root is added by hand afterwards when attachToParent is true, and in that case parent
        // must not be null or addView throws.
        View root = inflater.inflate(R.layout.M0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order and stop at the first null, leaving id on the failing view so
     * the code after the block can name it. All six views are required and there is no partial
     * result. rootView must itself be a ConstraintLayout, since it is cast when the binding is
     * built.
     */
    public static ListScreenBinding bind( @NonNull View rootView) {

        int id;
        missingId: {
            id = R.id.j4;
            RecyclerView list = ViewFinder.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.r7;
            TextView emptyText = ViewFinder.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.s7;
            LinearLayout loadingLayout = ViewFinder.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.u7;
            TextView errorText = ViewFinder.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.Ga;
            ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.Ha;
            FrameLayout contentFrame = ViewFinder.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            return new ListScreenBinding((ConstraintLayout) rootView,
                list, emptyText, loadingLayout,
                errorText, progressBar, contentFrame);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
