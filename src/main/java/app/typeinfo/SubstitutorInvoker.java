/*
 * ActionCallback that holds a TypeSubstitutor fixed at construction and, on each invoke, returns
 * whatever ScopeHolder.wrap produces for it.
 */
package app.typeinfo;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import app.callbacks.ActionCallback;

class SubstitutorInvoker implements ActionCallback {

  private final TypeSubstitutor substitutor;

  public SubstitutorInvoker(TypeSubstitutor typeSubstitutor) {
    substitutor = typeSubstitutor;
  }

  @Override
  public Object invoke() {
    return ScopeHolder.wrap(substitutor);
  }
}
