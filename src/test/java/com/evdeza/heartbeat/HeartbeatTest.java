/*
 * Drives a logged-in game through the heartbeat service's life, reusing the login's start intent
 * to create LongRunningService. Each queued server message must then show on screen, in a
 * notification and as the float badge. The server's heart rate is then changed while the service
 * runs: to 2, which must replace the stored rate, and to 0, which must call System.exit, stop the
 * service and close the float menu. callsExit wraps that last step so the exit cannot end the test
 * JVM.
 */
package com.evdeza.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evdeza.TestSupport;
import com.evdeza.init.FloatMenuManage;
import com.evdeza.server.AccountServer;
import com.evdeza.util.ActUtil;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.garverex.game.ylyh.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.security.Permission;
import java.util.concurrent.atomic.AtomicBoolean;

/** The heartbeat after a login: messages, the heart rate and the stop at 0. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.reset();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void heartbeatShowsMessagesFollowsTheRateAndQuitsAtZero() throws Exception {
        server.setHeartRate(1);
        MainActivity main = TestSupport.loggedIn();
        // The login queued this start, and its intent is handed to buildService below so the
        // service runs as the login asked.
        Intent started = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(LongRunningService.class.getName(), started.getComponent().getClassName());
        String player = SharedPrefsUtil.getValue(main, "user_info", "PlayerId", "");

        server.queueMessage(player, "您的礼包已发放，请查收");
        // The message is queued first so the first beat can fetch it. startCommand(0, 1) delivers
        // the intent once, with no flags and start id 1.
        ServiceController<LongRunningService> service = Robolectric.buildService(LongRunningService.class, started)
                .create().startCommand(0, 1);
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("您的礼包已发放，请查收") != null));
        // The player id appears in the server's last 1008 request, so the beat sends the player it
        // belongs to.
        assertTrue(server.lastRequest("1008").contains(player));
        Notification note = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1681);
        assertEquals("ylyh：您有新的客服消息", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您的礼包已发放，请查收", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(View.VISIBLE, badge(main).getVisibility());
        TestSupport.snapshot("heartbeat_msg");

        // the stored rate (1 s) repeats the beat; a new rate (2 s) replaces it
        server.queueMessage(player, "第二条消息");
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("第二条消息") != null, 4000));
        server.setHeartRate(2);
        // The service stores each rate the server returns under HeartRate. Waiting for 2 proves
        // the new rate was taken before the slower beat is checked with the longer wait.
        assertTrue(TestSupport.waitFor(() -> SharedPrefsUtil.getValue(main, "user_info", "HeartRate", 0) == 2, 4000));
        server.queueMessage(player, "第三条消息");
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("第三条消息") != null, 6000));

        server.setHeartRate(0);
        // The wait runs inside callsExit because rate 0 makes the service quit through
        // System.exit.
        assertTrue(callsExit(() -> TestSupport.waitFor(() -> !ActUtil.isLongRunService)));
        assertEquals(LongRunningService.class.getName(),
                shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertNull(FloatMenuManage.getInstance().getmFloatMenuDialog());
        service.destroy();
    }

    /**
     * Searches every root view, not only the activity's, for the badge, which is found by resource
     * name; returns null when no root holds it.
     */
    private static View badge(Context context) {
        for (View root : TestSupport.rootViews()) {
            View found = root.findViewById(RP.id(context, "tv_logo_msg"));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the action; true when it called System.exit, which is stopped even where the code catches that. */
    @SuppressWarnings("removal")
    private static boolean callsExit(Runnable action) {
        // The flag is set inside checkExit before the throw, so the result holds even if the code
        // under test catches the SecurityException.
        AtomicBoolean called = new AtomicBoolean();
        SecurityManager before = System.getSecurityManager();
        // checkPermission is left empty, so every other permission is allowed and only exits are
        // stopped.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                called.set(true);
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            action.run();
        } finally {
            // The previous manager is restored even when the action throws, so later tests run
            // without the exit trap.
            System.setSecurityManager(before);
        }
        return called.get();
    }
}
