/*
 * Declares nothing except a public no-argument constructor.
 */
package com.novoda.dropcap;

public final class R$layout {
    public R$layout() {
    }
}
