/*
 * Holds six mutable static int values in rising order; no two of them are consecutive.
 */
package com.ixbevik.controls;

public final class R$id {
    public static int idA = 2131362077;
    public static int idB = 2131362186;
    public static int idC = 2131362704;
    public static int idD = 2131362792;
    public static int idE = 2131362949;
    public static int idF = 2131363254;

    public R$id() {
    }
}
