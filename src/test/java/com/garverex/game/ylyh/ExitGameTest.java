package com.garverex.game.ylyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.evdeza.TestSupport;
import com.evdeza.init.FloatMenuManage;
import com.evdeza.server.AccountServer;
import com.evdeza.util.ActUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The back key leaves the game through the server. */
@RunWith(RobolectricTestRunner.class)
public class ExitGameTest {

    private AccountServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.reset();
        main = TestSupport.loggedIn();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backShowsTheExitNoticeThenConfirms() throws Exception {
        // msgType 0 with btnCancel; the test finds the notice only by its Content and btnCancel
        // texts.
        server.setExitNotice("{ID:31,Title:'退出公告',msgType:0,Content:'明天10点开启新服，记得来玩！',btnCancel:'知道了'}");
        back();
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("明天10点开启新服，记得来玩！") != null));
        // Matches the request body exactly, including the space after the colon.
        assertTrue(server.lastRequest("1009").contains("\"showNotice\": \"true\""));
        TestSupport.snapshot("exit_notice");
        TestSupport.viewWithText("知道了").performClick();
        AlertDialog confirm = confirm();
        TestSupport.snapshot("exit_confirm");

        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idleFor(0);
        assertFalse(confirm.isShowing());
        assertFalse(main.isFinishing());
        // Cancelling must leave the heartbeat flag set. The second round checks that 退出 clears it.
        assertTrue(ActUtil.isLongRunService);

        // The notice is still set on the server, so a second back shows it again rather than once
        // per session.
        back();
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("知道了") != null));
        TestSupport.viewWithText("知道了").performClick();
        AlertDialog again = confirm();
        assertTrue(TestSupport.exits(() -> {
            again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.idleFor(0);
        }));
        assertTrue(main.isFinishing());
        assertFalse(ActUtil.isLongRunService);
        assertNull(FloatMenuManage.getInstance().getmFloatMenuDialog());
    }

    @Test
    public void withoutANoticeOrAReplyTheConfirmComesStraight() {
        // After reset no notice is set, so the confirmation shows straight away.
        back();
        confirm().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // With the server down, the 1009 request fails, yet the confirmation must still come and
        // no 知道了 button may appear.
        server.setDown(true);
        back();
        confirm();
        assertNull(TestSupport.viewWithText("知道了"));
    }

    private void back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Waits for the message text, then takes the latest AlertDialog and checks both button labels
     * before returning it.
     */
    private static AlertDialog confirm() {
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("确定要退出游戏吗？") != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        return dialog;
    }
}
