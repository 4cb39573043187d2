/*
 * Tests for NoticeDialog as shown by heartbeat notices and by ActUtil.showNoticeDialogByDelayed.
 * The first test logs in with a running heartbeat service, queues notices as JSON on the server,
 * finds each shown dialog by its title and clicks its buttons by resource name. The second test
 * calls ActUtil directly to check the cap on shown notices and the rule that a notice is shown
 * once. shownNotice and showing scan ShadowDialog's list, keeping only NoticeDialog instances that
 * are still showing. main is set by whichever test runs and is used to resolve ids.
 */
package com.evdeza.dailog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdeza.TestSupport;
import com.evdeza.bean.NoticeBean;
import com.evdeza.heartbeat.LongRunningService;
import com.evdeza.init.FloatMenuManage;
import com.evdeza.server.AccountServer;
import com.evdeza.util.ActUtil;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.garverex.game.ylyh.MainActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/** Notices the heartbeat brings, their buttons, and ActUtil's limit and repeat rules. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {

    private AccountServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.reset();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void heartbeatNoticesShowAndTheirButtonsAct() throws Exception {
        // Notices arrive only with a heartbeat, so the service is started before any notice is
        // queued.
        ServiceController<LongRunningService> service = loginWithHeartbeat();
        String player = SharedPrefsUtil.getValue(main, "user_info", "PlayerId", "");

        // btnAction 6 copies btnUrl; btnCancel adds a close button, and xClose:1 adds the corner
        // close.
        server.queueNotice(player, "{ID:21,Title:'系统公告',msgType:0,Content:'今晚22点停服维护一小时。',"
                + "btnTitle:'复制群号',btnAction:6,btnUrl:'20000',btnCancel:'关闭',xClose:1}");
        Dialog text = shownNotice("系统公告");
        // screenText joins shown texts with newlines, so this checks the content and the two
        // buttons in order.
        assertTrue(TestSupport.screenText().contains("今晚22点停服维护一小时。\n关闭\n复制群号"));
        TestSupport.snapshot("notice_text");
        click(text, "btn_action");
        assertEquals("20000", main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已经复制到剪贴板", TestSupport.toastText());
        // Copying leaves the notice open.
        assertTrue(text.isShowing());
        click(text, "btn_close");
        assertFalse(text.isShowing());
        // Closing the only shown notice brings the count of shown notices back to zero.
        assertEquals(0, ActUtil.showNoticeCount);

        String page = server.baseUrl() + "event.asp?id=7";
        // btnAction 3 opens btnUrl in the dialog's own web view; with no btnCancel there is no
        // close button.
        server.queueNotice(player, "{ID:22,Title:'开服活动',msgType:0,Content:'活动详情见网页。',"
                + "btnTitle:'查看',btnAction:3,btnUrl:'" + page + "',xClose:1}");
        Dialog web = shownNotice("开服活动");
        assertNull(TestSupport.viewWithText("关闭"));
        click(web, "btn_action");
        WebView view = web.findViewById(RP.id(main, "web_view"));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        click(web, "iv_x_close");
        assertFalse(web.isShowing());

        String pics = server.baseUrl() + "pic/1.png," + server.baseUrl() + "pic/2.png";
        // With msgType 1, Content is a comma-separated list of image URLs shown as a banner with
        // an n/total counter.
        server.queueNotice(player, "{ID:23,Title:'新服预告',msgType:1,Content:'" + pics + "',backcolor:'000000',"
                + "btnTitle:'退出游戏',btnAction:1}");
        Dialog image = shownNotice("新服预告");
        assertEquals(View.GONE, image.findViewById(RP.id(main, "ll_bottom")).getVisibility());
        assertEquals(View.GONE, image.findViewById(RP.id(main, "banner_btn_close")).getVisibility());
        assertTrue(TestSupport.screenText().contains("新服预告\n1/2\n退出游戏"));
        // The condition is never true, so this only runs the looper for one second before the
        // snapshot.
        TestSupport.waitFor(() -> false, 1000);
        TestSupport.snapshot("notice_image");
        // btnAction 1 exits the game: the dialog closes and the activity finishes.
        click(image, "banner_btn_action");
        assertFalse(image.isShowing());
        assertTrue(TestSupport.waitFor(() -> main.isFinishing()));
        // The exit request is sent without asking for confirmation.
        assertTrue(server.lastRequest("1009").contains("\"showConfirm\": \"false\""));
        // The exit also turns off the heartbeat flag and removes the float menu.
        assertFalse(ActUtil.isLongRunService);
        assertNull(FloatMenuManage.getInstance().getmFloatMenuDialog());
        service.destroy();
    }

    @Test
    public void atMostEightHeartbeatNoticesAndEachOnlyOnce() {
        // No login is needed; notices are handed straight to ActUtil.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id = 1; id <= 9; id++) {
            // All nine use type 2, the heartbeat type that the cap of eight applies to.
            ActUtil.showNoticeDialogByDelayed(main, notice(id), 2, null);
        }
        assertEquals(8, showing());
        assertNull(TestSupport.viewWithText("公告9"));
        ActUtil.showNoticeDialogByDelayed(main, notice(10), 3, null); // the exit notice is not limited
        assertEquals(9, showing());

        // Closing notice 1 and notice 10 leaves seven shown.
        click(shownNotice("公告1"), "iv_x_close");
        click(shownNotice("公告10"), "iv_x_close");
        ActUtil.showNoticeDialogByDelayed(main, notice(1), 2, null);
        // Notice 1 was already shown once, so it stays closed.
        assertNull(TestSupport.viewWithText("公告1"));
        ActUtil.showNoticeDialogByDelayed(main, notice(9), 2, null);
        // Notice 9 was refused earlier only because of the cap, so it shows now that there is
        // room: seven plus one makes eight.
        assertEquals(8, showing());
        // Type 0 skips both rules, so the count goes to nine.
        ActUtil.showNoticeDialogByDelayed(main, notice(1), 0, null); // a start-up notice may repeat
        assertEquals(9, showing());
    }

    private ServiceController<LongRunningService> loginWithHeartbeat() {
        // The rate is 1 during the login and 2 for the service that follows.
        server.setHeartRate(1);
        main = TestSupport.loggedIn();
        server.setHeartRate(2);
        // Robolectric records the started service but does not run it, so it is built here from
        // that intent.
        Intent started = shadowOf(main.getApplication()).getNextStartedService();
        // startCommand(0, 1) passes flags 0 and start id 1 after create.
        return Robolectric.buildService(LongRunningService.class, started).create().startCommand(0, 1);
    }

    private static NoticeBean notice(int id) {
        // Gson's default lenient parsing accepts the unquoted keys and single-quoted strings.
        return new Gson().fromJson("{ID:" + id + ",Title:'公告" + id + "',msgType:0,Content:'内容',xClose:1}", NoticeBean.class);
    }

    private Dialog shownNotice(String title) {
        // Waiting for the title first means the dialog is in the shown list before the scan.
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText(title) != null));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView shown = dialog.findViewById(RP.id(main, "tv_title"));
            // contentEquals compares the title with the TextView's CharSequence without copying
            // it.
            if (dialog instanceof NoticeDialog && dialog.isShowing() && title.contentEquals(shown.getText())) {
                return dialog;
            }
        }
        throw new AssertionError(title);
    }

    private static int showing() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof NoticeDialog && dialog.isShowing()) {
                count++;
            }
        }
        return count;
    }

    private void click(Dialog dialog, String id) {
        // performClick returns true only when a click listener ran, so this also proves the button
        // is wired.
        assertTrue(dialog.findViewById(RP.id(main, id)).performClick());
        TestSupport.idleFor(0);
    }
}
