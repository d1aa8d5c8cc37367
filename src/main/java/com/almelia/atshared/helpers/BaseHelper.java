/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.almelia.atshared.helpers;

abstract public class BaseHelper {

}
