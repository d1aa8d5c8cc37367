package app.looper2;

import com.ixbevik.spark.R;

/**
 * Styles data for the looper countIn button.
 */
public final class LooperCountInButtonStyle implements LooperButtonStyle {
    /**
     * Stateless singleton; the private constructor keeps INSTANCE as the only instance.
     */
    public static final LooperCountInButtonStyle INSTANCE = new LooperCountInButtonStyle();
    // View visibility values: 0 visible, 8 gone
    private static final int countInVisibility = 0;
    /**
     * Count-in indicator is shown and the label hidden, the reverse of the dubbing style.
     */
    private static final int labelVisibility = 8;
    private static final int icon = R.drawable.icon_looper_count_in;
    private static final String color = "red";
    private static final int deleteIcon = R.drawable.ic_delete_remove_grey;
    /**
     * Zero is never a valid Android resource id, so these mark no text color, background or label.
     */
    private static final int textColor = 0;
    private static final int background = 0;
    private static final int label = 0;

    private LooperCountInButtonStyle() {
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
    public String getColor() {
        return color;
    }

    @Override
    public int getDeleteIcon() {
        return deleteIcon;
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
    public int getLabel() {
        return label;
    }
}
