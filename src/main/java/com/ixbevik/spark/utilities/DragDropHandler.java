/*
 * Callbacks for a drag gesture: start, moving over another item, whether a drop is allowed, and
 * combining items into a result.
 */
package com.ixbevik.spark.utilities;

import dragdrop.DragItem;

public interface DragDropHandler {

    void onDragStart(DragItem dragData);

    void onMove(DragItem dragData, DragItem overData);

    boolean canDrop(DragItem dragData, DragItem overData);

    DragItem combine(DragItem dragData, DragItem overData, DragItem moveData);
}
