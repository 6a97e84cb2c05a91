// Stand-in for QMUI 1.x (com.qmuiteam:qmui): title bar with a centred title, a back button on the left and text buttons on the right.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QMUITopBar extends RelativeLayout {

    private final LinearLayout mLeft;
    private final LinearLayout mRight;
    private final TextView mTitle;

    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(18);
        LayoutParams tlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tlp.addRule(CENTER_IN_PARENT);
        addView(mTitle, tlp);
        mLeft = side(ALIGN_PARENT_LEFT);
        mRight = side(ALIGN_PARENT_RIGHT);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private LinearLayout side(int rule) {
        LinearLayout box = new LinearLayout(getContext());
        box.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        addView(box, lp);
        return box;
    }

    private Button button(String text) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setBackground(null);
        b.setMinWidth(0);
        b.setMinimumWidth(0);
        b.setPadding(dp(12), 0, dp(12), 0);
        return b;
    }

    /**
     * This adds a text button reading 返回, unlike QMUI, which adds an image button showing a back
     * arrow.
     */
    public Button addLeftBackImageButton() {
        Button b = button("返回");
        mLeft.addView(b);
        return b;
    }

    public Button addRightTextButton(String text, int id) {
        Button b = button(text);
        b.setId(id);
        mRight.addView(b);
        return b;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
