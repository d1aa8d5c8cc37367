/*
 * View binding for a layout with two RecyclerViews that is inflated straight into a parent and
 * then looked up by id beneath that parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class RecyclerListBinding2 {
    public final RecyclerView firstList;

    private final View root;

    public final RecyclerView secondList;

    private RecyclerListBinding2(View root, RecyclerView firstList, RecyclerView secondList) {
        this.root = root;
        this.firstList = firstList;
        this.secondList = secondList;
    }

    public static RecyclerListBinding2 inflate(LayoutInflater inflater,
                                               ViewGroup parent) {
        // The layout is always attached to parent and bind then searches parent, so a null parent
        // is rejected before inflating.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.Y4, parent);
        // Inflating with a non-null root attaches the layout to it, so the lookups run against
        // parent, which becomes the stored root.
        return bind(parent);
    }

    public static RecyclerListBinding2 bind(View rootView) {
        int id;
        // id is set before each lookup, so when a view is missing the break leaves id naming that
        // view for the error message.
        missingId: {
            id = R.id.M4;
            RecyclerView firstList = ViewFinder.findChildViewById(rootView, id);
            if (firstList == null) {
                break missingId;
            }

            id = R.id.di;
            RecyclerView secondList = ViewFinder.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            return new RecyclerListBinding2(rootView, firstList, secondList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
