/*
 * Plain view holder for a layout with a header, an icon, a title and a RecyclerView. inflate
 * creates the layout and delegates to bind. bind looks up each required child by id and throws if
 * any is absent, so a returned object has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevik.spark.R;
import util.ViewFinder;

public final class RecyclerLayoutBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView textTitle;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final ConstraintLayout layoutHeader;

    private RecyclerLayoutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView imageIcon,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView textTitle,
            @NonNull ConstraintLayout layoutHeader) {
        this.rootView = rootView;
        this.imageIcon = imageIcon;
        this.recyclerView = recyclerView;
        this.textTitle = textTitle;
        this.layoutHeader = layoutHeader;
    }

    @NonNull
    public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added afterwards, so bind always receives the
        // inflated layout itself. parent must be non-null whenever attachToParent is true, since
        // addView is called on it.
        View root = inflater.inflate(R.layout.b2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id first, so breaking out of the labeled block leaves id holding
        // the first missing view. The exception message then names that view, and the later
        // lookups are skipped.
        missingId: {
            id = R.id.q3;
            ImageView imageIcon = ViewFinder.findChildViewById(rootView, id);
            if (imageIcon == null) {
                break missingId;
            }

            id = R.id.Wb;
            RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.Zi;
            TextView textTitle = ViewFinder.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.rj;
            ConstraintLayout layoutHeader = ViewFinder.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout; any other root type throws ClassCastException
            // here.
            return new RecyclerLayoutBinding((ConstraintLayout) rootView, imageIcon, recyclerView,
                    textTitle, layoutHeader);
        }
        // Reached only by a break, after a lookup returned null; getResourceName turns the int id
        // back into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
