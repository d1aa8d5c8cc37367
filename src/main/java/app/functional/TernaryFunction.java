/*
 * Three-argument function over untyped Objects, returning an Object from applyThree.
 */
package app.functional;

public interface TernaryFunction {

  Object applyThree(Object o, Object o1, Object o2);
}
