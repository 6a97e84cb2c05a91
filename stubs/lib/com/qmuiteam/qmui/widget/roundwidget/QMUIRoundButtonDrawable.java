// Stand-in for QMUI 1.x (com.qmuiteam:qmui): rounded background with a fill and a stroke.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class QMUIRoundButtonDrawable extends GradientDrawable {

    public void setStrokeData(int width, ColorStateList colors) {
        setStroke(width, colors);
    }

    public void setBgData(ColorStateList colors) {
        setColor(colors);
    }

    @Override
    protected void onBoundsChange(Rect r) {
        super.onBoundsChange(r);
        setCornerRadius(Math.min(r.width(), r.height()) / 2f);
    }

    /** Rounds a plain colour background given in the layout; without one: no fill, a grey border. */
    static QMUIRoundButtonDrawable from(Drawable old) {
        QMUIRoundButtonDrawable d = new QMUIRoundButtonDrawable();
        if (old instanceof ColorDrawable) {
            d.setBgData(ColorStateList.valueOf(((ColorDrawable) old).getColor()));
        } else {
            d.setBgData(ColorStateList.valueOf(Color.TRANSPARENT));
            d.setStrokeData(2, ColorStateList.valueOf(Color.GRAY));
        }
        return d;
    }
}
