/*
 * Has no values; a public no-argument constructor is its only member.
 */
package com.novoda.dropcap;

public final class R$integer {
    public R$integer() {
    }
}
