/*
 * Holds typed references to eight views of a screen plus a SearchDialogFragment variable, as an
 * abstract data-binding class. A subclass passes the views into the protected constructor, which
 * stores them in public final fields, and the subclass implements setProfile.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixbevik.spark.cloud.SearchDialogFragment;

public abstract class CloudScreenBinding extends ViewDataBinding {

    protected CloudScreenBinding(Object object, View view, int localFieldCount
            , Button cancelButton
            , Button saveButton
            , ViewPager pager
            , ConstraintLayout contentLayout
            , RecyclerView list
            , EditText searchField
            , LinearLayout bottomBar
            , TabLayout tabs
    ) {

        // Hands the binding component, root view and count of observable slots to ViewDataBinding
        // before any view field is set.
        super(object, view, localFieldCount);

        this.cancelButton = cancelButton;
        this.saveButton = saveButton;
        this.pager = pager;
        this.contentLayout = contentLayout;
        this.list = list;
        this.searchField = searchField;
        this.bottomBar = bottomBar;
        this.tabs = tabs;
    }

    /**
     * Nothing in this class assigns it, so it stays null until a subclass sets it.
     */
    protected SearchDialogFragment profile;

    public final Button cancelButton;
    public final Button saveButton;
    public final ViewPager pager;
    public final ConstraintLayout contentLayout;
    public final RecyclerView list;
    public final EditText searchField;
    public final LinearLayout bottomBar;
    public final TabLayout tabs;


    public abstract void setProfile(SearchDialogFragment obj);

}
