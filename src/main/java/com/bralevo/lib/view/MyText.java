package com.bralevo.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Marquee line: the text runs from the right edge to the left and starts again, whatever its
 * length.
 */
public class MyText extends TextView {

    private float textWidth;
    private float viewWidth;
    private float step;
    private boolean scrolling;

    public MyText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Measures the text and takes the screen width as the running width. */
    @SuppressWarnings("deprecation")
    public void init(WindowManager windowManager) {
        textWidth = getPaint().measureText(getText().toString());
        viewWidth = getWidth() > 0 ? getWidth() : windowManager.getDefaultDisplay().getWidth();
        step = 0;
    }

    public void startScroll() {
        scrolling = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!scrolling) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
        canvas.drawText(getText().toString(), viewWidth - step, y, paint);
        step += 2;
        if (step > viewWidth + textWidth) {
            step = 0;
        }
        postInvalidateDelayed(16);
    }
}
