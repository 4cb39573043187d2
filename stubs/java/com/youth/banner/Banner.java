/*
 * Stand-in for the youth "banner" image carousel, since that library is not served by any
 * registry. A small working view: each image is loaded through the ImageLoader into an ImageView
 * held in a LinearLayout, and they are shown in turn every few seconds with a "n/m" indicator.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final long DELAY = 3000;

    private final LinearLayout page;
    private final TextView indicator;
    private final List<ImageView> views = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % views.size());
            handler.postDelayed(this, DELAY);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        page = new LinearLayout(context);
        page.setGravity(Gravity.CENTER);
        addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setBackgroundColor(0x66000000);
        indicator.setPadding(12, 2, 12, 2);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Where the indicator sits along the bottom edge, as an android.view.Gravity value.
     */
    public void setIndicatorGravity(int gravity) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | gravity;
        indicator.setLayoutParams(lp);
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * Loads every image and shows the first; with more than one, turns to the next every DELAY ms.
     */
    public Banner start() {
        handler.removeCallbacks(next);
        views.clear();
        for (Object path : images) {
            ImageView view = new ImageView(getContext());
            imageLoader.displayImage(getContext(), path, view);
            views.add(view);
        }
        show(0);
        if (views.size() > 1) handler.postDelayed(next, DELAY);
        return this;
    }

    private void show(int index) {
        current = index;
        page.removeAllViews();
        if (views.isEmpty()) {
            indicator.setVisibility(GONE);
            return;
        }
        page.addView(views.get(index));
        indicator.setVisibility(views.size() > 1 ? VISIBLE : GONE);
        indicator.setText((index + 1) + "/" + views.size());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(next);
        if (views.size() > 1) handler.postDelayed(next, DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }
}
