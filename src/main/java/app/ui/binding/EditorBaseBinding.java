/*
 * Gives an editor screen typed access to its back, save and delete buttons, icon, container and
 * name field. It also declares two bindable inputs, an editor appearance and a preset item. A
 * subclass implements their setters, and the values go in the protected fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.utilities.DialogAppearance;
import com.ixbevik.spark.utilities.OriginInfo;

public abstract class EditorBaseBinding extends ViewDataBinding {
    // views
    @NonNull
    public final Button backButton;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final EditText nameInput;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final Button deleteButton;
    // variables
    protected DialogAppearance editorState;
    /**
     * The parameter order differs from the field declaration order. Subclasses must pass views as
     * back, save, delete, icon, container, name input.
     */
    protected EditorBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button backButton
        , Button saveButton
        , Button deleteButton
        , ImageView iconView
        , ConstraintLayout container
        , EditText nameInput
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.saveButton = saveButton;
        this.deleteButton = deleteButton;
        this.iconView = iconView;
        this.container = container;
        this.nameInput = nameInput;
    }
    public abstract void setEditorState(@Nullable DialogAppearance editorState);

    /**
     * The subclass's setPresetItem fills this field; nothing in this class reads it.
     */
    protected OriginInfo presetItem;

    public abstract void setPresetItem(@Nullable OriginInfo presetItem);

}
