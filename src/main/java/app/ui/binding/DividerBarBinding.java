/*
 * Holds typed references to the eight views of a bar layout, so callers use them as public fields
 * instead of looking them up by id. The constructor hands the root, subtree root and
 * observable-slot count to ViewDataBinding and then stores each view. The class is abstract and
 * declares no variables or rebinding logic, which a concrete subclass supplies.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class DividerBarBinding extends ViewDataBinding {

    public final View dividerView;
    public final ImageButton closeImage;
    public final Barrier barrierBar;
    public final ImageButton menuImage;
    public final ConstraintLayout containerLayout;
    public final TextView titleView;
    public final ImageView iconView;
    public final FrameLayout frameLayout;

    protected DividerBarBinding(Object root, View subtreeRoot, int localFieldCount, View dividerView, ImageButton closeImage, Barrier barrierBar, ImageButton menuImage, ConstraintLayout containerLayout, TextView titleView, ImageView iconView, FrameLayout frameLayout) {
        super(root, subtreeRoot, localFieldCount);

        this.dividerView = dividerView;

        this.closeImage = closeImage;

        this.barrierBar = barrierBar;

        this.menuImage = menuImage;

        this.containerLayout = containerLayout;

        this.titleView = titleView;

        this.iconView = iconView;

        this.frameLayout = frameLayout;

    }

}
