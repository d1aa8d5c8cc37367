/*
 * Two-argument function over plain Objects; callers cast both inputs and the result.
 */
package app.functional;

public interface BinaryFunction {

  Object apply(Object o, Object o2);
}
