package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbevik.spark.R;

/** The foot-switch controller's info dialog (layout dialog_almelia_info): a title and a subtitle. */
public final class AlmeLiaDialogBinding {
    private final LinearLayout root;
    public final TextView titleText;
    public final TextView subtitleText;

    private AlmeLiaDialogBinding(LinearLayout root, TextView titleText, TextView subtitleText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public static AlmeLiaDialogBinding bind(View view) {
        return new AlmeLiaDialogBinding((LinearLayout) view, view.findViewById(R.id.almelia_title), view.findViewById(R.id.almelia_subtitle));
    }

    public static AlmeLiaDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.dialog_almelia_info, parent, false);
        if (attach) {
            parent.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
