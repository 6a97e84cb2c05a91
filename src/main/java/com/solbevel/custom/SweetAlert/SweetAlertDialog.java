/*
 * Dialog that builds its own vertical layout in code: a large text mark, a spinner, a title, an
 * optional content line and a confirm button. The constructor creates the views and then calls
 * changeAlertType, which decides which of mark, spinner and button are shown. The setters return
 * this so calls can be chained. Without a confirm listener, the button simply dismisses the
 * dialog.
 */
package com.solbevel.custom.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Alert dialog: a type mark (or a spinner while in progress), title, content and a confirm button. */
public class SweetAlertDialog extends Dialog {
    /**
     * Type codes read by changeAlertType; any other value shows neither a mark nor a spinner.
     */
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView mark;
    private final ProgressBar progress;
    private final TextView title;
    private final TextView content;
    private final Button confirm;
    /**
     * Null means the confirm button dismisses the dialog itself.
     */
    private OnSweetClickListener confirmListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        // Has to come before setContentView, because a window feature can't be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels. On a density-2 screen pad is 32, which gives 64px side padding and a
        // 512px minimum width.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad * 2, pad, pad * 2, pad);
        root.setMinimumWidth(pad * 16);
        root.setBackgroundColor(Color.WHITE);
        mark = new TextView(context);
        mark.setTextSize(36);
        progress = new ProgressBar(context);
        title = new TextView(context);
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        content = new TextView(context);
        content.setTextColor(Color.parseColor("#797979"));
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, pad / 2, 0, 0);
        // The content line stays hidden until setContentText gets non-empty text.
        content.setVisibility(View.GONE);
        confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener replaces the default dismissal, so the listener has to dismiss the
                // dialog if it should close.
                if (confirmListener != null) {
                    confirmListener.onClick(SweetAlertDialog.this);
                } else {
                    dismissWithAnimation();
                }
            }
        });
        root.addView(mark);
        root.addView(progress);
        root.addView(title);
        root.addView(content);
        root.addView(confirm);
        setContentView(root);
        // Called last, after every view exists, since it sets their visibility.
        changeAlertType(alertType);
    }

    public void changeAlertType(int alertType) {
        // The progress type shows only the spinner and no button, so a running task can't be
        // confirmed away.
        progress.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        confirm.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        // Starts empty, so an unknown type leaves the mark hidden by the visibility check at the
        // end.
        String text = "";
        int color = Color.GRAY;
        if (alertType == ERROR_TYPE) {
            text = "✕";
            color = Color.parseColor("#F27474");
        } else if (alertType == SUCCESS_TYPE) {
            text = "✓";
            color = Color.parseColor("#A5DC86");
        } else if (alertType == WARNING_TYPE) {
            text = "!";
            color = Color.parseColor("#F8BB86");
        }
        mark.setText(text);
        mark.setTextColor(color);
        mark.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        // Empty or null text hides the title line instead of leaving a blank gap.
        title.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        content.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    /**
     * Dismisses at once; no animation is played.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
