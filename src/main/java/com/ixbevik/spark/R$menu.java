package com.ixbevik.spark;

/**
 * Declares no members, so it carries no values and only names a type.
 */
public final class R$menu {
}
