/*
 * View group that turns a list of strings into text-view children and lays them out left to right,
 * starting a new row when the next one would pass the width. onMeasure and onLayout run the same
 * wrapping walk, so the measured height matches where the children are placed. A tap recolours
 * every child, highlighting only the tapped index, before the listener is told.
 */
package com.solbevel.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Tags as clickable labels that wrap into rows; the tapped tag is shown selected. */
public class TagCloudView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private List<String> tags = new ArrayList<>();
    private OnTagClickListener listener;
    /**
     * Spacing of 8dp in pixels, used between tags, between rows and as label padding (doubled
     * horizontally).
     */
    private final int gap;

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> list) {
        // Null becomes an empty list. A non-null list is kept as given, not copied, and getTags
        // returns that same list.
        tags = list == null ? new ArrayList<String>() : list;
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // Each tag's index is captured in its own final variable for its click listener.
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(tags.get(i));
            tv.setPadding(gap * 2, gap, gap * 2, gap);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (listener != null) listener.onTagClick(position);
                }
            });
            addView(tv);
        }
        // -1 matches no child, so every tag starts unselected.
        select(-1);
    }

    public void setOnTagClickListener(OnTagClickListener l) {
        listener = l;
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setBackgroundColor(Color.parseColor(i == position ? "#E8412C" : "#EEEEEE"));
            tv.setTextColor(i == position ? Color.WHITE : Color.parseColor("#333333"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 check keeps a tag wider than the view on its own row, instead of opening
            // an empty row before it.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                // Example with width 300, gap 16 and tags 120 wide: the first two end at x 272,
                // and the third would reach 392, so it moves down by the row height plus 16.
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the last row's top plus its tallest child; the width always takes the size it
        // is given.
        setMeasuredDimension(width, resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
