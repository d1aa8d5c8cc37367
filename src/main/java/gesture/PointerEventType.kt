/*
 * Exposes pointer event type codes as plain integers through an identity extension: down 0, move
 * 1, up 2, cancel 3.
 */
package gesture

/**
 * Defines constants for pointer event types.
 */
abstract class PointerEventType {
    companion object {
        private inline val Int.typeValue: Int
            get() = this

        val move: Int = 1.typeValue

        val down: Int = 0.typeValue

        val up: Int = 2.typeValue

        val cancel: Int = 3.typeValue
    }
}
