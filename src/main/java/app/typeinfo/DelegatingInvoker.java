/*
 * ActionCallback that passes its wrapped callback to FootSwitchProfileViewModel.unwrap on each
 * invoke and returns the result.
 */
package app.typeinfo;

import app.callbacks.ActionCallback;

class DelegatingInvoker implements ActionCallback {
  private final ActionCallback delegate;

  public DelegatingInvoker(ActionCallback actionCallback) {
    delegate = actionCallback;
  }

  @Override
  public Object invoke() {
    return FootSwitchProfileViewModel.unwrap(delegate);
  }
}
