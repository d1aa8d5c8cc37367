package app.media

import com.coremedia.iso.boxes.Box
import com.coremedia.iso.boxes.Container
import java.nio.channels.WritableByteChannel

/**
 * A [Container] that delegates all container methods to [delegate] and reports write
 * progress by invoking [progressCallback] after each box is written.
 *
 * @param delegate the real container whose boxes will be written out
 */
class ProgressContainerWriter(private val delegate: Container) : Container {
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

    override fun <T : Box?> getBoxes(clazz: Class<T>) = delegate.getBoxes(clazz)

    override fun <T : Box?> getBoxes(clazz: Class<T>, recursive: Boolean) = delegate.getBoxes(clazz, recursive)

    override fun getByteBuffer(startPos: Long, size: Long) = delegate.getByteBuffer(startPos, size)

    override fun setBoxes(boxes: List<Box>) = delegate.setBoxes(boxes)

    /**
     * Serializes this container to [writableByteChannel] box by box,
     * reporting fractional progress through [progressCallback].
     *
     * @param writableByteChannel the channel to write the MP4 container to
     */
    override fun writeContainer(writableByteChannel: WritableByteChannel) {
        var count = 0f
        progressCallback(count)

        // Progress is the 1-based box position over the box count, so 4 boxes give 0.25, 0.5, 0.75
        // and 1.0, followed by 1f again. With no boxes only 0f and 1f are reported. Each box must
        // be a Box, or the cast throws ClassCastException.
        for (box in this.getBoxes())
            (box as Box).getBox(writableByteChannel).also { progressCallback(++count / getBoxes().size) }

        // After writing all boxes, report that progress is finished.
        progressCallback(1f)
    }

    @Suppress("UNUSED_PARAMETER", "EmptyFunctionBlock")
    private fun ignoreProgress(p: Float) {
        // Ignore by default
    }
}
