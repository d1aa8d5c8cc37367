/*
 * Contains no values, just a public no-argument constructor.
 */
package com.novoda.dropcap;

public final class R$style {
    public R$style() {
    }
}
