/*
 * Declares the view references for one layout, namely ten guidelines, two knobs, two toggle
 * buttons and an image, all fixed once through the protected constructor. It also holds a nullable
 * FxModel that a subclass fills through setViewModel, which each subclass must implement.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.ixbevik.controls.Knob;

import app.model.FxModel;

/**
 * Fields are public final and set at construction, so a binding never swaps views; only the model
 * varies.
 */
public abstract class JhFuzzToneBinding extends androidx.databinding.ViewDataBinding {

    // region 视图组件引用
    @NonNull
    public final Guideline guidelineLeft;
    @NonNull
    public final Guideline guidelineRight;
    @NonNull
    public final ToggleButton powerToggle;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final Guideline guidelineSliderA;
    @NonNull
    public final Guideline guidelineSliderB;
    @NonNull
    public final Guideline guidelineSliderC;
    @NonNull
    public final Guideline guidelineSliderD;
    @NonNull
    public final Guideline guidelineSliderE;
    @NonNull
    public final Guideline guidelineSliderF;
    @NonNull
    public final Guideline guidelineSliderG;
    @NonNull
    public final Guideline guidelineSliderH;
    @NonNull
    public final Knob knobOne;
    @NonNull
    public final Knob knobTwo;
    @NonNull
    public final ToggleButton modeToggle;
    // endregion 视图组件引用

    // region 模型变量
    @Nullable
    protected FxModel viewModel;
    // endregion 模型变量

    // region 组件绑定构造器
    protected JhFuzzToneBinding(Object bindingComponent, View root, int localFieldCount,
            Guideline guidelineLeft, Guideline guidelineRight, ToggleButton powerToggle, ImageView logoImage,
            Guideline guidelineSliderA, Guideline guidelineSliderB, Guideline guidelineSliderC, Guideline guidelineSliderD,
            Guideline guidelineSliderE, Guideline guidelineSliderF, Guideline guidelineSliderG, Guideline guidelineSliderH,
            Knob knobOne, Knob knobTwo, ToggleButton modeToggle) {
        // localFieldCount goes straight to ViewDataBinding, which sizes the slots for observed
        // model fields that subclasses register.
        super(bindingComponent, root, localFieldCount);
        // Assignments follow the parameter order, which a subclass must match when passing views
        // from its bindings array; several parameters share a type, so a mix-up would still
        // compile.
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.powerToggle = powerToggle;
        this.logoImage = logoImage;
        this.guidelineSliderA = guidelineSliderA;
        this.guidelineSliderB = guidelineSliderB;
        this.guidelineSliderC = guidelineSliderC;
        this.guidelineSliderD = guidelineSliderD;
        this.guidelineSliderE = guidelineSliderE;
        this.guidelineSliderF = guidelineSliderF;
        this.guidelineSliderG = guidelineSliderG;
        this.guidelineSliderH = guidelineSliderH;
        this.knobOne = knobOne;
        this.knobTwo = knobTwo;
        this.modeToggle = modeToggle;
    }
    // endregion 组件绑定构造器

    // region 模型事件
    public abstract void setViewModel(@Nullable FxModel viewModel);
    // endregion 模型事件
}
