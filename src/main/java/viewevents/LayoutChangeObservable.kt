/*
 * Turns a view's layout changes into an event stream. Subscription goes ahead only if the
 * main-thread check passes; the observer then gets the listener as its disposable before it is
 * attached. Each layout pass emits Unit until disposal.
 */
package viewevents

import android.view.View

import checks.ThreadChecks

import disposables.ListenerDisposable

import reactive.EventObservable
import reactive.EventObserver

public fun View.layoutChanges(): EventObservable = LayoutChangeObservable(view = this)

private class LayoutChangeObservable(private val view: View) : EventObservable() {
    override fun subscribeActual(observer: EventObserver) {
        if (!ThreadChecks.checkMainThread(observer)) return

        val l = LayoutChangeListener(view = view, observer = observer)
        observer.onSubscribe(l)
        // Because listeners are added rather than set, several subscribers can watch one view, and
        // disposing removes only this listener.
        view.addOnLayoutChangeListener(l)
    }

    private class LayoutChangeListener(
        private val view: View,
        private val observer: EventObserver
    ) : ListenerDisposable(), View.OnLayoutChangeListener {
        override fun onDispose() {
            view.removeOnLayoutChangeListener(this)
        }

        public override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // The new and old bounds are dropped, so observers must read the view itself for
            // sizes.
            if (!isDisposed()) {
                observer.onNext(Unit)
            }
        }
    }
}
