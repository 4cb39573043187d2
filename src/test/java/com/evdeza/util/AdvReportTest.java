package com.evdeza.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdeza.TestSupport;
import com.evdeza.activity.RechargeWebViewActivity;
import com.evdeza.activity.TouristRegisterActivity;
import com.evdeza.heartbeat.LongRunningService;
import com.evdeza.init.SDKManager;
import com.evdeza.server.AccountServer;
import com.garverex.game.ylyh.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Ad reports to the platform that hucnconfig.xml names (Toutiao), after the permission request. */
@RunWith(RobolectricTestRunner.class)
public class AdvReportTest {

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.reset();
    }

    @Test
    public void grantedReportsReachThePlatform() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With consent already stored, MainActivity skips the privacy dialog that MainActivityTest
        // sees, and goes on to the permission request that answer() picks up.
        SharedPrefsUtil.putValue(app, "lffgame_setting", "isshowxi", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answer(main, PackageManager.PERMISSION_GRANTED);
        // AppLog.init logs InitConfig.toString as appId/channel/uriConfig/enablePlay/autoStart, so
        // this line means app id 164523, channel "3", uriConfig 0 and both flags true.
        assertTrue(log().contains("AppLog.init 164523/3/0/true/true"));

        // the tourist of the start registers an account in the game
        assertTrue(TestSupport.waitFor(() -> !SharedPrefsUtil.getValue(app, "user_info", "SessionId", "").isEmpty()));
        TouristRegisterActivity reg = Robolectric.buildActivity(TouristRegisterActivity.class).setup().get();
        // "139" plus nanoTime modulo 10^8, zero-padded to 8 digits, always gives 11 digits; for
        // example, a remainder of 12345 gives 13900012345. The value changes per run, so the
        // server sees a new phone and name each time.
        String mobile = String.format("139%08d", System.nanoTime() % 100000000L);
        type(reg, "et_name", "ad" + mobile);
        type(reg, "et_phone", mobile);
        reg.findViewById(RP.id(reg, "tv_get_code")).performClick();
        // The server keeps the code it would have texted, and the test types it back in the next
        // step.
        assertTrue(TestSupport.waitFor(() -> server.lastCode(mobile) != null));
        type(reg, "et_code", server.lastCode(mobile));
        type(reg, "et_new_pwd", "abc12345");
        reg.findViewById(RP.id(reg, "tv_confirm")).performClick();
        assertTrue(TestSupport.waitFor(() -> ("ad" + mobile).equals(SharedPrefsUtil.getValue(app, "user_info", "LoginName", ""))));
        TestSupport.idleFor(2300);
        // GameReportHelper writes method/success, so "m/true" means the register method "m" with
        // success true.
        assertTrue(log().contains("GameReportHelper.onEventRegister m/true"));

        // a level and a nickname from the game page
        SDKManager.getInstance().UpdateLevel("1", "剑客", 12);
        // The level 12 passed to UpdateLevel reaches onEventUpdateLevel, and its nickname 剑客
        // reaches onEventCreateGameRole as the role id.
        assertTrue(log().contains("GameReportHelper.onEventUpdateLevel 12"));
        assertTrue(log().contains("GameReportHelper.onEventCreateGameRole 剑客"));

        // a paid order, placed in the recharge window, carried by the heartbeat
        String order = "ad" + System.nanoTime();
        SDKManager.getInstance().Recharge("1", 6, order, "");
        // Recharge only starts an intent, so the activity is built here from the intent
        // TestSupport recorded for RechargeWebViewActivity.
        Activity pay = Robolectric.buildActivity(RechargeWebViewActivity.class, TestSupport.nextStarted(RechargeWebViewActivity.class.getName())).setup().get();
        // Robolectric's WebView fetches nothing, so TestSupport loads the last address given to
        // web_view itself.
        TestSupport.loadPage(shadowOf((WebView) pay.findViewById(RP.id(pay, "web_view"))).getLastLoadedUrl());
        server.markPaid(order);
        Robolectric.buildService(LongRunningService.class).create();
        // The purchase report comes from this recharge check only after the server reports the
        // order paid, so markPaid must come first.
        SDKManager.getInstance().checkRecharge();
        // The fields are type/name/id/num/channel/currency/success/amount, and the last one, 6, is
        // the amount passed to Recharge.
        assertTrue(TestSupport.waitFor(() -> log().contains("onEventPurchase WEIXIN/元宝/" + order + "/1/web/RMB/true/6")));
    }

    @Test
    public void refusedShowsTheToast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answer(main, PackageManager.PERMISSION_DENIED);
        // The refusal must show a custom toast whose tv_toast view holds this text.
        assertTrue(ShadowToast.showedCustomToast("您必须同意所有权限才能继续！", RP.id(main, "tv_toast")));
    }

    /** The user's answer to the permission request that the activity made. */
    private static void answer(Activity activity, int result) {
        // The permission request appears as an activity started for result. Its intent lists the
        // requested names.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Every requested permission gets the same answer, so a test can only grant all or deny
        // all.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Runs the work that the result posted on the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no key events; RP.id resolves the view id from its name.
     */
    private static void type(Activity activity, String id, String text) {
        ((TextView) activity.findViewById(RP.id(activity, id))).setText(text);
    }

    /**
     * Joins every AdStub message with a newline, so contains() can match one whole event line.
     */
    private static String log() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdStub")) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }
}
