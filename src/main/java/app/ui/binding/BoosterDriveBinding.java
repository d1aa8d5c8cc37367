/*
 * Declares the view references of a data-bound layout and leaves attaching a FxModel to a concrete
 * subclass. The constructor hands the binding component, root view and local field count to
 * ViewDataBinding, then stores the eight views it receives. Each view field is final, so the set
 * of views is fixed once the binding is built.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.model.FxModel;
import com.ixbevik.controls.Knob;

/**
 * 文件说明：由布局生成的视图绑定类，用于按 ID 访问视图。
 * 说明：该类为 DataBinding 组件，父类：ViewDataBinding。
 */
public abstract class BoosterDriveBinding extends ViewDataBinding {
    /**
     * Protected, so subclasses read it directly. It holds no value until something assigns it.
     */
    protected FxModel viewModel;

    public final Guideline topGuideline;

    public final Guideline bottomGuideline;

    public final ToggleButton powerToggle;

    public final ImageView iconView;

    public final Guideline startGuideline;

    public final Guideline endGuideline;

    public final Knob gainKnob;

    public final ToggleButton soundToggle;

    /**
     * 函数说明：设置页面使用的 ViewModel 并绑定到版式。
     */
    public abstract void setViewModel(FxModel viewModel);

    protected BoosterDriveBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Guideline topGuideline, Guideline bottomGuideline, ToggleButton powerToggle,
        ImageView iconView, Guideline startGuideline, Guideline endGuideline, Knob gainKnob,
        ToggleButton soundToggle) {
        // The views arrive already resolved, so this constructor does no lookups and does not
        // check them for null.
        super(_bindingComponent, _root, _localFieldCount);
        this.topGuideline = topGuideline;
        this.bottomGuideline = bottomGuideline;
        this.powerToggle = powerToggle;
        this.iconView = iconView;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.gainKnob = gainKnob;
        this.soundToggle = soundToggle;
    }

}
