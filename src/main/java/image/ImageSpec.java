/*
 * Abstract base whose static create factory returns a new DefaultImageSpec on every call; it
 * declares no other members.
 */
package image;

public abstract class ImageSpec {
    public static ImageSpec create() {
        return new DefaultImageSpec();
    }
}
