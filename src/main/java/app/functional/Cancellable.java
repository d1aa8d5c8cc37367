/*
 * Single-method callback for stopping some ongoing work chosen by the implementer.
 */
package app.functional;

public interface Cancellable {

  void cancel();
}
