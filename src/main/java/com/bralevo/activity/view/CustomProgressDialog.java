/*
 * Dialog built entirely in its constructor, so setMessage can find its text view on any instance.
 */
package com.bralevo.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.ntsshop.jushengzhuan.R;

/**
 * Spinner with a message (layout/dialog_custom_progress), not cancelled by touching outside.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_progress);
        // Transparent window background, so only the layout's own drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    /**
     * Returns this so calls can be chained.
     */
    public CustomProgressDialog setMessage(String message) {
        ((TextView) findViewById(R.id.progress_dialog_message)).setText(message);
        return this;
    }
}
