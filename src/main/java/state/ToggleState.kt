/*
 * Holds an enabled flag that starts false and only this class can change.
 */
package state

class ToggleState private constructor(

        private val capacity: Int

) : ToggleBase {

    var enabled: Boolean = false

        private set

}
