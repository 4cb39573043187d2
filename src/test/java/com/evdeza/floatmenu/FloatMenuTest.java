package com.evdeza.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evdeza.TestSupport;
import com.evdeza.activity.OnlineWeixinActivity;
import com.evdeza.activity.RechargeWebViewActivity;
import com.evdeza.activity.UserInforActivity;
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
        server.setSetting("floating", "0,1,2,3,4");
        // take the windows down within this test, so no later test meets them half-removed
        FloatMenuManage.getInstance().destory();
        TestSupport.idleFor(0);
    }

    /** Starts the app with consent stored (and a saved account when name is given) and lets the auto-login finish. */
    public static FloatMenuDialog login(String name, String pass) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsUtil.putValue(app, "lffgame_setting", "isshowxi", true);
        if (name != null) {
            SharedPrefsUtil.putValue(app, "user_info", "UserType", 1);
            SharedPrefsUtil.putValue(app, "user_info", "LoginName", name);
            SharedPrefsUtil.putValue(app, "user_info", "UserPass", pass);
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        // the auto-login's 3 s countdown, then the logo
        assertTrue(TestSupport.waitFor(() -> {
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
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        if (toX != 10 || toY != 10) {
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
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean shown(View view) {
        return TestSupport.rootViews().contains(view);
    }

    private static View in(View root, String id) {
        return root.findViewById(RP.id(root.getContext(), id));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuOpensEachEntryAndCloses() throws Exception {
        server.setSetting("floating", "0,1,2,3,4,6,9");
        FloatMenuDialog menu = login(null, null);
        assertTrue(shown(menu.logoView));
        TestSupport.snapshot("float_logo");

        touch(menu.logoView, 10, 10);
        assertTrue(shown(menu.leftView));
        assertFalse(shown(menu.logoView));
        TestSupport.snapshot("float_menu");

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
        touch(menu.logoView, 10, 10);
        in(menu.leftView, "iv_left_float_close").performClick();
        TestSupport.idleFor(0);
        assertFalse(shown(menu.leftView));
        assertFalse(shown(menu.logoView));
        assertFalse(menu.show);
    }

    @Test
    public void badgesFollowTheirSetters() {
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
    public void draggedLogoSnapsToTheRightOpensRightMenuAndShrinks() {
        FloatMenuDialog menu = login(null, null);
        int width = menu.logoView.getResources().getDisplayMetrics().widthPixels;
        touch(menu.logoView, width - 30, 200);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) menu.logoView.getLayoutParams();
        assertEquals(width - menu.logoView.getWidth(), at.x);

        touch(menu.logoView, 10, 10);
        assertTrue(shown(menu.rightView));
        in(menu.rightView, "iv_right_float_logo").performClick();
        TestSupport.idleFor(3100);
        assertTrue(shown(menu.logoView));
        assertTrue(menu.logoView.getTranslationX() > 0);

        // hidden while the app is away, brought back after
        FloatMenuManage.getInstance().pause();
        TestSupport.idleFor(0);
        assertFalse(shown(menu.logoView));
        FloatMenuManage.getInstance().resume();
        assertTrue(shown(menu.logoView));
    }
}
