/*
 * Reordering contract for a grid adapter: which positions may move, the move itself, and the
 * column count.
 */
package com.BelreFen.VideoMaker.MakeVideo.dragdrop;

public interface DynamicGridAdapterInterface {

    boolean canReorder(int position);
    void reorderItems(int originalPosition, int newPosition);
    public int getColumnCount();

}
