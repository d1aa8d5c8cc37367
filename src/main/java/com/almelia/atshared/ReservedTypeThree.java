/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package com.almelia.atshared;

public abstract class ReservedTypeThree {
}
