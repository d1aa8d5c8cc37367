/*
 * Abstract data-binding base for a chord-selection panel. It keeps final references to the panel's
 * buttons, pickers, title, chord chart, footer, container and split guideline, plus a protected
 * view model that concrete subclasses set through setViewModel. The constructor forwards the
 * binding component, root and local field count to ViewDataBinding and then stores each view. The
 * views are therefore fixed for the binding's life, while the model can change.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.ixbevik.spark.aijam.ChordChartView;
import com.ixbevik.spark.aijam.ChordSelectionViewModel;

public abstract class ChordPanelBindingBase extends ViewDataBinding {
    public final Button prevButton;
    public final Button nextButton;
    public final Guideline splitGuide;
    protected ChordSelectionViewModel viewModel;
    public final NumberPicker typePicker;
    public final ImageButton closeButton;
    public final LinearLayout footer;
    public final LinearLayout container;
    public final NumberPicker keyPicker;
    public final TextView titleText;
    public final ChordChartView chordChart;

    /**
     * Arguments are positional and follow a different order from the field declarations, so a
     * subclass must pass each view in exactly this parameter order. Same-typed pairs, such as the
     * two buttons, the two pickers and the two linear layouts, would swap silently.
     */
    protected ChordPanelBindingBase(Object bindingComponent, View root, int localFieldCount
            , LinearLayout container
            , Button prevButton
            , Button nextButton
            , ImageButton closeButton
            , ChordChartView chordChart
            , NumberPicker keyPicker
            , NumberPicker typePicker
            , TextView titleText
            , Guideline splitGuide
            , LinearLayout footer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container       = container;
        this.prevButton      = prevButton;
        this.nextButton      = nextButton;
        this.chordChart      = chordChart;
        this.closeButton     = closeButton;
        this.keyPicker       = keyPicker;
        this.typePicker      = typePicker;
        this.titleText       = titleText;
        this.splitGuide      = splitGuide;
        this.footer          = footer;
    }

    /**
     * Abstract, so storing into viewModel and scheduling any rebind are left to the subclass.
     */
    public abstract void setViewModel(ChordSelectionViewModel viewModel);
}
