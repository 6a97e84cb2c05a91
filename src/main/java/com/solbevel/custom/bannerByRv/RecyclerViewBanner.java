/*
 * Banner frame holding one image view, with a position label in its bottom corner. A switch only
 * updates the current index and the label, then hands the image view to the switch listener, which
 * loads the picture. Auto-play reposts one runnable that advances cyclically every interval. The
 * runnable is cancelled when play stops, when the interval changes and when the view leaves the
 * window.
 */
package com.solbevel.custom.bannerByRv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Banner: shows one image at a time, switching every interval when auto-playing; the caller loads each image. */
public class RecyclerViewBanner extends FrameLayout {

    public interface OnSwitchRvBannerListener {
        void switchBanner(int position, ImageView bannerView);
    }

    public interface OnRvBannerClickListener {
        void onClick(int position);
    }

    private final ImageView image;
    private final TextView indicator;
    private List<String> data = new ArrayList<>();
    /**
     * Index into data of the image now shown; it is also the position reported on click.
     */
    private int current;
    private int interval = 3000;
    private boolean playing;
    private OnSwitchRvBannerListener switchListener;
    private OnRvBannerClickListener clickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Ends the loop without reposting when play has been turned off or the list is empty.
            if (!playing || data.isEmpty()) return;
            // Wraps around: with 4 images, index 3 is followed by (3 + 1) % 4 = 0.
            show((current + 1) % data.size());
            postDelayed(this, interval);
        }
    };

    public RecyclerViewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && !data.isEmpty()) clickListener.onClick(current);
            }
        });
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setBackgroundColor(Color.parseColor("#66000000"));
        indicator.setPadding(12, 4, 12, 4);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setRvBannerData(List<String> list) {
        data = list == null ? new ArrayList<String>() : list;
        // A non-empty list restarts at the first image; an empty one leaves current and the label
        // as they were.
        if (!data.isEmpty()) show(0);
    }

    public void setOnSwitchRvBannerListener(OnSwitchRvBannerListener l) {
        switchListener = l;
        // Shows the current image again, so a listener set after the data still gets to load it.
        if (!data.isEmpty()) show(current);
    }

    public void setOnRvBannerClickListener(OnRvBannerClickListener l) {
        clickListener = l;
    }

    public void isShowIndicator(boolean show) {
        indicator.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRvAutoPlaying(boolean autoPlaying) {
        playing = autoPlaying;
        // Removing first leaves at most one pending advance, however often this is called.
        removeCallbacks(next);
        if (playing) postDelayed(next, interval);
    }

    public void setIndicatorInterval(int millis) {
        // Zero or a negative value falls back to 3000 ms; applying play again restarts the delay
        // with the new value.
        interval = millis > 0 ? millis : 3000;
        setRvAutoPlaying(playing);
    }

    private void show(int position) {
        current = position;
        // The label is 1-based: position 0 of 5 reads 1/5.
        indicator.setText((position + 1) + "/" + data.size());
        if (switchListener != null) switchListener.switchBanner(position, image);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending advance so the runnable stops reposting itself once the view is
        // detached.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
