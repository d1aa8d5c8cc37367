package app.looper2;

import com.ixbevik.spark.R;

/**
 * Styles data for the looper dubbing button.
 */
public final class LooperDubbingButtonStyle implements LooperButtonStyle {
    /**
     * Stateless singleton; the private constructor keeps INSTANCE as the only instance.
     */
    public static final LooperDubbingButtonStyle INSTANCE = new LooperDubbingButtonStyle();
    // View visibility values: 0 visible, 8 gone
    private static final int countInVisibility = 8;
    /**
     * Unlike the record and count-in styles, this one shows its label, so label, background and
     * text color all hold real resources.
     */
    private static final int labelVisibility = 0;
    private static final int icon = R.drawable.btn_looper_dubbing;
    /**
     * Must stay a real string id while labelVisibility is 0, since the label is then shown.
     */
    private static final int label = R.string.H4;
    private static final int background = R.drawable.round_button_fill_white10;
    private static final int textColor = R.color.L;
    private static final String color = "orange";
    private static final int deleteIcon = R.drawable.ic_delete_remove_grey;

    private LooperDubbingButtonStyle() {
    }

    @Override
    public int getCountInVisibility() {
        return countInVisibility;
    }

    @Override
    public int getLabelVisibility() {
        return labelVisibility;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public int getLabel() {
        return label
                ;
    }

    @Override
    public int getBackground() {
        return background;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public String getColor() {
        return color;
    }

    @Override
    public int getDeleteIcon() {
        return deleteIcon;
    }
}
