/*
 * Holds two buttons, a RecyclerView and a title text under a ConstraintLayout root. inflate
 * creates the layout and delegates to bind, which looks each child up by id in a fixed order and
 * fails on the first one missing. Callers therefore receive either a holder with all four views
 * set or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import util.ViewFinder;
import com.ixbevik.spark.R;

public final class RecyclerPanelBinding4 {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleView;

    private RecyclerPanelBinding4(@NonNull ConstraintLayout root,
            @NonNull Button firstAction,
            @NonNull Button secondAction,
            @NonNull RecyclerView list,
            @NonNull TextView title) {
        rootView = root;
        firstButton = firstAction;
        secondButton = secondAction;
        recyclerView = list;
        titleView = title;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static RecyclerPanelBinding4 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added by hand when attachToParent is true, in which case parent
        // must not be null.
        View root = inflater.inflate(R.layout.o, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerPanelBinding4 bind(@NonNull View rootView) {

        int id;
        // Lookups run in the order e2, j2, Q7, R7. If several views are missing, only the first is
        // reported, because each check breaks out at once and id keeps that view's value.
        missingId: {
            id = R.id.e2;
            Button firstButton = ViewFinder.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.j2;
            Button secondButton = ViewFinder.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.Q7;
            RecyclerView recyclerView = ViewFinder.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.R7;
            TextView titleView = ViewFinder.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new RecyclerPanelBinding4((ConstraintLayout) rootView, firstButton, secondButton,
                    recyclerView, titleView);
        }
        // getResourceName turns the missing id into its resource name for the message; the failure
        // surfaces as a NullPointerException, not a lookup-specific type.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
