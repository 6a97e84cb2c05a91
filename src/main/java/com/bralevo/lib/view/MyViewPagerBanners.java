/*
 * Lays a ViewPager over the whole frame and pins a centred dot row to its bottom.
 * setImageResources builds one ImageView and one dot per URL, then installs an adapter over the
 * images list. A page-change listener recolours the dots. The turn runnable runs on a main-looper
 * Handler: it advances the pager and reposts itself, and the two cycle methods just start or
 * cancel that posting.
 */
package com.bralevo.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: pages of images loaded from URLs, dots for the current page, automatic turning
 * every 3 s between startImageCycle and pushImageCycle; a tap reports the page.
 */
public class MyViewPagerBanners extends FrameLayout {

    public interface PagerBannersListener {
        void onImageClick(int position, View imageView);
    }

    private static final long CYCLE_MS = 3000;
    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<ImageView> images = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Moves one page forward and wraps to the first: with 3 images on index 2, (2+1) % 3 = 0. It
     * reposts itself in every case, so with one or no image it keeps rescheduling without turning
     * until it is removed.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            }
            handler.postDelayed(this, CYCLE_MS);
        }
    };

    public MyViewPagerBanners(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        lp.bottomMargin = dp(6);
        // The dots are added after the pager, so they draw on top of the pictures.
        addView(dots, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    public void setImageResources(List<String> urls, final PagerBannersListener listener) {
        // Both containers are emptied first, so a second call replaces the pages and dots instead
        // of adding to them.
        images.clear();
        dots.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            // Captured on each pass of the loop, so every click reports its own index.
            final int position = i;
            final ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(urls.get(i)).into(iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position, iv);
                    }
                }
            });
            images.add(iv);
            View dot = new View(getContext());
            LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dp(8), dp(8));
            dlp.setMargins(dp(3), 0, dp(3), 0);
            dots.addView(dot, dlp);
        }
        // A new adapter is built on every call. The pages are the stored ImageViews themselves,
        // which is why isViewFromObject can compare by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(images.get(position));
                return images.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view lets the same ImageView be added again when its page comes
                // back, since a view can have only one parent.
                container.removeView((View) object);
            }
        });
        // Dots have no background until markDot runs, so the first page is marked here.
        markDot(0);
    }

    private void markDot(int selected) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Each call makes a fresh oval per dot: white for the selected page, half-transparent
            // black for the others.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == selected ? Color.WHITE : 0x80000000);
            dots.getChildAt(i).setBackground(d);
        }
    }

    public void startImageCycle() {
        // Clearing first keeps repeated starts from stacking timers, which would turn the pages
        // faster than every 3 s.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, CYCLE_MS);
    }

    /** Pauses the turning. */
    public void pushImageCycle() {
        handler.removeCallbacks(turn);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
