package app.ui.adapter

/** The observer that stopObserving removes: equal to the one observeProgress added. */
typealias ProgressUnsubscribe = app.helpers.ProgressObserver
