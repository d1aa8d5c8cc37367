package bluetooth

/**
 * The device side that a connection hands each received chunk of bytes to.
 */
interface PgHardware {
    fun Process(data: ByteArray)
}
