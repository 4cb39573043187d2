/*
 * Checks the privacy consent at startup. The dialog offers 同意 and 退出. Agreeing stores isshowxi
 * true under lffgame_setting and sends request 1001, which is detected by comparing against the
 * last 1001 body seen before the start. A second start with consent stored shows no dialog and
 * must log in again with a new SessionId. Refusing must leave the process with nothing stored and
 * no 1001 sent.
 */
package com.garverex.game.ylyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evdeza.TestSupport;
import com.evdeza.server.AccountServer;
import com.evdeza.util.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Objects;

/** The start and the privacy consent. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.reset();
    }

    @Test
    public void consentStartsTheSdkAndIsAskedOnlyOnce() {
        // The body may be null before any request, so it is compared with Objects.equals.
        String before = server.lastRequest("1001");
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());
        assertEquals("同意", privacy.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("退出", privacy.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> SharedPrefsUtil.getValue(first.get(), "lffgame_setting", "isshowxi", false)));
        assertTrue(TestSupport.waitFor(() -> !Objects.equals(before, server.lastRequest("1001"))));
        // The first activity is destroyed before the second start, so only one MainActivity is
        // alive.
        first.pause().stop().destroy();

        String session = SharedPrefsUtil.getValue(first.get(), "user_info", "SessionId", "");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(TestSupport.viewWithText("同意"));
        // The wait fails if the second start keeps the first SessionId.
        assertTrue(TestSupport.waitFor(() -> !session.equals(SharedPrefsUtil.getValue(again, "user_info", "SessionId", ""))));
    }

    @Test
    public void refusingLeavesTheApp() {
        String before = server.lastRequest("1001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(TestSupport.exits(() -> {
            privacy.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            TestSupport.idleFor(0);
        }));
        // Refusal stores no consent and leaves the last 1001 body as it was.
        assertFalse(SharedPrefsUtil.getValue(activity, "lffgame_setting", "isshowxi", false));
        assertEquals(before, server.lastRequest("1001"));
    }
}
