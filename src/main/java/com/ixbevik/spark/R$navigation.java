package com.ixbevik.spark;

/**
 * Contains no members at all, so nothing can be read from it.
 */
public final class R$navigation {
}
