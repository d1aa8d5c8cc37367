/*
 * ActionCallback that calls ImportConfirmDialog.resolve on the dialog it was built with, every
 * time invoke runs.
 */
package app.typeinfo;

import app.callbacks.ActionCallback;

class LazyInvoker implements ActionCallback {

  private final ImportConfirmDialog owner;

  public LazyInvoker(ImportConfirmDialog owner) {
    this.owner = owner;
  }

  @Override
  public Object invoke() {
    return ImportConfirmDialog.resolve(owner);
  }
}
