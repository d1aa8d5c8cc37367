/*
 * Two-argument boolean test over untyped Objects; callers cast the arguments themselves.
 */
package app.functional;

public interface BinaryPredicate {

  boolean test(Object specifies, Object collection2);
}
