/*
 * An empty class; it has no fields and one public constructor.
 */
package com.novoda.dropcap;

public final class R$string {
    public R$string() {
    }
}
