/*
 * Abstract data-binding base that holds typed, nullable references to an empty-state text, a
 * RecyclerView, a progress bar, a subtitle text and a constraint Barrier. Subclasses pass these
 * views and their observed-field count through the constructor, which forwards the component, root
 * and count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBindingBase extends androidx.databinding.ViewDataBinding {
    @Nullable
    public final TextView emptyView;
    @Nullable
    public final RecyclerView recyclerView;
    @Nullable
    public final ProgressBar progressBar;
    @Nullable
    public final TextView subtitleView;
    @Nullable
    public final Barrier barrier;

    protected RecyclerBindingBase(@Nullable Object component, @NonNull View root, int localFieldCount
        , TextView emptyView, RecyclerView recyclerView, ProgressBar progressBar, TextView subtitleView, Barrier barrier
    ) {
        super(component, root, localFieldCount);
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.subtitleView = subtitleView;
        this.barrier = barrier;
    }
}
