/*
 * ActionCallback that returns LazyOwner.second for the owner captured at construction, evaluated
 * anew on each invoke.
 */
package app.typeinfo;

import app.callbacks.ActionCallback;

class SecondLazyCaller implements ActionCallback {

  private final LazyOwner owner;

  public SecondLazyCaller(LazyOwner owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke() {
    return LazyOwner.second(owner);
  }
}
