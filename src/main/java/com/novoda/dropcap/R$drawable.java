/*
 * Declares no fields; its only member is a public constructor.
 */
package com.novoda.dropcap;

public final class R$drawable {
    public R$drawable() {
    }
}
