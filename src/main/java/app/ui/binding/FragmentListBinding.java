/*
 * Holds the views of a list layout: a RecyclerView and an included detail section, which is
 * wrapped by ImageTextBinding. inflate inflates the layout without attaching it, attaches it
 * itself when asked, and then calls bind, which finds both views by id under a ConstraintLayout
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;
import util.ViewFinder;

/**
 * 包裝列表佈局的資料綁定類
 *
 */
public final class FragmentListBinding {
    private final ConstraintLayout root;
    public final RecyclerView recyclerView;
    public final ImageTextBinding includedDetail;

    private FragmentListBinding(ConstraintLayout root,
                               RecyclerView recyclerView,
                                ImageTextBinding includedDetail) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.includedDetail = includedDetail;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentListBinding bind(View view) {
        int recyclerViewId = R.id.xe;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(view, recyclerViewId);
        if (recyclerView != null) {
            int includeDetailId = R.id.rj;
            View includeDetail = ViewFinder.findChildViewById(view, includeDetailId);
            if (includeDetail != null) {
                ImageTextBinding imageTextBinding = ImageTextBinding.bind(includeDetail);
                return new FragmentListBinding((ConstraintLayout) view, recyclerView, imageTextBinding);
            }
            else {
                // Reuses recyclerViewId to hold the id of the missing include, so the single throw
                // below names whichever view was not found.
                recyclerViewId = includeDetailId;
            }
        }
        String missingId = view.getResources().getResourceName(recyclerViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FragmentListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false and then added by hand, so bind always receives the inflated
        // root itself. The parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.d2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
