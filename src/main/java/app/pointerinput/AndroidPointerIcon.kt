/*
 * Wraps an integer pointer icon type. Two icons of the same exact class are equal, and hash alike,
 * exactly when their types match.
 */
package app.pointerinput

class AndroidPointerIcon(public val type: Int) : PointerIcon {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AndroidPointerIcon
        return type == other.type
    }

    override fun hashCode(): Int {
        return type
    }

    override fun toString(): String {
        return "AndroidPointerIcon(type=$type)"
    }
}
