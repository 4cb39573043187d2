package com.evdeza.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdeza.TestSupport;
import com.evdeza.activity.OnlineWeixinActivity;
import com.evdeza.activity.RechargeWebViewActivity;
import com.evdeza.activity.UserInforActivity;
import com.evdeza.heartbeat.LongRunningService;
import com.evdeza.init.FloatMenuManage;
import com.evdeza.server.AccountServer;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.garverex.game.ylyh.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The floating menu after a login. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.reset();
    }

    @After
    public void tearDown() {
        // take the windows down within this test, so no later test meets them half-removed
        FloatMenuManage.getInstance().destory();
        TestSupport.idleFor(0);
    }

    /** Starts the app with consent stored (and a saved account when name is given) and lets the auto-login finish. */
    public static FloatMenuDialog login(String name, String pass) {
        Application app = RuntimeEnvironment.getApplication();
        // With consent stored, the start skips the consent dialog that LoginFlowTest has to
        // answer.
        SharedPrefsUtil.putValue(app, "lffgame_setting", "isshowxi", true);
        if (name != null) {
            // A saved name and password make the start log that account in; without them it logs
            // in a tourist.
            SharedPrefsUtil.putValue(app, "user_info", "UserType", 1);
            SharedPrefsUtil.putValue(app, "user_info", "LoginName", name);
            SharedPrefsUtil.putValue(app, "user_info", "UserPass", pass);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        // the auto-login's 3 s countdown, then the logo
        assertTrue(TestSupport.waitFor(() -> {
            // Each poll moves the clock 200 ms so that the countdown can run out.
            TestSupport.idleFor(200);
            FloatMenuDialog menu = FloatMenuManage.getInstance().getmFloatMenuDialog();
            return menu != null && menu.show;
        }));
        // the app's overlay-permission question: "later"
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idleFor(0);
        return FloatMenuManage.getInstance().getmFloatMenuDialog();
    }

    /** A finger down and up at a point of the view, then (when moved) a drag to (toX, toY) on the screen. */
    static void touch(View view, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // Down at (10, 10) in the view. With (10, 10) as the target there is no move, which makes
        // it a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        if (toX != 10 || toY != 10) {
            // The move and the up come 20 and 50 ms after the down.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, toY, 0));
        TestSupport.idleFor(0);
    }

    /** Taps the logo, then the menu entry with this id; gives the screen it starts. */
    public static Intent openFromMenu(String entryId) {
        FloatMenuDialog menu = FloatMenuManage.getInstance().getmFloatMenuDialog();
        touch(menu.logoView, 10, 10);
        in(menu.leftView, entryId).performClick();
        TestSupport.idleFor(0);
        // Null when the entry started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A finger down and up at the middle of the view, dispatched from its window's root. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates. For example, a view at (100, 40) sized 60 × 20 gives (130,
        // 50).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Dispatching from the window's root lets the window's own hit testing pick the view.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.idleFor(0);
    }

    /** Every entry on and a current event, which a heartbeat brings; waits until the menu shows the event's title. */
    private FloatMenuDialog loginWithEveryEntry(String name, String pass) {
        // The menu entries that are switched on, as a comma-separated list.
        server.setSetting("floating", "0,1,2,3,4,6,9");
        FloatMenuDialog menu = login(name, pass);
        String player = SharedPrefsUtil.getValue(RuntimeEnvironment.getApplication(), "user_info", "PlayerId", "");
        // Fields are split by "|"; the second is the label colour, and the empty case below leaves
        // it out.
        server.queueEvent(player, "限时活动|000000|FFFFFF|90|90||");
        Robolectric.buildService(LongRunningService.class).create();
        LongRunningService.HeatBeat();
        assertTrue(TestSupport.waitFor(() -> "限时活动".contentEquals(((TextView) in(menu.leftView, "tv_left_float_hd")).getText())));
        return menu;
    }

    /** The open menu (side "left" or "right"): labels on one line, logo and close control drawn inside the screen; a tap on the close control takes the float down. */
    private static void closeFromInsideTheScreen(FloatMenuDialog menu, View open, String side) {
        assertEquals(1, ((TextView) in(open, "tv_" + side + "_float_hd")).getLineCount());
        int[] at = new int[2];
        for (String end : new String[]{"logo", "close"}) {
            View view = in(open, "iv_" + side + "_float_" + end);
            view.getLocationOnScreen(at);
            // Both ends must be shown, non-empty, and lie between 0 and the screen width.
            assertTrue(end + " at " + at[0] + " width " + view.getWidth(), view.isShown() && view.getWidth() > 0
                    && at[0] >= 0 && at[0] + view.getWidth() <= open.getResources().getDisplayMetrics().widthPixels);
        }
        tap(in(open, "iv_" + side + "_float_close"));
        assertFalse(shown(open));
        assertFalse(menu.show);
    }

    private static boolean shown(View view) {
        // A view counts as shown only while it is the root of a window.
        return TestSupport.rootViews().contains(view);
    }

    private static View in(View root, String id) {
        return root.findViewById(RP.id(root.getContext(), id));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuOpensEachEntryAndCloses() throws Exception {
        FloatMenuDialog menu = loginWithEveryEntry(null, null);
        assertTrue(shown(menu.logoView));
        TestSupport.snapshot("float_logo");

        touch(menu.logoView, 10, 10);
        assertTrue(shown(menu.leftView));
        assertFalse(shown(menu.logoView));
        TestSupport.snapshot("float_menu");

        // Each row gives the entry's id, the screen it starts, and a page its CustomInfo must
        // contain (null when there is no page).
        String[][] entries = {{"ll_left_float_me", UserInforActivity.class.getName(), null},
                {"tv_left_float_gift", RechargeWebViewActivity.class.getName(), "web_giftlist.asp"},
                {"ll_left_float_cs", RechargeWebViewActivity.class.getName(), "web_kefu.asp"},
                {"tv_left_float_wx", OnlineWeixinActivity.class.getName(), null},
                {"ll_left_float_hd", RechargeWebViewActivity.class.getName(), "web_noticelist.asp"}};
        for (String[] entry : entries) {
            Intent started = openFromMenu(entry[0]);
            assertEquals(entry[1], started.getComponent().getClassName());
            if (entry[2] != null) {
                assertTrue(started.getStringExtra("CustomInfo"), started.getStringExtra("CustomInfo").contains(entry[2]));
            }
            // the menu folds back to the logo
            assertTrue(shown(menu.logoView));
            assertFalse(shown(menu.leftView));
        }
        // an event with its colour left empty keeps the label's colour, and the float still shows
        String player = SharedPrefsUtil.getValue(RuntimeEnvironment.getApplication(), "user_info", "PlayerId", "");
        server.queueEvent(player, "新活动||FFFFFF|90|90||");
        LongRunningService.HeatBeat();
        TextView label = (TextView) in(menu.leftView, "tv_left_float_hd");
        assertTrue(TestSupport.waitFor(() -> "新活动".contentEquals(label.getText())));
        FloatMenuManage.getInstance().show();
        assertEquals(Color.BLACK, label.getCurrentTextColor());

        touch(menu.logoView, 10, 10);
        closeFromInsideTheScreen(menu, menu.leftView, "left");
        assertFalse(shown(menu.logoView));
    }

    @Test
    public void badgesFollowTheirSetters() {
        // Only some entries are switched on; the badges below are all among them.
        server.setSetting("floating", "0,1,6");
        FloatMenuDialog menu = login(null, null);
        View dot = in(menu.logoView, "tv_logo_msg");
        View msg = in(menu.leftView, "tv_left_msg");
        View hd = in(menu.leftView, "tv_left_hdnew");
        View apk = in(menu.leftView, "tv_left_menew");
        assertEquals(View.GONE, dot.getVisibility());

        FloatMenuManage.getInstance().setMsgShow(true);
        menu.setHdNewShow(true);
        menu.setApkNewShow(true);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals(View.VISIBLE, hd.getVisibility());
        assertEquals(View.VISIBLE, apk.getVisibility());
        // the logo's dot stays while any badge is left
        FloatMenuManage.getInstance().setMsgShow(false);
        menu.setHdNewShow(false);
        assertEquals(View.GONE, msg.getVisibility());
        assertEquals(View.GONE, hd.getVisibility());
        assertEquals(View.VISIBLE, dot.getVisibility());
        menu.setApkNewShow(false);
        assertEquals(View.GONE, apk.getVisibility());
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void draggedLogoSnapsToTheRightOpensRightMenuAndShrinks() throws Exception {
        server.setVip(server.createAccount("fmvip01", "pass1234", null), true);
        // the first start learns of the VIP account after its float is built; the next start builds the VIP float
        login("fmvip01", "pass1234");
        // Taking the first float down lets the next start build a new one, the VIP one.
        FloatMenuManage.getInstance().destory();
        FloatMenuDialog menu = loginWithEveryEntry("fmvip01", "pass1234");
        int width = menu.logoView.getResources().getDisplayMetrics().widthPixels;
        // Dropped near the right edge, the logo sits flush right: x = width − logo width.
        touch(menu.logoView, width - 30, 200);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) menu.logoView.getLayoutParams();
        assertEquals(width - menu.logoView.getWidth(), at.x);

        touch(menu.logoView, 10, 10);
        assertTrue(shown(menu.rightView));
        // The VIP right menu draws its labels in white.
        assertEquals(Color.WHITE, ((TextView) in(menu.rightView, "tv_right_float_gift")).getCurrentTextColor());
        TestSupport.snapshot("float_menu_vip_right");
        in(menu.rightView, "iv_right_float_logo").performClick();
        // Just over 3 s unused and the logo slides partly off toward the edge, giving a positive
        // translationX.
        TestSupport.idleFor(3100);
        assertTrue(shown(menu.logoView));
        assertTrue(menu.logoView.getTranslationX() > 0);

        // hidden while the app is away, brought back after
        FloatMenuManage.getInstance().pause();
        // The removal takes effect only after the looper runs.
        TestSupport.idleFor(0);
        assertFalse(shown(menu.logoView));
        FloatMenuManage.getInstance().resume();
        assertTrue(shown(menu.logoView));
        touch(menu.logoView, 10, 10);
        closeFromInsideTheScreen(menu, menu.rightView, "right");
    }
}
