/*
 * An empty class with a public constructor and no values.
 */
package com.ixbevik.controls;

public final class R$dimen {
    public R$dimen() {
    }
}
