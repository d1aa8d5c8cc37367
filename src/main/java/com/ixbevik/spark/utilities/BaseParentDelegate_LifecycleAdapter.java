/*
 * Lifecycle adapter that forwards ON_CREATE to the delegate's create() and ON_DESTROY to its
 * destroy(). Every other event is ignored.
 */
package com.ixbevik.spark.utilities;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BaseParentDelegate_LifecycleAdapter implements GeneratedAdapter {
  final BaseParentDelegate delegate;

  BaseParentDelegate_LifecycleAdapter(BaseParentDelegate receiver) {
    this.delegate = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean invokeWithoutAnnotation,
      MethodCallsLogger globalMethodCalled) {
    var allCallbackCalled = globalMethodCalled != null;
    if (invokeWithoutAnnotation) return;
    if (event == Lifecycle.Event.ON_CREATE) {
      // With a logger, approveCall returns false if the same method name was already approved for
      // this call type, so create() cannot run twice in one dispatch. Without a logger, the call
      // always goes through.
      if (!allCallbackCalled || globalMethodCalled.approveCall("create", 1)) {
        delegate.create();
      }
    }
    else if (event == Lifecycle.Event.ON_DESTROY) {
      if (!allCallbackCalled || globalMethodCalled.approveCall("destroy", 1)) {
        delegate.destroy();
      }
    }
  }
}
