/*
 * Immutable pair of width and height, each a Dimension holding a float value and a unit string;
 * both classes only store what their constructors receive and print their fields in toString.
 */
package image;

public class ImageSize {
    public final Dimension height;
    public final Dimension width;

    public static class Dimension {
        public final float value;
        public final String unit;

        public Dimension(float value, String unit) {
            this.value = value;
            this.unit = unit;
        }

        @Override
        public String toString() {
            return "Dimension{value=" + this.value + ", unit='" + this.unit + "'}";
        }
    }

    /**
     * Arguments come width first, then height, the reverse of the field declaration order; null
     * arguments are stored as given and print as null.
     */
    public ImageSize(Dimension width, Dimension height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "ImageSize{width=" + this.width + ", height=" + this.height + '}';
    }
}
