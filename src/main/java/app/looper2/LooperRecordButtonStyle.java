package app.looper2;

import com.ixbevik.spark.R;

/**
 * Styles data for the looper record button.
 */
public final class LooperRecordButtonStyle implements LooperButtonStyle {
    /**
     * Stateless singleton; the private constructor keeps INSTANCE as the only instance.
     */
    public static final LooperRecordButtonStyle INSTANCE = new LooperRecordButtonStyle();
    // View visibility values: 0 visible, 8 gone
    private static final int countInVisibility = 8;
    /**
     * Both count-in indicator and label are hidden, so only the icon shows.
     */
    private static final int labelVisibility = 8;
    private static final int icon = R.drawable.btn_looper_record;
    private static final String color = "red";
    private static final int deleteIcon = R.drawable.ic_delete_remove_grey;
    /**
     * Zero is never a valid Android resource id, so these mark no background, text color or label.
     */
    private static final int background = 0;
    private static final int textColor = 0;
    private static final int label = 0;

    private LooperRecordButtonStyle() {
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
