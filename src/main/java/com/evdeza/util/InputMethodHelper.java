/*
 * Shrinks an activity's content view to the window's visible height, so content stays above the
 * soft keyboard. assistActivity attaches a global layout listener to the first child of
 * android.R.id.content. On each layout pass, possiblyResizeChildOfContent compares the visible
 * height with the last one seen and sets the child's height, capped at the root view's height. The
 * Handler is created with the object, so the helper must be built on a thread with a Looper.
 */
package com.evdeza.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class InputMethodHelper {
    private View mChildOfContent;
    private int usableHeightPrevious = 0;
    private FrameLayout.LayoutParams frameLayoutParams;

    private int rootViewVisibleHeight = 0;
    private int rootViewHeight = 0;

    private Handler handler = new Handler();
    private Runnable requestLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            mChildOfContent.requestLayout();
        }
    };

    /**
     * Nothing is returned; the helper stays reachable only through the listener. Content must
     * already be set, because getChildAt(0) is dereferenced in the constructor.
     */
    public static void assistActivity(Activity activity) {
        new InputMethodHelper(activity);
    }

    private InputMethodHelper(Activity activity) {
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        this.mChildOfContent = frameLayout.getChildAt(0);

        this.mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        // A delayed request is cancelled on every pass. If the height stays unchanged, the delayed
        // requestLayout triggers another pass that posts the request again, so a relayout repeats
        // about every 3 s.
        handler.removeCallbacks(requestLayoutRunnable);
        int usableHeightNow = computeUsableHeight();

        // Zero means no baseline yet; the first pass records the heights and resizes nothing.
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = usableHeightNow;
            rootViewHeight = mChildOfContent.getRootView().getHeight();
            usableHeightPrevious = usableHeightNow;
            return;
        }

        if (usableHeightNow == usableHeightPrevious) {
            // Height unchanged: request another layout after a delay
            handler.postDelayed(requestLayoutRunnable, 3000);
            return;
        }

        // Example: with root height 1920, a keyboard leaving 1100 visible sets 1100; when it hides
        // and 1920 is visible, the height is capped at 1920.
        if (usableHeightNow < rootViewHeight) {
            frameLayoutParams.height = usableHeightNow;
        } else {
            frameLayoutParams.height = rootViewHeight;
        }
        usableHeightPrevious = usableHeightNow;
        mChildOfContent.requestLayout();
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the window's visible display frame, which shrinks when the keyboard covers
        // part of the window.
        return (r.bottom - r.top);
    }
}
