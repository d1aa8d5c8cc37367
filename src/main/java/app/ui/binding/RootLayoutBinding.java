/*
 * Wraps a view that is itself a ConstraintLayout. bind exposes it as rootLayout and keeps the same
 * instance as rootView.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class RootLayoutBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    private final ConstraintLayout rootView;

    private RootLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static RootLayoutBinding bind(@NonNull View rootView) {
        // The explicit check makes a null view fail with a named NullPointerException before the
        // cast. A view that is not a ConstraintLayout fails at the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        ConstraintLayout rootLayout = (ConstraintLayout) rootView;

        return new RootLayoutBinding((ConstraintLayout) rootView, rootLayout);
    }
}
