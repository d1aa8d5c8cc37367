/*
 * Wraps an inflated LinearLayout and the RecyclerView inside it. inflate creates the views, and
 * bind looks up the list by its id, throwing an exception that names the id when the list is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class RecyclerBinding2 {
    private final LinearLayout rootView;

    public final RecyclerView recyclerView;

    private RecyclerBinding2(LinearLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static RecyclerBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the root afterwards; a true flag with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.h6, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecyclerBinding2 bind(View rootView) {
        int id;
        // A failed lookup breaks out of the labelled block to the throw, while a found view
        // returns from inside it. The root must be a LinearLayout, or the cast fails.
        missingId: {
            id = R.id.ji;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new RecyclerBinding2((LinearLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
