/*
 * Holds a mutable width and height pair that defaults to 1 by 1, with an exact comparison and a
 * "WxH" text form such as "2.0x3.0".
 */
package animation;

public class Size2 {

  private float width;
  private float height;

  public Size2(float width, float height) {
    this.width = width;
    this.height = height;
  }

  public Size2() {
    this(1, 1);
  }

  public boolean hasDimensions(float width, float height) {
    // Compares with exact float equality, with no tolerance.
    return this.width == width && this.height == height;
  }

  public float getWidth() {
    return width;
  }

  public float getHeight() {
    return height;
  }

  public void setDimensions(float width, float height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public String toString() {
    return getWidth() + "x" + getHeight();
  }
}
