/*
 * A WebView that clips everything it draws to a rounded rectangle with a separate radius per
 * corner. The radii come from styled attributes read in init, or from later setRadius calls, and
 * are kept in an eight-value array. onMeasure caches the measured size, and onDraw builds the
 * rounded path from that size and the current scroll offset before letting WebView draw. setRadius
 * only updates the array, so a new radius shows up at the next onDraw.
 */
package com.evdeza.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.evdeza.util.RP;

/**
 * 裁切圆角WebView
 */
public class CornersWebView extends WebView {
    private int x;
    private int y;
    private Paint paint1;
    private Paint paint2;
    private int vHeight;
    private int vWidth;
    /**
     * Both constructors call init, which overwrites all four values; a missing attribute gives 0
     * there, so the bottom corners start at 0, not 25.
     */
    private float top_left = 0;
    private float top_right = 0;
    private float bottom_right = 25;
    private float bottom_left = 25;

    /**
     * Path.addRoundRect reads an x and a y radius per corner in the order top-left, top-right,
     * bottom-right, bottom-left; setRadius writes each corner's value into both of its slots,
     * giving circular corners.
     */
    private float[] radiusArray = new float[]{0, 0, 0, 0, 0, 0, 0,
            0};

    public CornersWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public CornersWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint1 = new Paint();
        paint1.setColor(Color.WHITE);
        paint1.setAntiAlias(true);
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint2 = new Paint();
        paint2.setXfermode(null);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, RP.styleable(context, "CornersWebView", 0));
        // Each dimension falls back to 0 when its attribute is absent, and the TypedArray is
        // recycled only after all four reads.
        top_left = typedArray.getDimension(RP
                .styleable(context, "CornersWebView_top_left"), 0);
        top_right = typedArray.getDimension(RP.styleable(context, "CornersWebView_top_right"), 0);
        bottom_left = typedArray.getDimension(RP.styleable(context, "CornersWebView_bottom_left"), 0);
        bottom_right = typedArray.getDimension(RP.styleable(context, "CornersWebView_bottom_right"), 0);
        typedArray.recycle();
        setRadius(top_left, top_right, bottom_right, bottom_left);
    }

    public void setRadius(float top_left, float top_right, float bottom_right, float bottom_left) {
        radiusArray[0] = top_left;
        radiusArray[1] = top_left;

        radiusArray[2] = top_right;
        radiusArray[3] = top_right;

        radiusArray[4] = bottom_right;
        radiusArray[5] = bottom_right;

        radiusArray[6] = bottom_left;
        radiusArray[7] = bottom_left;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for onDraw; before the first measure both are 0, so the clip rect is empty and
        // nothing is drawn.
        vWidth = getMeasuredWidth();
        vHeight = getMeasuredHeight();
    }


    /**
     * The clip rect is shifted by the scroll offset because the canvas is translated by scroll;
     * without it the rounded corners would scroll away with the content. Both edges add x, so
     * with scrollX 100 and width 300 it spans 100 to 400.
     */
    public void onDraw(Canvas canvas) {
        x = getScrollX();
        y = getScrollY();
        Path path = new Path();
        path.addRoundRect(new RectF(x, y, x + vWidth, y + vHeight), radiusArray, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
