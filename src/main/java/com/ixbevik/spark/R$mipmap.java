package com.ixbevik.spark;

/**
 * Has no fields or methods; it exists only as an empty type.
 */
public final class R$mipmap {
}
