package com.solbevel.redPacket

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

/**
 * An ImageView that zooms with a two-finger pinch, from its fitted size up to 5 times.
 */
class PinchImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    private val zoom = Matrix()
    private var scale = 1f

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(d: ScaleGestureDetector): Boolean {
            if (scaleType != ScaleType.MATRIX) {
                // Starts from the fitted picture the current scale type draws.
                zoom.set(imageMatrix)
                scaleType = ScaleType.MATRIX
            }
            val f = Math.max(1f, Math.min(5f, scale * d.scaleFactor)) / scale
            scale *= f
            zoom.postScale(f, f, d.focusX, d.focusY)
            imageMatrix = zoom
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        return true
    }
}
