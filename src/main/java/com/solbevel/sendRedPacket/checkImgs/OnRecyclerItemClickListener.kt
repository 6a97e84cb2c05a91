/*
 * Feeds every touch event the RecyclerView sees into a gesture detector and maps taps and long
 * presses to the view holder under the touch point. Subclasses supply onItemClick and
 * onItemLongClick; a touch outside every child calls neither.
 */
package com.solbevel.sendRedPacket.checkImgs

import android.support.v4.view.GestureDetectorCompat
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Reports taps and long presses on a RecyclerView's items, with the touched item's holder.
 */
abstract class OnRecyclerItemClickListener(private val recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {

    private val detector = GestureDetectorCompat(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            holderAt(e)?.let { onItemClick(it) }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            holderAt(e)?.let { onItemLongClick(it) }
        }
    })

    /**
     * Null when the point falls between or beyond children.
     */
    private fun holderAt(e: MotionEvent) =
        recyclerView.findChildViewUnder(e.x, e.y)?.let { recyclerView.getChildViewHolder(it) }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        detector.onTouchEvent(e)
        // Returning false leaves the stream with the list, so scrolling and child clicks keep
        // working while the detector only watches.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        detector.onTouchEvent(e)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    abstract fun onItemClick(vh: RecyclerView.ViewHolder)

    abstract fun onItemLongClick(vh: RecyclerView.ViewHolder)
}
