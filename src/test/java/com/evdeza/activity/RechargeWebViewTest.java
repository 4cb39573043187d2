/*
 * Robolectric tests for RechargeWebViewActivity, the window that holds the pay page and the SDK's
 * other web pages. Each test logs in through GameBridgeTest.loggedIn, then opens a window by an
 * SDK call, a game-page link or an ActUtil start method, and builds the activity from the intent
 * TestSupport.nextStarted returns. opened checks the title, checks that the web view's parent
 * takes the given percentages of the screen width and height, and checks that the loaded URL is
 * the server page followed by digits. The pay test follows the listener from the close button
 * (exit) to a heartbeat after the order is marked paid (success). The other test follows the
 * page's link schemes and the static ActUtil flags that clear when a window closes.
 */
package com.evdeza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evdeza.TestSupport;
import com.evdeza.heartbeat.LongRunningService;
import com.evdeza.init.SDKManager;
import com.evdeza.init.SDKPayListener;
import com.evdeza.server.AccountServer;
import com.evdeza.util.ActUtil;
import com.evdeza.util.DeviceUtil;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.garverex.game.ylyh.GameBridgeTest;
import com.garverex.game.ylyh.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** The recharge window and the SDK's other web windows. */
@RunWith(RobolectricTestRunner.class)
public class RechargeWebViewTest {

    private AccountServer server;
    /**
     * The clipboard is read through the application, since the copies come from windows that may
     * already be closed.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.reset();
    }

    /** Builds the window that was just started. */
    private ActivityController<RechargeWebViewActivity> started() {
        // Throws on the next line if nothing was started, since a null intent reaches
        // buildActivity.
        Intent intent = TestSupport.nextStarted(RechargeWebViewActivity.class.getName());
        return Robolectric.buildActivity(RechargeWebViewActivity.class, intent).setup();
    }

    private static WebView web(RechargeWebViewActivity window) {
        return window.findViewById(RP.id(window, "web_view"));
    }

    private static String title(RechargeWebViewActivity window) {
        return ((TextView) window.findViewById(RP.id(window, "tv_recharge_title"))).getText().toString();
    }

    /** Opens the window just started and checks its title, its share of the screen and its page. */
    private ActivityController<RechargeWebViewActivity> opened(String title, int w, int h, String page) {
        ActivityController<RechargeWebViewActivity> window = started();
        RechargeWebViewActivity act = window.get();
        // The size is set on the web view's parent box, not on the web view itself.
        View box = (View) web(act).getParent();
        assertEquals(title, title(act));
        // Integer percentage of the screen; e.g. a 1080 px width with w 85 gives 1080*85/100 =
        // 918.
        assertEquals(DeviceUtil.getScreenWidth(act) * w / 100, box.getLayoutParams().width);
        assertEquals(DeviceUtil.getScreenHeight(act) * h / 100, box.getLayoutParams().height);
        String url = shadowOf(web(act)).getLastLoadedUrl();
        // Pattern.quote makes the ? and . in the URL literal, so only the trailing \d+ is a
        // pattern.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(server.baseUrl() + page) + "\\d+"));
        return window;
    }

