/*
 * Runnable meant to fire after a deadline: if the wrapped future has neither finished nor been
 * cancelled, it cancels it, logs a warning and then runs the optional timeout action. A future
 * already done or cancelled makes the run a no-op.
 */
package billing;


import java.util.concurrent.Future;

/**
 * Cancels the future if it is still running and then runs the optional timeout action.
 */
public final class CancelOnTimeoutTask implements Runnable {
    public final Future future;
    public final Runnable timeoutAction;

    public CancelOnTimeoutTask(Future future, Runnable timeoutAction) {
        this.future = future;
        this.timeoutAction = timeoutAction;
    }

    @Override
    public final void run() {
        Future future = this.future;
        if (!future.isDone() && !future.isCancelled()) {
            Runnable action = timeoutAction;
            // Cancelling before the action means the action sees the future already cancelled;
            // true allows the running thread to be interrupted.
            future.cancel(true);
            android.util.Log.w("BillingClient", "Async task is taking too long, cancel it!");
            if (action != null) {
                action.run();
            }
        }
    }
}
