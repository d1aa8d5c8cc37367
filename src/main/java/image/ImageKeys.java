/*
 * Three o_2 constants, each created once in the static initializer from a distinct name string
 * passed to o_2.b.
 */
package image;

import c8.o_2;

public abstract class ImageKeys {
    public static final o_2 DESTINATION;
    public static final o_2 REPLACEMENT_TEXT_IS_LINK;
    public static final o_2 SIZE;

    static {
        DESTINATION = o_2.b("image-destination");
        REPLACEMENT_TEXT_IS_LINK = o_2.b("image-replacement-text-is-link");
        SIZE = o_2.b("image-size");
    }
}
