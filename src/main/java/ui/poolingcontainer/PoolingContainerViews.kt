package ui.poolingcontainer

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children
import androidx.customview.poolingcontainer.R

/**
 * Adds a listener to the [DisposeListenerHolder] of this view, to be notified when the
 * view is disposed.
 */
fun View.addDisposeListener(listener: DisposeListener) {
    getHolder().addListener(listener)
}

/**
 * Disposes of the given view and all of its descendant views, dispatching dispose events
 * to their associated DisposeListenerHolder instances.
 */
fun View.disposeTree() {
    // allViews yields this view itself as well as every descendant, so the root's own listeners
    // are notified too.
    allViews.forEach {
        it.getHolder().dispatchDispose()
    }
}

/**
 * Disposes of the child views of the current ViewGroup, dispatching dispose events
 * to their associated holders.
 */
fun ViewGroup.disposeChildren() {
    // Only direct children are disposed, not this group, and deeper descendants get no dispose
    // call from here.
    children.forEach {
        it.getHolder().dispatchDispose()
    }
}

/**
 * Returns the [DisposeListenerHolder] associated with this [View], creating a new one if
 * necessary.
 */
private fun View.getHolder(): DisposeListenerHolder {
    // The holder is created lazily, so even disposing or removing a listener on a view with no
    // holder attaches an empty one.
    var holder = getTag(holderTagKey) as DisposeListenerHolder?
    if (holder == null) {
        // Create the holder on first use and keep it as a tag on this view
        holder = DisposeListenerHolder()
        setTag(holderTagKey, holder)
    }
    return holder
}

/**
 * Returns true if this [View] is marked as a pooling container view, indicating
 * that it is designed to host views that are pooled and reused.
 */
fun View.isPoolingContainer(): Boolean {
    // A missing tag, or one that is not a Boolean, counts as not a pooling container.
    return getTag(flagTagKey) as? Boolean ?: false
}

/**
 * Returns true if the view has an ancestor that is a pooling container.
 */
fun View.hasPoolingContainerAncestor(): Boolean {
    // ancestors yields ViewParent values, and only those that are Views can carry the flag tag.
    // The view itself is not checked.
    return ancestors.any {
        it is View && it.isPoolingContainer()
    }
}

/**
 * Removes a previously registered dispose listener from the [DisposeListenerHolder]
 * associated with this [View].
 *
 * This method finds the listener holder tied to this view and unregisters the given listener,
 * preventing it from receiving dispose events.
 *
 * @param listener The [DisposeListener] to be removed.
 */
fun View.removeDisposeListener(listener: DisposeListener) {
    getHolder().removeListener(listener)
}

/**
 * Sets whether this [View] is marked as a pooling container view,
 * indicating that it is designed to host views that are pooled and reused.
 *
 * @param poolingContainer `true` to mark the view as a pooling container, `false` otherwise.
 */
fun View.setPoolingContainer(poolingContainer: Boolean) {
    setTag(flagTagKey, poolingContainer)
}

private val holderTagKey = R.id.pooling_container_listener_holder_tag

private val flagTagKey = R.id.is_pooling_container_tag
