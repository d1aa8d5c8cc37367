/*
 * Declares no members at all, so it holds no values and only names a type.
 */
package com.ixbevik.spark;

public final class R$attr {
}
