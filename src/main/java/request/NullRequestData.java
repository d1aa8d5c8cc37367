/*
 * Singleton marker object with a private constructor, reached only through INSTANCE, whose text
 * form is a fixed class name.
 */
package request;

public final class NullRequestData {

    private NullRequestData(){}

    public static final NullRequestData INSTANCE = new NullRequestData();

    @Override
    public String toString() {
        return "freeze.coil.request.NullRequestData";
    }
}
