package com.evdeza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdeza.floatmenu.FloatMenuDialog;
import com.evdeza.heartbeat.LongRunningService;
import com.evdeza.init.FloatMenuManage;
import com.evdeza.init.SDKManager;
import com.evdeza.rxbus2.RxBus;
import com.evdeza.server.AccountServer;
import com.evdeza.util.ActUtil;
import com.evdeza.util.Constant;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.evdeza.util.ToutiaoSdk;
import com.garverex.game.ylyh.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests and the launcher share: the account-server stand-in, waiting for replies on the
 * main looper, and reading or drawing what every window shows.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server once, with its settings as at the start, and points the SDK at it. */
    public static AccountServer server() {
        AccountServer server = AccountServer.shared();
        // The server is shared by every test, so settings an earlier test changed are undone here.
        server.restoreSettings();
        // HttpRetrofitInit reads BASE_URL once when it loads. If that class has already loaded
        // with another address, this assignment no longer reaches it.
        Constant.BASE_URL = server.baseUrl();
        return server;
    }

    /**
     * Clears the SDK's process-wide state that a test before may have left (Robolectric keeps app
     * statics between the tests of one sandbox) and starts the server.
     */
    public static AccountServer reset() throws Exception {
        FloatMenuManage.getInstance().destory();
        // stopTimer is private and static, so it is called by reflection with a null receiver.
        Method stopTimer = LongRunningService.class.getDeclaredMethod("stopTimer");
        stopTimer.setAccessible(true);
        stopTimer.invoke(null);
        ActUtil.isLongRunService = false;
        ActUtil.isServiceOpen = false;
        ActUtil.isGiftOpen = false;
        ActUtil.isCouponOpen = false;
        ActUtil.showNoticeCount = 0;
        ActUtil.NoticeWebViewOpenId = 0;
        Field notices = ActUtil.class.getDeclaredField("showNoticeList");
        notices.setAccessible(true);
        // Set back to null rather than to an empty list.
        notices.set(null, null);
        Constant.OnlineServiceOpen = false;
        Constant.isHaveCSMsgNotfication = false;
        FloatMenuDialog.isHdOpen = false;
        clear(ToutiaoSdk.class, null, "toutiaoSdk", null);
        clear(FloatMenuManage.class, FloatMenuManage.getInstance(), "mFinalCount", 0);
        clear(SDKManager.class, SDKManager.getInstance(), "mExitListener", null);
        clear(SDKManager.class, SDKManager.getInstance(), "mPayListener", null);
        // Dropping the default bus keeps anything an earlier test subscribed on it from carrying
        // over.
        clear(RxBus.class, null, "defaultBus", null);
        // The server comes last, so BASE_URL is set after all the clearing above.
        return server();
    }

    private static void clear(Class<?> owner, Object instance, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(instance, value);
    }

    /** Starts MainActivity with consent stored and runs its auto-login until the heartbeat service is asked to start. */
    public static MainActivity loggedIn() {
        // Stored before the activity is built, because setup() runs onCreate at once.
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "lffgame_setting", "isshowxi", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> {
            // Moving the clock 100 ms each round lets delayed posts fire; idle() alone runs only
            // what is already due.
            idleFor(100);
            return ActUtil.isLongRunService;
        }));
        return main;
    }

    /** Runs the main looper (and lets the network threads work) until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 15000);
    }

    /** As waitFor, giving up after the given real time: waitFor(() -> false, ms) lets things settle. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // Replies that network threads post to the main looper run here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // A real sleep gives the background threads time to work, while the looper clock
                // stays still.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as not met.
                return false;
            }
        }
        return false;
    }

    /** The next started intent for this class or action, skipping others (the permission request); null when none. */
    public static Intent nextStarted(String wanted) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !wanted.equals(intent.getAction())
                && (intent.getComponent() == null || !wanted.equals(intent.getComponent().getClassName())));
        return intent;
    }

    /** Loads the page as a WebView would (non-ASCII percent-encoded); Robolectric's WebView loads none. */
    public static void loadPage(String url) throws Exception {
        // toASCIIString percent-encodes non-ASCII characters, which would otherwise go out raw in
        // the request.
        new URL(new URI(url).toASCIIString()).openStream().close();
    }

    /** Runs the action and tells whether it called System.exit (which is stopped, not carried out). */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // Everything but exit is allowed, so the action otherwise runs as usual. On Java 18 and
        // later this call needs -Djava.security.manager=allow.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException e) {
            // A SecurityException from anything other than exit gives false instead of being
            // rethrown.
            return e.getMessage().startsWith("System.exit");
        } finally {
            // The previous manager is restored even when the action throws.
            System.setSecurityManager(before);
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The root view of every window, bottom first (by window type, then by when it was added). */
    @SuppressWarnings("unchecked")
    public static List<View> rootViews() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            // Copied so that sorting never reorders WindowManagerGlobal's own list.
            List<View> roots = new ArrayList<>((List<View>) views.get(instance));
            // List.sort is stable, so windows of the same type keep the order in which they were
            // added.
            roots.sort(Comparator.comparingInt(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type));
            return roots;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every shown text, window by window, one a line. */
    public static String screenText() {
        StringBuilder text = new StringBuilder();
        for (View root : rootViews()) {
            collectTexts(root, text);
        }
        return text.toString();
    }

    private static void collectTexts(View view, StringBuilder text) {
        // A hidden view hides its whole subtree, even children marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so the output has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), text);
            }
        }
    }

    /** The text of the latest toast (the SDK's own tv_toast layout); "" when none was shown. */
    public static String toastText() {
        View shown = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return shown == null ? "" : ((TextView) shown.findViewById(RP.id(shown.getContext(), "tv_toast"))).getText().toString();
    }

    /** The shown view, in any window, whose text is exactly this; null when none. */
    public static TextView viewWithText(String wanted) {
        List<View> roots = rootViews();
        // Searches from the top window down, so a dialog's text wins over the same text behind it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView found = findText(roots.get(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView findText(View view, String wanted) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals also matches spanned or other non-String text.
        if (view instanceof TextView && wanted.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws every window onto one screen-sized picture (smaller windows centred) as target/screens/NAME.png. */
    public static File snapshot(String name) throws Exception {
        List<View> roots = rootViews();
        // Starts at 1 because createBitmap rejects a width or height of 0.
        int width = 1;
        int height = 1;
        for (View root : roots) {
            width = Math.max(width, root.getWidth());
            height = Math.max(height, root.getHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            // Roots not yet laid out have width 0 and are left out of the picture.
            if (root.getVisibility() != View.VISIBLE || root.getWidth() == 0) {
                continue;
            }
            int save = canvas.save();
            // For example, a 600x400 dialog on a 1080x1920 screen is drawn at offset 240, 760.
            canvas.translate(Math.max(0, (width - root.getWidth()) / 2f), Math.max(0, (height - root.getHeight()) / 2f));
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        File file = new File("target/screens/" + name + ".png");
        // The path is relative, so the file lands under the working directory of the test run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
