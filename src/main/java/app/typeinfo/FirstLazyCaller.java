/*
 * ActionCallback that returns LazyOwner.first for the owner captured at construction, evaluated
 * anew on each invoke.
 */
package app.typeinfo;

import app.callbacks.ActionCallback;

class FirstLazyCaller implements ActionCallback {

  private final LazyOwner owner;

  public FirstLazyCaller(LazyOwner owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke() {
    return LazyOwner.first(owner);
  }
}
