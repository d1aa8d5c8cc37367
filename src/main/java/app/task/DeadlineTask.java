/*
 * Task whose getDelay runs the stored callback every time it is queried and always reports -1, so
 * repeated queries repeat the callback's side effects.
 */
package app.task;

import app.callbacks.ActionCallback;

public final class DeadlineTask extends Task {
  final ActionCallback callback;

  public DeadlineTask(String name, boolean stopExceptionally, ActionCallback tCallback) {
    super(name, stopExceptionally);
    callback = tCallback;
  }

  @Override
  public long getDelay() {
    callback.invoke();
    return -1;
  }
}
