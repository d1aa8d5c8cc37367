/*
 * Wraps a linear layout that must contain one required button, found by ID when bound. bind
 * returns a complete binding or throws a NullPointerException naming the missing ID, never a
 * partial one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixbevik.spark.R;

import util.ViewFinder;

public final class ButtonBarBinding4 {
    private final LinearLayout rootView;
    public final Button button;

    private ButtonBarBinding4(LinearLayout rootView, Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ButtonBarBinding4 bind(View view) {
        int id = R.id.K9;
        // A null result means the button is absent. The cast assumes the child found under this ID
        // is a Button.
        Button button = (Button) ViewFinder.findChildViewById(view, id);
        if (button != null) {
            return new ButtonBarBinding4((LinearLayout) view, button);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
