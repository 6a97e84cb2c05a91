/*
 * Builder-style overlay. with() makes a full-screen FrameLayout, and the setters record a content
 * layout, gravity, tint, cancel rules, a binder and click listeners. show() puts these together
 * and adds the frame to the activity's decor view; contentView has to be called first, since show
 * reads the content's layout params. dismiss() removes the frame again and does nothing if it
 * isn't attached.
 */
package com.solbevel.custom.anylayer;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A layer over the activity's decor view: a tinted full-screen background holding one content view. */
public class AnyLayer {

    public interface IDataBinder {
        void bind(AnyLayer anyLayer);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View v);
    }

    private final Activity activity;
    private final FrameLayout container;
    private View content;
    private int gravity = Gravity.CENTER;
    private boolean cancelOutside = true;
    private boolean cancelBack = true;
    private IDataBinder binder;
    /**
     * Listeners keyed by view id inside the content; a second call with the same id replaces the
     * first.
     */
    private final SparseArray<OnLayerClickListener> clicks = new SparseArray<>();

    private AnyLayer(Activity activity) {
        this.activity = activity;
        container = new FrameLayout(activity);
    }

    public static AnyLayer with(Activity activity) {
        return new AnyLayer(activity);
    }

    public AnyLayer contentView(int layoutRes) {
        // Inflated with container as parent but not attached, so the view gets FrameLayout params
        // that show() can cast and change.
        content = LayoutInflater.from(activity).inflate(layoutRes, container, false);
        return this;
    }

    public View getContentView() {
        return content;
    }

    public AnyLayer backgroundColorInt(int color) {
        container.setBackgroundColor(color);
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Blur is not drawn; the tint alone marks the background. */
    public AnyLayer backgroundBlurRadius(float radius) {
        return this;
    }

    public AnyLayer backgroundBlurScale(float scale) {
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelBack = cancelable;
        return this;
    }

    public AnyLayer bindData(IDataBinder binder) {
        this.binder = binder;
        return this;
    }

    public AnyLayer onClick(int viewId, OnLayerClickListener listener) {
        clicks.put(viewId, listener);
        return this;
    }

    public void show() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
        lp.gravity = gravity;
        // Clickable content consumes its own taps, so only taps on the tinted area reach the
        // container's dismiss listener.
        content.setClickable(true);
        container.addView(content, lp);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOutside) dismiss();
            }
        });
        // Focus lets the container receive key events, which is how Back reaches the key listener.
        container.setFocusableInTouchMode(true);
        container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed on both down and up, even when not cancelable, so it doesn't
                // reach the activity while the layer is shown; dismissal happens only on the up
                // event.
                if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                if (cancelBack && event.getAction() == KeyEvent.ACTION_UP) dismiss();
                return true;
            }
        });
        // Click ids are looked up only here, in the inflated content; ids that aren't found are
        // skipped.
        for (int i = 0; i < clicks.size(); i++) {
            final OnLayerClickListener l = clicks.valueAt(i);
            View v = content.findViewById(clicks.keyAt(i));
            if (v != null) v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    l.onClick(AnyLayer.this, view);
                }
            });
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(container,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Takes focus after being attached, so Back goes to this layer.
        container.requestFocus();
        // The binder runs after the view is attached, so it can reach the content through
        // getContentView.
        if (binder != null) binder.bind(this);
    }

    public void dismiss() {
        // Removal goes through the current parent, so a second dismiss does nothing.
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) parent.removeView(container);
    }
}
