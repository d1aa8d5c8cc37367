/*
 * Holds final references to a panel layout's icon, title label, content container and two divider
 * views, plus a protected FxModel that a subclass binds through the abstract setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.FxModel;

public abstract class ExpandablePanelBinding extends ViewDataBinding {

    public final View bottomDivider;

    public final LinearLayout contentLayout;

    public final ImageView iconView;

    public final TextView titleLabel;

    public final View topDivider;

    protected FxModel viewModel;

    /**
     * iconView comes first here even though the fields list bottomDivider first. Both dividers
     * share the View type, so swapping them compiles but misplaces them.
     */
    protected ExpandablePanelBinding(Object bindingComponent
            , View root
            , int localFieldCount
            , ImageView iconView
            , TextView titleLabel
            , LinearLayout contentLayout
            , View topDivider
            , View bottomDivider) {

        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.titleLabel = titleLabel;
        this.contentLayout = contentLayout;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

    public abstract void setViewModel(FxModel model);
}
