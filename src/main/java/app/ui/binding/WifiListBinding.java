/*
 * Abstract data binding for a list screen that holds a button, a title, a layout and a
 * RecyclerView. Its static inflate methods build the binding from layout Z2 through
 * ViewDataBinding.inflateInternal.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.ixbevik.spark.R;

public abstract class WifiListBinding extends androidx.databinding.ViewDataBinding {

    // View Holders
    public final android.widget.Button actionButton;
    public final android.widget.TextView titleText;
    public final androidx.constraintlayout.widget.ConstraintLayout itemLayout;
    public final androidx.recyclerview.widget.RecyclerView itemList;

    protected WifiListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button actionButton, android.widget.TextView titleText, androidx.constraintlayout.widget.ConstraintLayout itemLayout, androidx.recyclerview.widget.RecyclerView itemList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.itemLayout = itemLayout;
        this.itemList = itemList;

    }

    public static WifiListBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        // Passes a null component, so this three-argument form behaves like the four-argument one
        // with no component.
        return inflate(inflater, root, attachToRoot, /* component */ null);
    }

    public static WifiListBinding inflate(LayoutInflater inflater
            , ViewGroup root, boolean attachToRoot, Object component) {
        // The cast succeeds only if the binding created for this layout is a WifiListBinding.
        return (WifiListBinding) inflateInternal(inflater, R.layout.Z2, root, attachToRoot, component);
    }

}
