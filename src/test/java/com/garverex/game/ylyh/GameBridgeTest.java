package com.garverex.game.ylyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdeza.TestSupport;
import com.evdeza.activity.RechargeWebViewActivity;
import com.evdeza.heartbeat.LongRunningService;
import com.evdeza.server.AccountServer;
import com.evdeza.util.SharedPrefsUtil;
import com.garverex.game.hhcwj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.Objects;

/** The game page's edg:// addresses, as H5WebViewClient hands them to the SDK. */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.reset();
    }

    /** Starts the game with consent stored, lets the auto-login finish and creates the heartbeat service. */
    public static MainActivity loggedIn() {
        MainActivity main = TestSupport.loggedIn();
        Robolectric.buildService(LongRunningService.class).create();
        return main;
    }

    public static WebView gameView(MainActivity main) {
        // The game WebView is the first child of the webLayout container.
        return (WebView) ((ViewGroup) main.findViewById(R.id.webLayout)).getChildAt(0);
    }

    /**
     * Waits until the last 1008 body differs from the one before. A beat whose body equals the
     * previous one makes the wait time out and the assertion fail.
     */
    private String heartbeat() {
        String before = server.lastRequest("1008");
        LongRunningService.HeatBeat();
        assertTrue(TestSupport.waitFor(() -> !Objects.equals(before, server.lastRequest("1008"))));
        return server.lastRequest("1008");
    }

    private static String edg(String action, String json) throws Exception {
        return "edg://" + action + "?" + URLEncoder.encode(json, "utf-8");
    }

    @Test
    public void gameAddressesReachTheHeartbeatAndOpenRecharge() throws Exception {
        MainActivity main = loggedIn();
        WebView game = gameView(main);
        WebViewClient h5 = shadowOf(game).getWebViewClient();
        assertTrue(h5 instanceof H5WebViewClient);

        // A true result means the client took the address itself instead of letting the WebView
        // load it.
        assertTrue(h5.shouldOverrideUrlLoading(game, edg("loginServer", "{\"serverid\":\"7\",\"servername\":\"七区\"}")));
        assertTrue(h5.shouldOverrideUrlLoading(game, edg("updateLevel", "{\"serverid\":\"7\",\"nickname\":\"剑客\",\"level\":35}")));
        // updateLevel stores the serverid as AreaId at once, before any heartbeat.
        assertEquals("7", SharedPrefsUtil.getValue(main, "user_info", "AreaId", ""));
        String beat = heartbeat();
        // Fields must appear in this key order and form, with RoleLevel as the number 35. The beat
        // is the failure message.
        assertTrue(beat, beat.contains("\"AreaId\":\"7\",\"AreaName\":\"七区\"") && beat.contains("\"RoleLevel\":35,\"RoleNick\":\"剑客\""));

        // a new nick is reported through UpdateLevel with level 1; a % in it stays as it is
        assertTrue(h5.shouldOverrideUrlLoading(game, edg("updateNick", "{\"serverid\":\"8\",\"nickname\":\"刀客100%\"}")));
        beat = heartbeat();
        // AreaId is now 8 from updateNick. AreaName stays 七区 because updateNick carries no
        // servername.
        assertTrue(beat, beat.contains("\"AreaId\":\"8\",\"AreaName\":\"七区\"") && beat.contains("\"RoleLevel\":1,\"RoleNick\":\"刀客100%\""));

        assertTrue(h5.shouldOverrideUrlLoading(game, edg("recharge", "{\"serverid\":\"8\",\"amount\":30,\"custom\":\"月卡\"}")));
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(RechargeWebViewActivity.class.getName(), pay.getComponent().getClassName());
        // otherUrl 0, an empty OrderId and Money 30.0 as a double all come from the page's integer
        // amount 30.
        assertEquals(0, pay.getIntExtra("otherUrl", -1));
        assertEquals("8", pay.getStringExtra("ServerId"));
        assertEquals(30.0, pay.getDoubleExtra("Money", 0), 0);
        assertEquals("", pay.getStringExtra("OrderId"));
        assertEquals("月卡", pay.getStringExtra("CustomInfo"));
    }
}
