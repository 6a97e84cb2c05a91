// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh:SmartRefreshLayout): wraps one content view; pull down at the top refreshes, pull up at the bottom loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/** Header (shown while refreshing), the first XML child as content, footer (shown while loading more). */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private final FrameLayout mHeaderBox;
    private final TextView mFooter;
    private final int mSlop;
    private View mContent;
    private RefreshHeader mRefreshHeader;
    private RefreshState mState = RefreshState.None;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private int mHeaderHeight = DensityUtil.dp2px(60);
    private boolean mDragging;
    private boolean mPullDown;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderBox = new FrameLayout(context);
        mHeaderBox.addView(label(context, "正在刷新..."), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mHeaderBox.setVisibility(GONE);
        mFooter = label(context, "正在加载...");
        mFooter.setVisibility(GONE);
    }

    private static TextView label(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int p = DensityUtil.dp2px(12);
        tv.setPadding(p, p, p, p);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        if (mContent != null) mContent.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mHeaderBox, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only onStateChanged and onFinish are ever called on the header; the library also drives it
     * through onInitialized, onMoving, onReleased and onStartAnimator, so a header that animates
     * in those gets no calls here.
     */
    public void setRefreshHeader(RefreshHeader header) {
        mRefreshHeader = header;
        mHeaderBox.removeAllViews();
        mHeaderBox.addView(header.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Height in dp; it is also the pull distance that starts a refresh or a load-more. */
    public void setHeaderHeight(float heightDp) {
        mHeaderHeight = DensityUtil.dp2px(heightDp);
        ViewGroup.LayoutParams lp = mHeaderBox.getLayoutParams();
        if (lp != null) {
            lp.height = mHeaderHeight;
            mHeaderBox.setLayoutParams(lp);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    /** Posted, so a listener set right after this call still gets the refresh. */
    public void autoRefresh() {
        post(() -> {
            if (mState == RefreshState.None && canRefresh()) startRefresh();
        });
    }

    public void finishRefresh() {
        if (mState != RefreshState.Refreshing) return;
        setState(RefreshState.None);
        int delay = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(this, true);
        postDelayed(() -> {
            if (mState != RefreshState.Refreshing) mHeaderBox.setVisibility(GONE);
        }, delay);
    }

    public void finishLoadMore() {
        if (mState != RefreshState.Loading) return;
        setState(RefreshState.None);
        mFooter.setVisibility(GONE);
    }

    private boolean canRefresh() {
        return mEnableRefresh && mRefreshListener != null;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && mLoadMoreListener != null;
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        mState = state;
        if (old != state && mRefreshHeader != null) mRefreshHeader.onStateChanged(this, old, state);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        mHeaderBox.setVisibility(VISIBLE);
        mRefreshListener.onRefresh(this);
    }

    /**
     * Load-more starts only from a pull past mHeaderHeight, whereas the library by default also
     * loads more on its own once the content is scrolled to the end, and measures the pull against
     * a separate footer height.
     */
    private void startLoadMore() {
        setState(RefreshState.Loading);
        mFooter.setVisibility(VISIBLE);
        mLoadMoreListener.onLoadMore(this);
    }

    private boolean startDrag(float dy) {
        if (mState != RefreshState.None || mContent == null) return false;
        mPullDown = dy > 0;
        return (dy > mSlop && canRefresh() && !mContent.canScrollVertically(-1))
                || (dy < -mSlop && canLoadMore() && !mContent.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            mDragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            mDragging = startDrag(e.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getY() - mDownY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) mDragging = startDrag(dy);
                if (mDragging) {
                    // Only the content moves, by half the finger distance, and the header box
                    // stays hidden until a refresh starts, whereas the library slides the header
                    // into view as the user pulls.
                    float offset = mPullDown ? Math.max(0, dy / 2) : Math.min(0, dy / 2);
                    mContent.setTranslationY(offset);
                    if (mPullDown) setState(offset >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) break;
                mDragging = false;
                float offset = mContent.getTranslationY();
                mContent.setTranslationY(0);
                boolean release = e.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= mHeaderHeight;
                if (mPullDown && release) startRefresh();
                else if (mPullDown) setState(RefreshState.None);
                else if (release) startLoadMore();
                break;
        }
        return true;
    }
}
