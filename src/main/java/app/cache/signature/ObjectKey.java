/*
 * Wraps any object as a signature whose digest bytes are its toString text, encoded with the
 * charset a3.b_2.a, while equals and hashCode defer to the wrapped object.
 */
package app.cache.signature;

import java.security.MessageDigest;

import u3.k_2;

public final class ObjectKey implements a3.b_2 {
    private final Object object;

    public ObjectKey(Object obj) {
        this.object = k_2.e(obj);
    }

    @Override // a3.b_2
    public void b(MessageDigest messageDigest) {
        // Unequal objects with the same toString still feed identical bytes to the digest.
        messageDigest.update(this.object.toString().getBytes(a3.b_2.a));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            return this.object.equals(((ObjectKey) obj).object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + this.object + '}';
    }
}
