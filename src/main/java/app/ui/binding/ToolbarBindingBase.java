/*
 * Declares the abstract data-binding base that keeps final references to one layout's frames, text
 * views, guidelines, nested content layout, close button and footer bar. Its only behavior is the
 * constructor, which forwards the binding component, root and observed-field count to
 * ViewDataBinding. Each remaining argument is stored in the field at the matching position;
 * variables and binding execution belong to subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBindingBase extends ViewDataBinding {

    public final FrameLayout container;

    public final TextView labelText;

    public final Guideline guidelineLeft;

    public final Guideline guidelineRight;

    public final ConstraintLayout contentLayout;

    public final Guideline guidelineTop;

    public final Guideline guidelineBottom;

    public final FrameLayout buttonContainer;

    public final TextView valueText;

    public final ImageButton closeButton;

    public final FrameLayout footerContainer;

    public final LinearLayout footerBar;

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * Arguments are positional and several share a type, such as four Guidelines and four
     * TextViews. Swapping two of the same type therefore compiles but wires the wrong views.
     */
    protected ToolbarBindingBase(Object bindingComponent, View root, int localFieldCount, FrameLayout container, TextView labelText, Guideline guidelineLeft, Guideline guidelineRight, ConstraintLayout contentLayout, Guideline guidelineTop, Guideline guidelineBottom, FrameLayout buttonContainer, TextView valueText, ImageButton closeButton, FrameLayout footerContainer, LinearLayout footerBar, TextView titleText, TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.labelText = labelText;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.contentLayout = contentLayout;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.buttonContainer = buttonContainer;
        this.valueText = valueText;
        this.closeButton = closeButton;
        this.footerContainer = footerContainer;
        this.footerBar = footerBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
