package navigation

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Hands navigation events from a view model to the screen that collects them; sending never suspends. */
class EventChannel {
    private val flow = MutableSharedFlow<NavigationEvent>(extraBufferCapacity = 16)

    fun send(event: NavigationEvent) {
        flow.tryEmit(event)
    }

    fun events(): SharedFlow<NavigationEvent> = flow.asSharedFlow()
}
