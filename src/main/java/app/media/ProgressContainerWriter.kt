package app.media

import com.coremedia.iso.boxes.a_2
import com.coremedia.iso.boxes.b_2
import java.nio.channels.WritableByteChannel

/**
 * A [b_2] that delegates all container methods to [delegate] and reports write
 * progress by invoking [progressCallback] after each box is written.
 *
 * @param delegate the real container whose boxes will be written out
 */
class ProgressContainerWriter(private val delegate: b_2) : b_2 {
    /**
     * Callback invoked after each box is fully written, with fractional progress (0..1).
     *
     * Called with 0f at write start and 1f after all boxes have been written.
     */
    var progressCallback: (Float) -> Unit = ::ignoreProgress

    /**
     * Every container method forwards to delegate, so this writer can stand in wherever delegate
     * was used.
     */
    override fun getBoxes() = delegate.boxes

    override fun <T : a_2?> getBoxes(clazz: Class<T>) = delegate.getBoxes(clazz)

    override fun <T : a_2?> getBoxes(clazz: Class<T>, recursive: Boolean) = delegate.getBoxes(clazz, recursive)

    override fun getByteBuffer(startPos: Long, size: Long) = delegate.getByteBuffer(startPos, size)

    /**
     * Serializes this container to [writableByteChannel] box by box,
     * reporting fractional progress through [progressCallback].
     *
     * @param writableByteChannel the channel to write the MP4 container to
     */
    fun writeContainer(writableByteChannel: WritableByteChannel) {
        var count = 0f
        progressCallback(count)

        // Progress is the 1-based box position over the box count, so 4 boxes give 0.25, 0.5, 0.75
        // and 1.0, followed by 1f again. With no boxes only 0f and 1f are reported. Each box must
        // be an a_2, or the cast throws ClassCastException.
        for (box in this.getBoxes())
            (box as a_2).getBox(writableByteChannel).also { progressCallback(++count / getBoxes().size) }

        // After writing all boxes, report that progress is finished.
        progressCallback(1f)
    }

    @Suppress("UNUSED_PARAMETER", "EmptyFunctionBlock")
    private fun ignoreProgress(p: Float) {
        // Ignore by default
    }
}
