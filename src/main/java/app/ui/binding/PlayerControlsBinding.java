/*
 * Abstract data-binding base that holds ten view references, from frame and constraint layouts to
 * a close button and several text views, for subclasses that supply the views and the number of
 * observable slots. It adds no binding logic: the constructor passes the component, root and slot
 * count to ViewDataBinding and stores each view in a public final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PlayerControlsBinding extends ViewDataBinding
{

    public final FrameLayout container;
    public final TextView titleView;
    public final ConstraintLayout rootLayout;
    public final FrameLayout overlayLayout;
    public final TextView counterView;
    public final ImageButton closeButton;
    public final FrameLayout contentFrame;
    public final LinearLayout footerLayout;
    public final TextView labelView;
    public final TextView descriptionView;

    protected PlayerControlsBinding(Object dataBindingComponent,
                                 View root,
                                 int localFieldCount,
                                 FrameLayout container,
                                 TextView titleView,
                                 ConstraintLayout rootLayout,
                                 FrameLayout overlayLayout,
                                 TextView counterView,
                                 ImageButton closeButton,
                                 FrameLayout contentFrame,
                                 LinearLayout footerLayout,
                                 TextView labelView,
                                 TextView descriptionView)
    {
        // localFieldCount sizes the observable registrations ViewDataBinding keeps, so it must
        // cover every slot a subclass registers.
        super(dataBindingComponent, root, localFieldCount);
        this.container = container;
        this.titleView = titleView;
        this.rootLayout = rootLayout;
        this.overlayLayout = overlayLayout;
        this.counterView = counterView;
        this.closeButton = closeButton;
        this.contentFrame = contentFrame;
        this.footerLayout = footerLayout;
        this.labelView = labelView;
        this.descriptionView = descriptionView;
    }

}
