/*
 * An ItemTouchHelper callback that keeps the grid's backing list of image paths in step with its
 * adapter while a tile is dragged. onMove rearranges the list and notifies the adapter with the
 * same positions. onChildDraw tracks whether the dragged tile's bottom is inside the bottom 50dp
 * of the content view and reports each change to the DragListener. clearView then removes the tile
 * if the drag ended there. Positions at or past images.size - 1 belong to the fixed last tile and
 * are refused everywhere. Without a DragListener, reordering and deleting still work but nothing
 * hears about the bar.
 */
package com.solbevel.sendRedPacket.checkImgs

import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import com.github.solbevel.mmbb.postNew.PostArticleImgAdapter

/**
 * Drag an image tile to reorder the grid, or drop it on the bottom 50dp of the screen (where the
 * delete bar shows) to remove it. The last tile (the "+" tile) neither moves nor is passed over.
 */
class MyCallBack(private val adapter: PostArticleImgAdapter, private val images: ArrayList<String>) :
    ItemTouchHelper.Callback() {

    /**
     * Callbacks for the screen's delete bar. deleteState fires each time the tile crosses the
     * bar's edge, dragState(true) when a drag starts and dragState(false) when it ends, and
     * clearView comes last.
     */
    interface DragListener {
        fun deleteState(isDelete: Boolean)
        fun dragState(isStart: Boolean)
        fun clearView()
    }

    private var dragListener: DragListener? = null
    /**
     * Whether the current drag position lies over the bar. It is kept across frames so deleteState
     * fires only on changes, and it is reset in clearView.
     */
    private var isDelete = false

    fun setDragListener(listener: DragListener) {
        dragListener = listener
    }

    /**
     * The last tile gets no flags, so it cannot be picked up. Other tiles drag in four directions
     * and never swipe.
     */
    override fun getMovementFlags(rv: RecyclerView, vh: RecyclerView.ViewHolder): Int =
        if (vh.adapterPosition == images.size - 1) 0
        else makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

    // Drags are started by the screen itself (ItemTouchHelper.startDrag).
    override fun isLongPressDragEnabled() = false

    override fun onMove(rv: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
        val f = from.adapterPosition
        val t = to.adapterPosition
        // Example: with 4 entries the last tile is at 3, so a move onto 3 returns false and the
        // dragged tile stays before it. Negative positions mean a holder is no longer bound.
        if (f < 0 || t < 0 || t >= images.size - 1) return false
        // removeAt then add at t shifts the entries between f and t by one, the same rearrangement
        // that notifyItemMoved reports to the adapter.
        images.add(t, images.removeAt(f))
        adapter.notifyItemMoved(f, t)
        return true
    }

    /**
     * Swipe flags are 0, so nothing reaches this.
     */
    override fun onSwiped(vh: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(vh: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) dragListener?.dragState(true)
        super.onSelectedChanged(vh, actionState)
    }

    override fun onChildDraw(c: Canvas, rv: RecyclerView, vh: RecyclerView.ViewHolder, dX: Float, dY: Float,
                             actionState: Int, isCurrentlyActive: Boolean) {
        if (isCurrentlyActive) {
            // Falls back to the root view when no content view is found; the bar's edge is
            // measured against whichever view is used.
            val content = rv.rootView.findViewById<View>(android.R.id.content) ?: rv.rootView
            val rvAt = IntArray(2)
            val contentAt = IntArray(2)
            rv.getLocationInWindow(rvAt)
            content.getLocationInWindow(contentAt)
            val bar = 50 * rv.resources.displayMetrics.density
            // Compares the window y of the tile's bottom at its dragged offset with the top of the
            // content's bottom 50dp. For example, content at 0 with height 1920 on density 3 puts
            // the line at 1770, so a tile bottom reaching 1771 counts as over the bar.
            val delete = rvAt[1] + vh.itemView.bottom + dY > contentAt[1] + content.height - bar
            if (delete != isDelete) {
                isDelete = delete
                dragListener?.deleteState(delete)
            }
        } else if (isDelete) {
            // Dropped on the delete bar: hide the tile instead of animating it back.
            vh.itemView.visibility = View.INVISIBLE
            return
        }
        super.onChildDraw(c, rv, vh, dX, dY, actionState, isCurrentlyActive)
    }

    override fun clearView(rv: RecyclerView, vh: RecyclerView.ViewHolder) {
        super.clearView(rv, vh)
        val pos = vh.adapterPosition
        // pos is checked again because the holder may be unbound or be the last tile. The images
        // entry and the adapter item are removed together so both keep the same length.
        if (isDelete && pos >= 0 && pos < images.size - 1) {
            images.removeAt(pos)
            adapter.notifyItemRemoved(pos)
        }
        // Restores the visibility hidden in onChildDraw, since the recycled view may show another
        // image next.
        vh.itemView.visibility = View.VISIBLE
        // Resets for the next drag and turns the bar off even when nothing was deleted.
        isDelete = false
        dragListener?.deleteState(false)
        dragListener?.dragState(false)
        dragListener?.clearView()
    }
}
