/*
 * Gives a layout's progress bar and item list as public final fields. The constructor passes the
 * root, subtree root and slot count to ViewDataBinding, then stores both views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ProgressListBinding5 extends ViewDataBinding {

    public final ProgressBar progressBar;
    public final RecyclerView itemList;

    protected ProgressListBinding5(Object root, View subtreeRoot, int localFieldCount, ProgressBar progressBar, RecyclerView itemList) {
        super(root, subtreeRoot, localFieldCount);

        this.progressBar = progressBar;

        this.itemList = itemList;
    }
}
