/*
 * Declares an abstract data-binding class for a cloud item row that holds a frame and a content
 * layout, both passed once to the constructor. It also holds a bindable tag result, which
 * subclasses store through setCloudItem before rebinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.cloud.TagResultDialog;

public abstract class CloudItemBindingBase extends ViewDataBinding {

    ///////////////////////////////////////////////////////////////////////////
    // Data Variables
    ///////////////////////////////////////////////////////////////////////////

    // views
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final ConstraintLayout content;

    // item
    @Bindable
    protected TagResultDialog cloudItem;

    ///////////////////////////////////////////////////////////////////////////
    // Initializers
    ///////////////////////////////////////////////////////////////////////////

    protected CloudItemBindingBase(
            Object bindingComponent,
            View root,
            int localFieldCount,
            FrameLayout frame,
            ConstraintLayout content
    ) {
        // localFieldCount tells the data-binding base how many observables the subclass may
        // register.
        super(
                bindingComponent,
                root,
                localFieldCount
        );
        // Both view references are final, so they stay fixed for the binding's life.
        this.frame = frame;
        this.content = content;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Abstract Methods
    ///////////////////////////////////////////////////////////////////////////

    public abstract void setCloudItem(@Nullable TagResultDialog item);
}
