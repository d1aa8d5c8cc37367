/*
 * An empty class with just a public no-argument constructor.
 */
package com.novoda.dropcap;

public final class R$id {
    public R$id() {
    }
}
