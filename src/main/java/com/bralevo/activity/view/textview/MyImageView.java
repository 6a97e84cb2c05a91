/*
 * An ImageView with only the two-argument constructor that layout inflation calls; it adds no
 * behaviour.
 */
package com.bralevo.activity.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Image of the merchant picture screen. */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
