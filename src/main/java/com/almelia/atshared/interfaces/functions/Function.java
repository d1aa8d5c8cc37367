/*
 * Single-method interface that maps one argument to a result, usable as a lambda.
 */
package com.almelia.atshared.interfaces.functions;

@FunctionalInterface
public interface Function<T, R> {

    R apply(T t);
}
