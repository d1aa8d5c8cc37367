/*
 * Abstract data-binding base that exposes a progress bar and a list as final fields, which a
 * subclass constructor sets once. It has no binding logic of its own, so variables and dirty
 * tracking are left to that subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ProgressRecyclerBinding extends ViewDataBinding {

    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;

    protected ProgressRecyclerBinding(Object bindingComponent, View root, int localFieldCount,
                                       ProgressBar progressBar, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }
}
