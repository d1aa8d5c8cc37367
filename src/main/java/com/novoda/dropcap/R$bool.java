/*
 * Contains no values, only a public no-argument constructor.
 */
package com.novoda.dropcap;

public final class R$bool {
    public R$bool() {
    }
}
