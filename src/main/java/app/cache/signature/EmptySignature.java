/*
 * Offers one shared signature whose digest step adds no bytes.
 */
package app.cache.signature;

import java.security.MessageDigest;

public final class EmptySignature implements a3.b_2 {
    private static final EmptySignature EMPTY = new EmptySignature();

    /**
     * The private constructor keeps EMPTY the only instance, so inherited identity equality
     * suffices.
     */
    private EmptySignature() {
    }

    public static EmptySignature getInstance() {
        return EMPTY;
    }

    @Override // a3.b_2
    public void b(MessageDigest messageDigest) {
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
