/*
 * Adds two gray labels itself, a header at the top and a footer at the bottom, and after inflation
 * takes the other child as the content. A downward drag past the touch slop while the content
 * cannot scroll up starts a drag. onTouchEvent turns that drag into a half-speed translation of
 * content and header, and a release beyond the header height calls startRefresh. An upward drag at
 * the bottom with loading enabled shows the footer and calls onLoadMore. Refreshing and loading
 * both block new gestures until completeRefresh clears them.
 */
package com.bralevo.lib.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-refresh container around one content view (the layout's child). Pulling the content down
 * from its top shows a header and, past the header height, refreshes on release; pulling up at the
 * bottom loads more when that is enabled.
 */
public class XRefreshView extends FrameLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private final TextView header;
    private final TextView footer;
    private final int headerHeight;
    private final int touchSlop;
    private View content;
    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean dragging;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Labels are 50dp tall; at density 3 that is 150 px, which is also the offset a pull needs
        // to trigger a refresh.
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Added here, before inflation adds the layout's children, so onFinishInflate must skip
        // them when looking for the content.
        header = label("下拉刷新", Gravity.TOP);
        footer = label("正在加载...", Gravity.BOTTOM);
    }

    private TextView label(String text, int gravity) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setBackgroundColor(Color.parseColor("#F2F2F2"));
        tv.setVisibility(GONE);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, gravity));
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With several children the last one that is not a label becomes the content; with none,
        // content stays null and every gesture is ignored.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header && getChildAt(i) != footer) {
                content = getChildAt(i);
            }
        }
        // The labels were added first, so they are brought forward to draw over the content.
        header.bringToFront();
        footer.bringToFront();
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** true: a refresh starts as soon as the view is attached (after the listener is set). */
    public void setAutoRefresh(boolean auto) {
        if (auto) {
            // Posting defers the refresh to a later pass of the message queue, after this setup
            // call has returned.
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        refreshing = true;
        // The content stays pushed down by the full header height while refreshing, and touch
        // handling stays off until completeRefresh.
        moveContent(headerHeight);
        header.setText("正在刷新...");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Ends the refresh (and a load-more) and puts the content back. */
    public void completeRefresh() {
        refreshing = false;
        loading = false;
        footer.setVisibility(GONE);
        moveContent(0);
    }

    private void moveContent(int offset) {
        if (content != null) {
            content.setTranslationY(offset);
        }
        // The header sits just above the content's top edge. At offset 0 it is hidden, and at an
        // offset of headerHeight it is fully in view at the top.
        header.setVisibility(offset > 0 ? VISIBLE : GONE);
        header.setTranslationY(offset - headerHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh or load runs, no gesture is taken, so touch cannot start a second one.
        if (content == null || refreshing || loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) being false means the content is at its top. The move
                // must exceed touchSlop, so taps and small moves still reach the content.
                if (dy > touchSlop && pullRefreshEnable && !content.canScrollVertically(-1)) {
                    dragging = true;
                } else if (dy < -touchSlop && pullLoadEnable && !content.canScrollVertically(1)) {
                    // Fires on the move itself without waiting for release. loading then stays
                    // true until completeRefresh, so later moves return early and it cannot
                    // repeat.
                    loadMore();
                }
                break;
        }
        // Returning true takes the rest of the gesture from the content; onTouchEvent then gets
        // the moves, with downY still from the down event.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag in progress, events go to FrameLayout's default handling.
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // The offset is half the finger travel and never negative. With a 150 px header, dragging
        // 320 px down gives 160, which shows "松开刷新" and refreshes on release.
        int offset = (int) Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveContent(offset);
                header.setText(offset >= headerHeight ? "松开刷新" : "下拉刷新");
                if (listener != null) {
                    // The percent is offset over headerHeight, for example 75/150 = 0.5; it goes
                    // above 1 once the pull passes the trigger point.
                    listener.onHeaderMove((double) offset / headerHeight, offset);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (listener != null) {
                    listener.onRelease(offset);
                }
                // A cancel never refreshes, even past the threshold; it just puts the content back
                // at 0.
                if (offset >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    moveContent(0);
                }
                break;
        }
        return true;
    }

    private void loadMore() {
        loading = true;
        footer.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onLoadMore(false);
        }
    }
}
