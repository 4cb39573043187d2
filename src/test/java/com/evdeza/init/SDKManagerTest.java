/*
 * Starts MainActivity as a new user would, accepting the consent dialog, and checks where the SDK
 * start leads. A first start shows the tourist auto-login dialog, then after 3 s the game page in
 * the WebView and the heartbeat service. A down server ends in a finish with a toast, and
 * cancelling the auto-login opens the login screen. An update and a start notice come one after
 * the other before the auto-login. gamePage returning null stands for no game loaded.
 */
package com.evdeza.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evdeza.TestSupport;
import com.evdeza.activity.LoginActivity;
import com.evdeza.heartbeat.LongRunningService;
import com.evdeza.server.AccountServer;
import com.evdeza.util.SharedPrefsUtil;
import com.garverex.game.hhcwj.R;
import com.garverex.game.ylyh.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: init, the auto-login dialog and the way out when the server cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.reset();
        // animations off: the auto-login bar's frames would move the clock 3 s at once
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
    }

    /** MainActivity after the privacy consent, as a new user starts it. */
    private MainActivity start() {
        // setup() runs create, start and resume, so the consent dialog is already showing when its
        // positive button is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return main;
    }

    private static String gamePage(MainActivity main) {
        ViewGroup web = main.findViewById(R.id.webLayout);
        // Returns null when webLayout has no first child or that child is not a WebView, which the
        // tests read as the game not being loaded yet.
        return web.getChildAt(0) instanceof WebView ? shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl() : null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstStartLogsInAsTouristAndLoadsTheGame() throws Exception {
        MainActivity main = start();
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("已为您创建游客账号，自动登录中……") != null));
        assertNotNull(TestSupport.viewWithText("取消登录"));
        // Advancing only 100 ms lets the dialog draw for the snapshot while staying well short of
        // the auto-login.
        TestSupport.idleFor(100);
        TestSupport.snapshot("i4-auto-login");
        assertNull(gamePage(main));

        // 2900 ms more brings the total to 3000 ms since the dialog, the delay after which the
        // game page is loaded.
        TestSupport.idleFor(2900);
        String uid = SharedPrefsUtil.getValue(main, "user_info", "PlayerId", "");
        String sid = SharedPrefsUtil.getValue(main, "user_info", "SessionId", "");
        // The server registers the tourist under the tourist prefix plus the player id, e.g. uid
        // 42 is the prefix followed by 42.
        assertEquals(uid, server.playerIdOf("游客" + uid));
        assertEquals(server.baseUrl() + "game.asp?game=ylyh&uid=" + uid + "&cc=" + sid, gamePage(main));
        assertEquals(LongRunningService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void serverDownExitsTheGame() {
        server.setDown(true);
        MainActivity main = start();
        assertTrue(TestSupport.waitFor(main::isFinishing));
        assertEquals("初始化失败，退出游戏", TestSupport.toastText());
        assertNull(gamePage(main));
    }

    @Test
    public void autoLoginActionOpensTheLoginScreen() {
        MainActivity main = start();
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("取消登录") != null));
        TestSupport.viewWithText("取消登录").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(TestSupport.viewWithText("取消登录"));

        // A full 3 s later there is still no game page, so cancelling also stopped the pending
        // auto-login.
        TestSupport.idleFor(3000);
        assertNull(gamePage(main));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(TestSupport.viewWithText("登 录"));

        // back on the login screen: the start runs again and the server logs this device's tourist in
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back finishes the login screen and the start runs again, this time showing a different
        // dialog text from a first start.
        assertTrue(login.isFinishing());
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("游客账号自动登录中……") != null));
        TestSupport.idleFor(3000);
        assertTrue(gamePage(main).contains("uid=" + SharedPrefsUtil.getValue(main, "user_info", "PlayerId", "") + "&"));
    }

    @Test
    public void updateAndStartNoticeComeBeforeTheLogin() {
        // The update is not forced (last argument false), so its later button may close it.
        server.setUpdate(1200, "发现新版本 1.2.0", "修复已知问题", false);
        server.setStartNotice("{ID:31,Title:'开服公告',msgType:0,Content:'新服今日开启。',btnCancel:'关闭',xClose:1}");
        start();
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("修复已知问题") != null));
        TestSupport.viewWithText("下次再说").performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("新服今日开启。") != null));
        // The auto-login dialog has not appeared while the notice shows, so update, notice and
        // auto-login come strictly in that order.
        assertNull(TestSupport.viewWithText("取消登录"));
        TestSupport.viewWithText("关闭").performClick();
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("取消登录") != null));
        assertNull(TestSupport.viewWithText("修复已知问题"));
    }
}
