package com.ixbevik.spark.aijam;

import androidx.lifecycle.F_2;
import androidx.lifecycle.c0_2;

public final class AiJamViewModel extends c0_2 {

    /**
     * Final and created once, so getState always returns this same object.
     */
    private final F_2 state = new F_2();

    public final F_2 getState() {
        return state;
    }
}
