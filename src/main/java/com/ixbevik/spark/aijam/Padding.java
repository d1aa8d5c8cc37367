/*
 * An immutable pair of float offsets with value semantics: equals, hashCode and toString all
 * derive only from offsetX and offsetY.
 */
package com.ixbevik.spark.aijam;

public final class Padding {
    private final float offsetX;

    private final float offsetY;

    public Padding(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public final float getOffsetX() {
        return offsetX;
    }

    public final float getOffsetY() {
        return offsetY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Padding)) {
            return false;
        } else {
            Padding other = (Padding) o;
            // Float.compare is used instead of ==, so NaN equals NaN, while 0.0f and -0.0f differ;
            // Padding(0f, 0f) is therefore unequal to Padding(-0f, 0f).
            if (Float.compare(this.offsetX, other.offsetX) != 0) {
                return false;
            } else {
                return Float.compare(this.offsetY, other.offsetY) == 0;
            }
        }
    }

    @Override
    public int hashCode() {
        // Float.hashCode agrees with Float.compare equality, which keeps hashCode consistent with
        // equals; for example, (1f, 2f) hashes to Float.hashCode(1f) * 31 + Float.hashCode(2f).
        return Float.hashCode(this.offsetX) * 31 + Float.hashCode(this.offsetY);
    }

    @Override
    public String toString() {
        return "Padding(x=" + this.offsetX + ", y=" + this.offsetY + ")";
    }
}
