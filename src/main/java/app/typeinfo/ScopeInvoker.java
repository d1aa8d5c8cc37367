/*
 * ActionCallback that returns ScopeHolder.unwrap for the holder fixed at construction, evaluated
 * anew on each invoke.
 */
package app.typeinfo;

import app.callbacks.ActionCallback;

class ScopeInvoker implements ActionCallback {

  private final ScopeHolder holder;

  public ScopeInvoker(ScopeHolder scopeHolder) {
    this.holder = scopeHolder;
  }

  @Override
  public Object invoke() {
    return ScopeHolder.unwrap(holder);
  }
}
