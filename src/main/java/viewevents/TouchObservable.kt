/*
 * Streams a view's touch events that pass a predicate supplied by the caller. Subscribing on the
 * main thread installs a touch listener and replaces any previous one. Events the predicate
 * accepts are emitted and consumed, and all others are left to the view's own handling.
 */
package viewevents

import android.view.MotionEvent
import android.view.View

import checks.ThreadChecks

import disposables.ListenerDisposable

import reactive.EventObservable
import reactive.EventObserver

public infix fun View.touches(handled: (MotionEvent) -> Boolean): EventObservable = TouchObservable(
    view = this,
    handled = handled,
)

private class TouchObservable(
    private val view: View,
    private val handled: (MotionEvent) -> Boolean,
) : EventObservable() {
    override fun subscribeActual(observer: EventObserver) {
        if (!ThreadChecks.checkMainThread(observer)) return

        val listener = TouchListener(view = view, handled = handled, observer = observer)
        observer.onSubscribe(listener)
        view.setOnTouchListener(listener)
    }

    private class TouchListener(
        private val view: View,
        private val handled: (MotionEvent) -> Boolean,
        private val observer: EventObserver,
    ) : ListenerDisposable(), View.OnTouchListener {
        override fun onDispose() {
            view.setOnTouchListener(null)
        }

        public override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (!isDisposed()) {
                try {
                    // Returning true consumes the event; rejected events, a disposed listener or a
                    // failure return false, so the view handles the touch normally.
                    if (handled(event)) {
                        observer.onNext(event)
                        return true
                    }
                } catch (e: Exception) {
                    // A predicate that throws ends the stream with an error, and disposing then
                    // detaches the listener so no further events arrive.
                    observer.onError(e)
                    dispose()
                }
            }
            return false
        }
    }
}
