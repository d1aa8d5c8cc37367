/*
 * Exposes the views of an editable list panel, its buttons, icon, text input, RecyclerView and two
 * ConstraintLayout containers, as public final fields. The constructor forwards the root, subtree
 * root and observable-slot count to ViewDataBinding and then keeps each view reference. Being
 * abstract and carrying no variables, it leaves all binding behaviour to a subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EditListBinding extends ViewDataBinding {

    public final Button primaryButton;
    public final Button secondaryButton;
    public final ImageView iconImage;
    public final Button tertiaryButton;

    public final ConstraintLayout panelLayout;
    public final Button closeButton;
    public final EditText inputField;
    public final RecyclerView listView;

    public final ConstraintLayout footerLayout;

    /**
     * Views of the same type, such as the four buttons, are told apart only by their position in
     * this parameter list, so a caller that swaps two of them still compiles.
     */
    protected EditListBinding(Object root, View subtreeRoot, int localFieldCount, Button primaryButton, Button secondaryButton, ImageView iconImage, Button tertiaryButton, ConstraintLayout panelLayout, Button closeButton, EditText inputField, RecyclerView listView, ConstraintLayout footerLayout) {
        super(root, subtreeRoot, localFieldCount);

        this.primaryButton = primaryButton;

        this.secondaryButton = secondaryButton;

        this.iconImage = iconImage;

        this.tertiaryButton = tertiaryButton;

        this.panelLayout = panelLayout;

        this.closeButton = closeButton;

        this.inputField = inputField;

        this.listView = listView;

        this.footerLayout = footerLayout;

    }

}
