/*
 * Provides Modifier extensions that attach a suspending pointer input handler through
 * SuspendPointerInputElement, keyed by one value, two values or an array of keys. It also provides
 * a factory for a bare handler node. When any key changes between compositions, the running
 * handler is cancelled and started again.
 */
package app.pointerinput

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendPointerInputElement
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl

/**
 * An empty PointerEvent that holds no pointer changes.
 */
val EmptyKeys = PointerEvent(emptyList())

fun createSuspendingModifierNode(
    block: suspend PointerInputScope.() -> Unit
): PointerInputModifierNode {
    return SuspendingPointerInputModifierNodeImpl(
        null,
        null,
        null,
        block
    )
}

/**
 * Runs [block] as the pointer input handler of this modifier, keyed by [key].
 */
fun Modifier.suspendPointerInput(
    key: Any?,
    block: suspend PointerInputScope.() -> Unit
) =
    then(
        SuspendPointerInputElement(
            key1 = key,
            pointerInputHandler = PointerInputEventHandler(block)
        )
    )

/**
 * Takes an existing PointerInputEventHandler instead of wrapping a lambda.
 */
fun Modifier.pointerInput(
    key: Any?,
    handler: PointerInputEventHandler
) = then(SuspendPointerInputElement(key1 = key, pointerInputHandler = handler))

/**
 * Runs [block] as the pointer input handler of this modifier, keyed by [key1] and [key2].
 */
fun Modifier.suspendPointerInputWithKeys(
    key1: Any?,
    key2: Any?,
    block: suspend PointerInputScope.() -> Unit
) = then(
    SuspendPointerInputElement(
        key1 = key1,
        key2 = key2,
        pointerInputHandler = PointerInputEventHandler(block)
    )
)

fun Modifier.pointerInputWithKeys(
    key1: Any?,
    key2: Any?,
    handler: PointerInputEventHandler
) = then(SuspendPointerInputElement(key1 = key1, key2 = key2, pointerInputHandler = handler))

/**
 * Passes all the keys on as one array, so a change to any element restarts the handler.
 */
fun Modifier.pointerInputWithKeyArray(
    vararg keys: Any?,
    handler: PointerInputEventHandler
) = then(SuspendPointerInputElement(keys = keys as Array<out Any?>, pointerInputHandler = handler))
