/*
 * Turns a view's clicks into an event stream: subscribing on the main thread installs a listener
 * that emits Unit for each click until it is disposed. The observer receives the listener before
 * it is set on the view, and disposing clears the view's click listener.
 */
package viewevents

import android.view.View

import checks.ThreadChecks

import disposables.ListenerDisposable

import reactive.EventObservable
import reactive.EventObserver

public fun View.clicks(): EventObservable = ClickObservable(view = this)

private class ClickObservable(private val view: View) : EventObservable() {
    override fun subscribeActual(observer: EventObserver) {
        if (!ThreadChecks.checkMainThread(observer)) return

        val listener = ClickListener(view = view, observer = observer)
        observer.onSubscribe(listener)
        // setOnClickListener replaces any earlier listener, so only the latest subscriber receives
        // clicks.
        view.setOnClickListener(listener)
    }

    private class ClickListener(private val view: View, private val observer: EventObserver) :
        ListenerDisposable(), View.OnClickListener {
        override fun onDispose() {
            view.setOnClickListener(null)
        }

        public override fun onClick(v: View) {
            if (!isDisposed()) {
                observer.onNext(Unit)
            }
        }
    }
}
