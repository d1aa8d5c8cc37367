/*
 * Wraps a layout whose root is a FrameLayout that holds one required child FrameLayout. bind finds
 * that child by id and throws if it is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class FrameContainerBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    private FrameContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameContainerBinding bind(@NonNull View rootView) {

        // The only lookup. If it fails, this id feeds the missing-view message.
        int id = R.id.sg;
        FrameLayout containerEffectPatch = ViewFinder.findChildViewById(rootView, id);
        if (containerEffectPatch != null) {
            // The root is cast to FrameLayout, so a root of another type throws ClassCastException
            // instead of the missing-view error.
            return new FrameContainerBinding((FrameLayout) rootView, containerEffectPatch);
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
