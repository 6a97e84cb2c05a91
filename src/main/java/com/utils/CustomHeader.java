/*
 * Builds a pull-to-refresh header for the SmartRefreshLayout library: a vertical, centred layout
 * holding an image that Glide loads from a drawable, above nested layouts whose only child is a
 * 20dp spacer. The refresh layout drives it through the RefreshHeader callbacks. It reports the
 * Translate spinner style, no horizontal drag and a 500 ms finish delay, and its other callbacks
 * leave its views unchanged.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.bumptech.glide.Glide;
import com.ntsshop.jushengzhuan.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.SmartUtil;

@SuppressLint("RestrictedApi")
public class CustomHeader extends LinearLayout implements RefreshHeader {

    public CustomHeader(Context context) {
        // Passes null attributes so that creating the header in code runs the same setup as
        // inflating it from XML.
        this(context, null);
    }

    public CustomHeader(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 means no theme default style is applied.
        super(context, attrs, 0);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // Must follow setBackgroundColor, which creates the drawable that getBackground returns.
        // Alpha 0 keeps a background set but paints nothing, so the content behind the header
        // shows through.
        getBackground().setAlpha(0);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        LinearLayout hLayout = new LinearLayout(context);
        hLayout.setGravity(Gravity.CENTER);
        hLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout hLayout2 = new LinearLayout(context);
        hLayout2.setGravity(Gravity.CENTER);
        hLayout2.setOrientation(LinearLayout.HORIZONTAL);

        ImageView loadingView = new ImageView(context);
        // dp2px scales by screen density; at density 2, 35dp becomes 70 px for both width and
        // height.
        LayoutParams imageLParams = new LayoutParams(SmartUtil.dp2px(35), SmartUtil.dp2px(35));
        // These margins are raw pixels, not dp, unlike the sizes.
        imageLParams.setMargins(0, 10, 0, 10);
        loadingView.setLayoutParams(imageLParams);

        // Glide loads the resource asynchronously, so the image can appear after the header is
        // first laid out.
        Glide.with(context).load(R.drawable.refresh_image).into(loadingView);

        Space space = new Space(context);
        // The blank space is the only child of hLayout2 and adds 20dp by 20dp of padding below the
        // image.
        hLayout2.addView(space, SmartUtil.dp2px(20), SmartUtil.dp2px(20));
        hLayout.addView(hLayout2);
        // The image is added before the spacer, so it sits on top.
        addView(loadingView);
        addView(hLayout);
        // The content is 35dp + 20 px of margin + 20dp; at density 2 that is 70 + 20 + 40 = 130
        // px, above the 120 px minimum. On low-density screens the minimum can decide the height.
        setMinimumHeight(SmartUtil.dp2px(60));
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down together with the content as it is pulled, instead
        // of staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        //获取主题颜色
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        //获取height和maxDragHeight 高度, (如果高度不改变,kernel.requestDrawBackgroundForHeader(height)
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        //横向拖动百分比 (用于做水平方向的CoordinatorLayout动画)
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        //准备动画 ,请勿在此改变高度
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The library waits this many milliseconds after refreshing ends before it collapses the
        // header.
        return 500;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        //释放动画 ,请勿在此改变高度
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        //下拉拖动百分比偏移
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Each listed state only breaks, and unlisted states match no case. The header looks the
        // same in every state.
        switch (newState) {
            case None:
                break;
            case PullDownToRefresh:
                break;
            case Refreshing:
                break;
            case ReleaseToRefresh:
                break;
        }
    }

    @NonNull
    @Override
    public View getView() {
        // Returning this makes the refresh layout add this same object to its view hierarchy.
        return this;
    }

}
