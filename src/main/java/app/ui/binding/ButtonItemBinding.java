/*
 * Holds the button of a button item layout, which bind finds by id under the given root view; the
 * root must be a ConstraintLayout because bind casts it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbevik.spark.R;
import util.ViewFinder;

/**
 * 包裝按鈕項目的資料繫結類
 *
 */
public final class ButtonItemBinding {
    private final ConstraintLayout rootView;
    public final Button button;

    private ButtonItemBinding(ConstraintLayout rootView,
                              Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ButtonItemBinding bind(View rootView) {
        int buttonId = R.id.j;
        Button button = (Button) ViewFinder.findChildViewById(rootView, buttonId);
        if (button != null) {
            return new ButtonItemBinding((ConstraintLayout) rootView, button);
        }
        // When the lookup fails, bind throws a NullPointerException naming the missing id's
        // resource, so a wrong layout fails at bind time.
        String missingId = rootView.getResources().getResourceName(buttonId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
