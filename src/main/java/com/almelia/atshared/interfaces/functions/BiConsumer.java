/*
 * Single-method interface taking two arguments and returning nothing, usable as a lambda.
 */
package com.almelia.atshared.interfaces.functions;

@FunctionalInterface
public interface BiConsumer<T1, T2> {

    void accept(T1 object1, T2 object2);
}
