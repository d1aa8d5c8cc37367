/*
 * Wraps an inflated search bar layout and exposes its four required children as non-null fields:
 * an ImageButton, a FrameLayout, an inner ConstraintLayout and a SearchView. inflate inflates the
 * layout and passes it to bind. bind either finds every child by id or throws, so no instance
 * exists with a missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class SearchBarBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton clearButton;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final SearchView searchView;

    private SearchBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton clearButton,
            @NonNull FrameLayout container, @NonNull ConstraintLayout content,
            @NonNull SearchView searchView) {
        this.rootView = rootView;
        this.clearButton = clearButton;
        this.container = container;
        this.content = content;
        this.searchView = searchView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the root by hand only when attachToParent is true,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.a6, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order. The first one that returns null breaks out with id still
        // set to that id, which skips the constructor.
        missingId: {
            id = R.id.o2;
            ImageButton clearButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            id = R.id.t9;
            FrameLayout container = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.yf;
            ConstraintLayout content = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.Af;
            SearchView searchView = (SearchView) ViewFinder.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            // Reached only when all four views were found. The root cast throws ClassCastException
            // for any root type other than ConstraintLayout.
            return new SearchBarBinding((ConstraintLayout) rootView, clearButton, container,
                    content, searchView);
        }
        // Throws a NullPointerException that names the resource of the first missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
