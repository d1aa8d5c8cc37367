/*
 * Abstract data binding that holds one FrameLayout, contentFrame; the constructor sets it once
 * after passing the root and the local field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

public abstract class FrameBindingBase extends androidx.databinding.ViewDataBinding {

    // View Holders
    public final FrameLayout contentFrame;

    protected FrameBindingBase(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout contentFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentFrame = contentFrame;

    }

}
