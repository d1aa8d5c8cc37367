/*
 * A ViewModel exposing one raw-typed MutableLiveData; getState returns the same instance on every
 * call, so all callers share it.
 */
package com.ixbevik.spark.aijam;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class AiJamViewModel extends ViewModel {

    private final MutableLiveData state = new MutableLiveData();

    public final MutableLiveData getState() {
        return state;
    }
}
