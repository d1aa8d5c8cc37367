/*
 * Abstract data-binding base for a layout with a list, an image button, a constraint layout and a
 * text view; its constructor passes its first three arguments to ViewDataBinding, stores each view
 * in a final field, and it declares no variables.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListPanelBinding2 extends ViewDataBinding {
    public final ImageButton imageButton;
    public final ConstraintLayout layout;
    public final RecyclerView recyclerView;
    public final TextView text;

    protected ListPanelBinding2(Object bindingComponent, View root, int localFieldCount,
            RecyclerView recyclerView, ImageButton imageButton, ConstraintLayout layout, TextView text) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.imageButton = imageButton;
        this.layout = layout;
        this.text = text;
    }
}
