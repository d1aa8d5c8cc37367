/*
 * Lifecycle that is always ready and ignores shutdown; because the constructor is private,
 * everyone shares the one INSTANCE.
 */
package app.lifecycle;

final class AlwaysReadyLifecycle implements Lifecycle {

  public static final AlwaysReadyLifecycle INSTANCE = new AlwaysReadyLifecycle();

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public void shutdown() {

  }

  private AlwaysReadyLifecycle() {

  }
}
