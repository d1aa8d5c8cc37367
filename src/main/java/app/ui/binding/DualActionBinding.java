/*
 * Abstract data-binding base that keeps final references to two buttons, an icon and two labels
 * from one inflated layout, plus two model slots whose types are nested in ActionDialogFragment.
 * Subclasses implement the two setters. The getters just return the protected fields, which stay
 * null until a subclass assigns them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.utilities.ActionDialogFragment;

public abstract class DualActionBinding extends ViewDataBinding {
    public final Button firstButton;

    public final ImageView iconView;

    public final Button secondButton;

    public final TextView label1;

    public final TextView label2;

    protected ActionDialogFragment.Appearance primaryModel;

    protected ActionDialogFragment.ActionHandler secondaryModel;

    /**
     * Hands the binding component, root view and local field count to ViewDataBinding, then stores
     * the view references exactly as passed, with no null checks.
     */
    protected DualActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                Button firstButton, ImageView iconView, Button secondButton, TextView label1,
                                TextView label2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.iconView = iconView;
        this.secondButton = secondButton;
        this.label1 = label1;
        this.label2 = label2;
    }

    public abstract void setPrimaryModel(ActionDialogFragment.Appearance primaryModel);
    public abstract void setSecondaryModel(ActionDialogFragment.ActionHandler secondaryModel);

    public ActionDialogFragment.Appearance getPrimaryModel() {
        return primaryModel;
    }

    public ActionDialogFragment.ActionHandler getSecondaryModel() {
        return secondaryModel;
    }
}
