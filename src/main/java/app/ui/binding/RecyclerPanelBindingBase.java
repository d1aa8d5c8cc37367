/*
 * Abstract data-binding base that stores seven views of a panel layout: three images, a progress
 * bar, an OverScrollRecyclerView and two ConstraintLayouts. It declares no model variable and no
 * abstract methods of its own. A concrete subclass resolves the views and passes them to the
 * constructor.
 */
package app.ui.binding;

import androidx.annotation.NonNull;

public abstract class RecyclerPanelBindingBase extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.ImageView imageViewOne;

    @NonNull
    public final android.widget.ImageView imageViewTwo;

    @NonNull
    public final android.widget.ProgressBar progressBar;

    @NonNull
    public final com.ixbevik.spark.OverScrollRecyclerView recyclerView;

    @NonNull
    public final android.widget.ImageView imageViewThree;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutOne;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout layoutTwo;

    /**
     * Views are stored in final public fields exactly as passed. _localFieldCount tells
     * ViewDataBinding how many observable slots the subclass may register.
     */
    protected RecyclerPanelBindingBase(java.lang.Object _bindingComponent, android.view.View _root, int _localFieldCount, 
            @NonNull android.widget.ImageView imageViewOne, @NonNull android.widget.ImageView imageViewTwo, 
            @NonNull android.widget.ProgressBar progressBar, @NonNull com.ixbevik.spark.OverScrollRecyclerView recyclerView, 
            @NonNull android.widget.ImageView imageViewThree, @NonNull androidx.constraintlayout.widget.ConstraintLayout layoutOne, 
            @NonNull androidx.constraintlayout.widget.ConstraintLayout layoutTwo) {
        // ViewDataBinding's constructor runs first, as Java requires super before any field
        // assignment.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageViewOne = imageViewOne;
        this.imageViewTwo = imageViewTwo;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.imageViewThree = imageViewThree;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
    }

}
