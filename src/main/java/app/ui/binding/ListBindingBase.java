/*
 * Holds final references to an icon, a progress bar, a container frame, an empty-state text view
 * and a RecyclerView, each set once by the constructor. It forwards the binding component, root
 * and observed-field count to ViewDataBinding. Variable handling and binding execution are left to
 * concrete subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBindingBase extends ViewDataBinding {

    public final ImageView icon;

    public final ProgressBar progress;

    public final FrameLayout container;

    public final TextView emptyText;

    public final RecyclerView recycler;

    protected ListBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView icon, ProgressBar progress, FrameLayout container, TextView emptyText, RecyclerView recycler) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.progress = progress;
        this.container = container;
        this.emptyText = emptyText;
        this.recycler = recycler;
    }
}
