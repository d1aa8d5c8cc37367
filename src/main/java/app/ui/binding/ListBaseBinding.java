/*
 * Abstract data-binding base that holds a title TextView, a search EditText, a RecyclerView and
 * two layouts as final fields, plus the TagPickerDialog it is bound to. Subclasses pass the view
 * references through the constructor and implement setListViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.device.TagPickerDialog;

public abstract class ListBaseBinding extends ViewDataBinding {

    public final TextView textTitle;

    public final RecyclerView recyclerItems;

    public final LinearLayout layoutContent;

    public final EditText editSearch;

    public final ConstraintLayout layoutRoot;

    protected TagPickerDialog mViewModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observable slots the subclass will register.
     */
    protected ListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView textTitle, RecyclerView recyclerItems, LinearLayout layoutContent,
        EditText editSearch, ConstraintLayout layoutRoot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textTitle = textTitle;
        this.recyclerItems = recyclerItems;
        this.layoutContent = layoutContent;
        this.editSearch = editSearch;
        this.layoutRoot = layoutRoot;
    }

    public abstract void setListViewModel(@Nullable TagPickerDialog viewModel);
}
