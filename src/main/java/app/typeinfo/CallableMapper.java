/*
 * Stateless Function1 that casts its argument to ClassRef and resolves it through
 * Modules.Resolver; any other argument throws ClassCastException.
 */
package app.typeinfo;

import app.callbacks.Function1;

import app.refs.ClassRef;

class CallableMapper implements Function1 {

  public static final CallableMapper INSTANCE = new CallableMapper();

  public CallableMapper() {
  }

  @Override
  public Object invoke(Object o) {
    return Modules.Resolver.resolve((ClassRef) o);
  }
}
