/*
 * Binds the import row layout by finding its button under the FrameLayout root; bind is the only
 * way to build one, because the constructor is private.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixbevik.spark.R;

import util.ViewFinder;

/**
 * View binding of item_import_button: the music list's import row, one button.
 */
public final class ImportButtonItemBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final Button button;

    private ImportButtonItemBinding(@NonNull FrameLayout rootView, @NonNull Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImportButtonItemBinding bind(@NonNull View view) {
        // A root of another view type fails with ClassCastException before any lookup.
        FrameLayout rootView = (FrameLayout) view;
        int id;
        id = R.id.import_button;
        Button button = ViewFinder.findChildViewById(rootView, id);
        // A missing button throws NullPointerException naming its resource id, rather than
        // returning a partial binding.
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new ImportButtonItemBinding(rootView, button);
    }
}
