/*
 * Wraps one short value set at construction; no method changes it afterwards.
 */
package value;

public class ShortValueHolder {
    private short value;

    public ShortValueHolder(short value) {
        this.value = value;
    }

    public short getValue() {
        return this.value;
    }
}
