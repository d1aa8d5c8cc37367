/*
 * Single-method interface taking one argument and returning nothing, usable as a lambda.
 */
package com.almelia.atshared.interfaces.functions;

@FunctionalInterface
public interface Consumer<T> {

    void accept(T t);
}
