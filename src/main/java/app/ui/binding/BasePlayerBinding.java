/*
 * Abstract data-binding base that holds direct references to the player screen's views: two
 * buttons, three text views, a list, a layout, a progress bar and a player view. A subclass
 * constructor hands these in once, and the fields are never reassigned, so code holding this type
 * reaches each view without a lookup. The view model lives in a protected field that a subclass's
 * setViewModel fills. How view-model values reach the views is left entirely to that subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.RecordingViewModel;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ixbevik.controls.WindowProgressBar;

public abstract class BasePlayerBinding extends ViewDataBinding {
    public final Button buttonPrimary;
    public final Button buttonSecondary;
    public final TextView titleView;
    public final RecyclerView recyclerView;
    public final TextView subtitleView;
    public final ConstraintLayout rootLayout;
    public final TextView durationView;
    public final WindowProgressBar progressBar;
    public final PlayerView playerView;
    /**
     * Stays null until setViewModel runs; subclasses read it when binding and must cope with null.
     */
    protected RecordingViewModel viewModel;

    protected BasePlayerBinding(Object bindingComponent, View root, int localFieldCount,
                                Button buttonPrimary, Button buttonSecondary, TextView titleView,
                                RecyclerView recyclerView, TextView subtitleView,
                                ConstraintLayout rootLayout, TextView durationView,
                                WindowProgressBar progressBar, PlayerView playerView) {
        super(bindingComponent, root, localFieldCount);
        this.buttonPrimary = buttonPrimary;
        this.buttonSecondary = buttonSecondary;
        this.titleView = titleView;
        this.recyclerView = recyclerView;
        this.subtitleView = subtitleView;
        this.rootLayout = rootLayout;
        this.durationView = durationView;
        this.progressBar = progressBar;
        this.playerView = playerView;
    }

    /**
     * PlayerBinding's version stores the model, marks its own dirty bit and requests a rebind so
     * every bound text view is refreshed.
     */
    public abstract void setViewModel(RecordingViewModel model);
}
