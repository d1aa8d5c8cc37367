/*
 * Declares nothing beyond a public no-argument constructor.
 */
package com.novoda.dropcap;

public final class R$anim {
    public R$anim() {
    }
}
