/*
 * Declares the view fields and three variables of a data-binding layout that has four buttons, an
 * image, an edit text and a list, and leaves all binding logic to a subclass. The constructor
 * passes bindingComponent, root and localFieldCount to ViewDataBinding and stores each view once.
 * The three setters are abstract, so a subclass decides how setting the dialog, preset state or
 * appearance updates the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.preset.DialogAppearance;
import app.preset.OriginPresetState;
import app.preset.PresetEditorDialog;

public abstract class ListEditorBinding extends ViewDataBinding {
    public final Button button3;
    public final Button button4;
    public final Button button5;
    public final Button button6;
    public final ImageView imageView;
    public final ConstraintLayout layout;
    public final ConstraintLayout layout1;
    public final EditText editText;
    public final RecyclerView recyclerView;
    /**
     * Protected so a subclass can read them in its binding code; they start as null because the
     * constructor never sets them.
     */
    protected DialogAppearance dialogAppearance;
    protected OriginPresetState originPresetState;
    protected PresetEditorDialog presetEditorDialog;

    protected ListEditorBinding(Object bindingComponent, View root, int localFieldCount,
            Button button3, Button button4, Button button5, Button button6, ImageView imageView,
            ConstraintLayout layout, EditText editText, RecyclerView recyclerView, ConstraintLayout layout1) {
        super(bindingComponent, root, localFieldCount);
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.imageView = imageView;
        this.layout = layout;
        this.editText = editText;
        this.recyclerView = recyclerView;
        this.layout1 = layout1;
    }

    public abstract void setPresetEditorDialog(PresetEditorDialog vm);

    public abstract void setOriginPresetState(OriginPresetState vm);

    public abstract void setDialogAppearance(DialogAppearance vm);
}
