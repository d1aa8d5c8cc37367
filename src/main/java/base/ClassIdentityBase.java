package base;

/**
 * Gives every instance of the same concrete class one shared hash code, derived from the text of
 * its Class object.
 */
public abstract class ClassIdentityBase {

    @Override
    public int hashCode() {
        return this.getClass().toString().hashCode();
    }
}
