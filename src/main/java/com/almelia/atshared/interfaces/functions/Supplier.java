/*
 * Single-method interface producing a value; it has one abstract method, so it still accepts
 * lambdas.
 */
package com.almelia.atshared.interfaces.functions;

public interface Supplier<T> {

    T get();
}
