/*
 * Shows a draggable floating logo in its own WindowManager window and swaps it for a side menu on
 * tap. A drag moves the window with the finger, and on release the logo snaps to the nearer left
 * or right edge. After three seconds without a touch a subclass hook shrinks it toward the edge it
 * sits on. The logo and the two menus share one attach slot, currentView, and logoParams keeps the
 * logo's position across each detach and re-attach. Subclasses supply the views and all visual
 * shrink and drag feedback; hide keeps the show flag, while destory clears it.
 */
package com.evdeza.floatmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * 悬浮窗基类：浮标可拖动、贴边、闲置后缩进，点击按所在一侧展开菜单
 */
public abstract class BaseFloatDailog {
    /**
     * Idle time in milliseconds before shrinkRunnable runs; a touch down cancels it, and a drop,
     * show or closeMenu starts it again.
     */
    private static final long SHRINK_DELAY = 3000;

    /**
     * Built once in the constructor and reused; at most one of these three is attached at a time,
     * tracked by currentView.
     */
    protected View logoView;
    protected View leftView;
    protected View rightView;
    /** 是否应当显示（hide 后保留，供回到前台时恢复） */
    public boolean show;

    private Context mContext;
    private WindowManager windowManager;
    private WindowManager.LayoutParams logoParams;
    /**
     * Null while nothing is attached; only addView and removeView assign it.
     */
    private View currentView;//当前窗口中的视图
    /**
     * False (left) until the first drag ends, since only the drop sets it; it picks the menu view,
     * the menu gravity and the shrink direction.
     */
    private boolean isRight;
    /**
     * Bound to the main looper so the delayed shrink runs on the UI thread, where the views are
     * changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The three get*View hooks run from this constructor, before any subclass constructor body, so
     * they can rely only on their parameters and not on subclass fields.
     */
    public BaseFloatDailog(Context context, boolean isVip) {
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        logoView = getLogoView(context, inflater, isVip);
        leftView = getLeftView(context, inflater, isVip);
        rightView = getRightView(context, inflater, isVip);

        logoParams = new WindowManager.LayoutParams();
        logoParams.format = PixelFormat.RGBA_8888;
        logoParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        logoParams.gravity = Gravity.LEFT | Gravity.TOP;
        logoParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        logoParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        logoParams.x = 0;
        // Starts flush left, a quarter of the way down; on a 1920-pixel-high screen y is 480,
        // which matches isRight being false.
        logoParams.y = screen().heightPixels / 4;

        // The touch listener consumes every event, so a tap reaches the click listener only
        // through its own performClick call.
        logoView.setOnTouchListener(touchListener);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu();
            }
        });
    }

    protected abstract View getLogoView(Context context, LayoutInflater inflater, boolean isVipUser);

    protected abstract View getLeftView(Context context, LayoutInflater inflater, boolean isVipUser);

    protected abstract View getRightView(Context context, LayoutInflater inflater, boolean isVipUser);

    /**
     * Called on every touch down with the logo's current width, so a shrunk logo is restored
     * before it is dragged.
     */
    protected abstract void resetLogoViewSize(int size, View logoView);

    /**
     * One of the four shrink hooks runs per idle timeout, chosen by shrinkRunnable from the logo's
     * position.
     */
    protected abstract void shrinkLeftLogoView(View logoView);

    protected abstract void shrinkRightLogoView(View logoView);

    protected abstract void shrinkTopLogoView(View logoView);

    protected abstract void shrinkBottomLogoView(View logoView);

    /**
     * Called with true and the distance to the nearer side on each move past the slop, then once
     * with false and 0 after the snap.
     */
    protected abstract void dragingLogoViewOffset(View logoView, boolean isDraging, boolean isRight, float offset);

    /**
     * 显示浮标
     */
    public void show() {
        // The flag is set even when already attached; the early return keeps WindowManager from
        // being given a view it already holds, which it would reject.
        show = true;
        if (currentView != null) {
            return;
        }
        // Inside an activity the float is an application window tied to that activity's window
        // token; otherwise it needs an overlay window type, which requires overlay permission.
        if (mContext instanceof Activity) {
            logoParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            // The token is read now, so the activity's decor view must already be attached or the
            // token is null.
            logoParams.token = ((Activity) mContext).getWindow().getDecorView().getWindowToken();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            logoParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            logoParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        addView(logoView, logoParams);
        postShrink();
    }

    /**
     * 隐藏（保留 show，回到前台时恢复）
     */
    public void hide() {
        // Cancelled first so no shrink is pending for a logo that is no longer attached.
        handler.removeCallbacks(shrinkRunnable);
        removeView();
    }

    /**
     * 收起菜单，回到浮标
     */
    public void closeMenu() {
        // Does nothing unless a menu is attached, so it never brings back a hidden float.
        if (currentView == leftView || currentView == rightView) {
            removeView();
            addView(logoView, logoParams);
            postShrink();
        }
    }

    /**
     * Unlike hide, clears show so the float is not restored later.
     */
    public void destory() {
        hide();
        show = false;
    }

    private void openMenu() {
        handler.removeCallbacks(shrinkRunnable);
        WindowManager.LayoutParams menuParams = new WindowManager.LayoutParams();
        // The copy keeps the logo's y, type and token, but the gravity below anchors the menu to
        // the snapped side, so x 0 puts it flush against that edge.
        menuParams.copyFrom(logoParams);
        menuParams.gravity = (isRight ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
        menuParams.x = 0;
        removeView();
        addView(isRight ? rightView : leftView, menuParams);
    }

    private void addView(View view, WindowManager.LayoutParams params) {
        windowManager.addView(view, params);
        currentView = view;
    }

    private void removeView() {
        if (currentView != null) {
            windowManager.removeView(currentView);
            currentView = null;
        }
    }

    private DisplayMetrics screen() {
        return mContext.getResources().getDisplayMetrics();
    }

    private void postShrink() {
        // Removing first leaves only one pending shrink, so repeated calls restart the three
        // seconds instead of stacking.
        handler.removeCallbacks(shrinkRunnable);
        handler.postDelayed(shrinkRunnable, SHRINK_DELAY);
    }

    //闲置后按所在边缩进
    private Runnable shrinkRunnable = new Runnable() {
        @Override
        public void run() {
            // The timer can outlive the logo being attached, so it skips when a menu is open or
            // the float is hidden.
            if (currentView != logoView) {
                return;
            }
            // Top and bottom are tested before the sides; with a 1920-pixel screen and a 120-pixel
            // logo, y 1800 or more shrinks toward the bottom.
            if (logoParams.y <= 0) {
                shrinkTopLogoView(logoView);
            } else if (logoParams.y >= screen().heightPixels - logoView.getHeight()) {
                shrinkBottomLogoView(logoView);
            } else if (isRight) {
                shrinkRightLogoView(logoView);
            } else {
                shrinkLeftLogoView(logoView);
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Raw finger position and window position at touch down; draging latches once the finger
        // leaves the slop.
        private float downX, downY;
        private int startX, startY;
        private boolean draging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    handler.removeCallbacks(shrinkRunnable);
                    resetLogoViewSize(logoView.getWidth(), logoView);
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = logoParams.x;
                    startY = logoParams.y;
                    draging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // Small moves before a drag starts count as a tap; with a slop of 16, a move
                    // of 9 by 12 gives 15 and is ignored, but after the latch every move applies.
                    if (!draging && Math.hypot(dx, dy) < ViewConfiguration.get(mContext).getScaledTouchSlop()) {
                        return true;
                    }
                    draging = true;
                    logoParams.x = startX + (int) dx;
                    logoParams.y = startY + (int) dy;
                    windowManager.updateViewLayout(logoView, logoParams);
                    int width = screen().widthPixels;
                    // The side is chosen by the logo's centre; at width 1080 with a 120-pixel
                    // logo, x 500 gives centre 560, which is above 540, so it is right, with
                    // offset 1080-500-120=460.
                    boolean right = logoParams.x + logoView.getWidth() / 2 > width / 2;
                    //距所靠近一侧边缘的距离
                    float offset = right ? width - logoParams.x - logoView.getWidth() : logoParams.x;
                    dragingLogoViewOffset(logoView, true, right, offset);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On a tap, UP opens the menu through the click, while CANCEL only restarts
                    // the shrink that touch down cancelled.
                    if (!draging) {
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            v.performClick();
                        } else {
                            postShrink();
                        }
                        return true;
                    }
                    //贴边
                    DisplayMetrics dm = screen();
                    // Snaps x to 0 or to width minus logo width, and clamps y into the screen; y
                    // -30 becomes 0, which also makes the later shrink go toward the top.
                    isRight = logoParams.x + logoView.getWidth() / 2 > dm.widthPixels / 2;
                    logoParams.x = isRight ? dm.widthPixels - logoView.getWidth() : 0;
                    logoParams.y = Math.max(0, Math.min(logoParams.y, dm.heightPixels - logoView.getHeight()));
                    windowManager.updateViewLayout(logoView, logoParams);
                    dragingLogoViewOffset(logoView, false, isRight, 0);
                    postShrink();
                    return true;
            }
            // Other actions, such as a second pointer, are left unhandled.
            return false;
        }
    };
}