    private String clip() {
        return app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rechargeLoadsThePayPageAndReportsTheOutcome() throws Exception {
        MainActivity main = GameBridgeTest.loggedIn();
        // The area chosen here is the areaid that the recharge URL carries.
        SDKManager.getInstance().ServerLogin("7", "七区");
        List<String> calls = new ArrayList<>();
        SDKManager.getInstance().Recharge("7", 30, "NO123", "月卡", new SDKPayListener() {
            public void success(int amount) {
                calls.add("success " + amount);
            }

            public void exit() {
                calls.add("exit");
            }
        });
        ActivityController<RechargeWebViewActivity> pay = started();
        String session = SharedPrefsUtil.getValue(main, "user_info", "SessionId", "");
        String url = shadowOf(web(pay.get())).getLastLoadedUrl();
        // The int amount 30 appears as 30.0, and the custom info is percent-encoded; what follows
        // gg= is not checked.
        assertTrue(url, url.startsWith(server.baseUrl() + "recharge.asp?SessionId=" + session
                + "&amount=30.0&areaid=7&orderid=NO123&custominfo=" + Uri.encode("月卡") + "&gg="));
        // Loading the page raises the overlay question, which the next line dismisses.
        TestSupport.loadPage(url);
        ShadowAlertDialog.getLatestAlertDialog().dismiss(); // the overlay-permission question
        TestSupport.idleFor(0);
        TestSupport.snapshot("recharge_window");

        // Used below to show that closing the window sent a new 1008 request.
        String before = server.lastRequest("1008");
        pay.get().findViewById(RP.id(pay.get(), "iv_close")).performClick();
        assertTrue(pay.get().isFinishing());
        pay.pause().stop().destroy();
        // Closing reports exit once and no success, because the order is still unpaid.
        assertEquals(Arrays.asList("exit"), calls);
        assertTrue(TestSupport.waitFor(() -> !Objects.equals(before, server.lastRequest("1008"))));

        server.markPaid("NO123");
        // The heartbeat is what finds the paid order and calls success with the amount.
        LongRunningService.HeatBeat();
        assertTrue(TestSupport.waitFor(() -> calls.size() == 2));
        // The order shows success arrives after exit, on a separate call.
        assertEquals(Arrays.asList("exit", "success 30"), calls);
    }

    @Test
    public void webWindowsOpenSizedAndFollowTheirPages() throws Exception {
        MainActivity main = GameBridgeTest.loggedIn();
        // The query every SDK page carries: player id, session id and gg, followed by digits that
        // opened checks with its pattern.
        String ids = "game=ylyh&areaid=0&playerid=" + SharedPrefsUtil.getValue(main, "user_info", "PlayerId", "")
                + "&cc=" + SharedPrefsUtil.getValue(main, "user_info", "SessionId", "") + "&gg=";

        // the game page opens customer service
        WebView game = GameBridgeTest.gameView(main);
        shadowOf(game).getWebViewClient().shouldOverrideUrlLoading(game, "start://com.evdeza.activity.CustomerServiceActivity");
        ActivityController<RechargeWebViewActivity> cs = opened("在线客服", 85, 85, "web_kefu.asp?" + ids);
        WebView web = web(cs.get());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // the title follows the page (Robolectric's WebView names a page by its address)
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // A link inside the page keeps the same window and does not start a new one.
        client.shouldOverrideUrlLoading(web, server.baseUrl() + "web_kefu_detail.asp");
        TestSupport.idleFor(0);
        // The address is cut and ends in an ellipsis to fit the title.
        assertEquals("http://127.0.0…", title(cs.get()));

        client.shouldOverrideUrlLoading(web, "copy://" + URLEncoder.encode("礼包码 A1", "utf-8"));
        assertEquals("礼包码 A1", clip());
        client.shouldOverrideUrlLoading(web, "tel://4000000000");
        Intent dial = TestSupport.nextStarted(Intent.ACTION_DIAL);
        assertEquals("tel:4000000000", dial.getDataString());
        client.shouldOverrideUrlLoading(web, "smsto://10086"); // a number with no text
        assertEquals("smsto:10086", TestSupport.nextStarted(Intent.ACTION_SENDTO).getDataString());
        client.shouldOverrideUrlLoading(web, "share://" + URLEncoder.encode("一起来玩", "utf-8"));
        assertEquals("一起来玩", clip());
        // Button -1 is DialogInterface.BUTTON_POSITIVE; the share dialog offers it after copying
        // the text.
        assertEquals("微信分享", ShadowAlertDialog.getLatestAlertDialog().getButton(-1).getText().toString());

        // the gift centre opens once; edg://close closes it and it can open again
        client.shouldOverrideUrlLoading(web, "start://com.evdeza.activity.GiftCenterActivity");
        // The gift centre uses 80% of the width and height, while customer service uses 85%.
        ActivityController<RechargeWebViewActivity> gift = opened("领取礼包", 80, 80, "web_giftlist.asp?" + ids);
        client.shouldOverrideUrlLoading(web, "start://com.evdeza.activity.GiftCenterActivity");
        // While isGiftOpen is set, a second request starts nothing.
        assertNull(TestSupport.nextStarted(RechargeWebViewActivity.class.getName()));
        WebView giftWeb = web(gift.get());
        assertTrue(shadowOf(giftWeb).getWebViewClient().shouldOverrideUrlLoading(giftWeb, "edg://close"));
        assertTrue(gift.get().isFinishing());
        gift.pause().stop().destroy();
        // Destroying the window clears the flag, so the gift centre can open again.
        assertFalse(ActUtil.isGiftOpen);
        ActUtil.startGiftCenter(main);
        opened("领取礼包", 80, 80, "web_giftlist.asp?" + ids);

        ActUtil.startCouponCenter(main);
        opened("优惠码", 80, 80, "web_couponlist.asp?" + ids);
        // ReplacParameterUrl fills __CC__ with the session id and __GG__ with digits; "90x60"
        // gives 90% of the width and 60% of the height.
        ActUtil.startWebViewActivity(main, 1, "活动", ActUtil.ReplacParameterUrl(main, "web_event.asp?cc=__CC__&gg=__GG__"), "90x60");
        opened("活动", 90, 60, "web_event.asp?cc=" + SharedPrefsUtil.getValue(main, "user_info", "SessionId", "") + "&gg=");

        cs.pause().stop().destroy();
        // Customer service clears its own flag on destroy as well, so it reopens below.
        assertFalse(ActUtil.isServiceOpen);
        ActUtil.startCustomerService(main);
        opened("在线客服", 85, 85, "web_kefu.asp?" + ids);
    }
}
