/*
 * Robolectric tests drive the account screens from a freshly started MainActivity against the
 * AccountServer that TestSupport.reset returns: name and password login, the saved-account list,
 * SMS registration, password reset and tourist phone binding. setUp accepts the start's first
 * dialog and waits for the auto-login bar's cancel text, so every test begins on that bar. Screens
 * are opened by tapping a view and building the activity from the intent the tap started. Fields
 * are found by resource name through RP.id, and SMS codes are read from the server's outbox. A
 * login counts as done once the game WebView has loaded a URL built from the player id and the
 * stored session id, and once the first saved account in ActUtil matches.
 */
package com.evdeza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeza.TestSupport;
import com.evdeza.bean.LoginUser;
import com.evdeza.server.AccountServer;
import com.evdeza.util.ActUtil;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.garverex.game.hhcwj.R;
import com.garverex.game.ylyh.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The account screens opened from the start: login, saved accounts, register, forgotten password, tourist. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginFlowTest {

    /**
     * Shared by every test in the JVM and bumped on each unique call, so two names made in the
     * same millisecond still differ.
     */
    private static int serial;
    private AccountServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The returned server is the one whose accounts, SMS codes and last requests the tests
        // read back later.
        server = TestSupport.reset();
        // animations off: the auto-login bar's frames would move the clock 3 s at once
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        // setup() runs create, start and resume, so the start's dialog is already shown when the
        // next line looks for it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start shows a dialog before anything else; its positive button lets the start go on
        // to the auto-login bar.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Every test relies on the bar being up: openLogin taps this same text, and the tourist
        // test lets its countdown run out.
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("取消登录") != null));
    }

    /**
     * Takes the last eight digits of millis*10+serial, zero-padded; e.g. millis 1700000000123 and
     * serial 4 give 17000000001234, mod 10^8 = 1234, so unique("u") is "u00001234".
     */
    private static String unique(String prefix) {
        return prefix + String.format("%08d", (System.currentTimeMillis() * 10 + serial++) % 100000000);
    }

    /** Taps the view and starts the screen it asked for. */
    private static <T extends Activity> T open(View tapped, Class<T> type) {
        // The click only records the start request; the activity is then built by hand from that
        // recorded intent.
        tapped.performClick();
        // Null here means the tap started no screen of this class, and the next assertion fails on
        // that.
        Intent intent = TestSupport.nextStarted(type.getName());
        assertNotNull(intent);
        // Building from the recorded intent gives the new screen the same extras the tapped view
        // put in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static LoginActivity openLogin() {
        // The cancel text on the auto-login bar stops the tourist login and opens the login
        // screen.
        return open(TestSupport.viewWithText("取消登录"), LoginActivity.class);
    }

    /** Answers the floating menu's overlay-permission question that each login raises here. */
    private static void later() {
        // Clicks "later" as long as one is found, idling after each click so the dismissed dialog
        // leaves the view tree before the next lookup; if none is shown, the loop does nothing.
        for (TextView later; (later = TestSupport.viewWithText("下次再说")) != null; TestSupport.idleFor(0)) {
            later.performClick();
        }
    }

    private static <V extends View> V view(Activity activity, String id) {
        // Ids are looked up by name against the activity's own package resources, not through R.
        return activity.findViewById(RP.id(activity, id));
    }

    private static void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    /** Waits for the game page the game loads on LoginSuccess, and checks it is this player's. */
    private void assertGameLoadedFor(String playerId) {
        // The game puts its WebView as the first child of this layout once login succeeds.
        ViewGroup web = main.findViewById(R.id.webLayout);
        String page = server.baseUrl() + "game.asp?game=ylyh&uid=" + playerId + "&cc=";
        // The session id is read again on each poll because login stores it only when the reply
        // arrives; an empty default keeps the comparison false until then.
        assertTrue(TestSupport.waitFor(() -> web.getChildAt(0) instanceof WebView && (page + SharedPrefsUtil.getValue(main,
                "user_info", "SessionId", "")).equals(shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl())));
    }

    private void assertSaved(String name, String pass) {
        // The newest login is expected at the head of the list; with nothing saved the list is
        // null, as the deletion test shows, and this line throws.
        LoginUser first = ActUtil.getLoginListUser(main).get(0);
        // Joining both values lets a single failure message show the name and the password
        // together.
        assertEquals(name + "|" + pass, first.getUserName() + "|" + first.getUserPass());
    }

    /** Asks for an SMS code on the screen and answers it from the server's outbox. */
    private String smsCode(Activity activity, String mobile) {
        type(activity, "et_phone", mobile);
        // The code reply arrives asynchronously; the button turns disabled when its countdown
        // starts.
        view(activity, "tv_get_code").performClick();
        assertTrue(TestSupport.waitFor(() -> !view(activity, "tv_get_code").isEnabled()));
        // Read only after the button disables, so the server has already issued the code for this
        // number.
        return server.lastCode(mobile);
    }

    @Test
    public void loginWithNameAndPassword() throws Exception {
        String name = unique("u");
        String playerId = server.createAccount(name, "pass123", null);
        LoginActivity login = openLogin();
        TestSupport.snapshot("i4-login");

        // With both fields empty, the screen answers with a toast and sends nothing to the server.
        view(login, "btn_login").performClick();
        assertEquals("请输入手机号或账号", TestSupport.toastText());
        type(login, "et_username", name);
        type(login, "et_password", "wrong");
        view(login, "btn_login").performClick();
        // The wrong-password toast comes from the server's reply, so the test polls for it instead
        // of reading it at once.
        assertTrue(TestSupport.waitFor(() -> "密码错误".equals(TestSupport.toastText())));

        type(login, "et_password", "pass123");
        view(login, "btn_login").performClick();
        assertGameLoadedFor(playerId);
        assertSaved(name, "pass123");
        // The login screen closes itself only after success, once the game page has been loaded.
        assertTrue(TestSupport.waitFor(login::isFinishing));
    }

    private LoginActivity loginScreen() {
        // After a name login the auto-login bar is gone, so the login screen is built directly
        // from an intent.
        return Robolectric.buildActivity(LoginActivity.class, new Intent(main, LoginActivity.class)).setup().get();
    }

    private static void logIn(LoginActivity login, String name) {
        type(login, "et_username", name);
        type(login, "et_password", "pass123");
        view(login, "btn_login").performClick();
        // Waiting for the screen to finish makes sure the account was saved before the next login
        // begins.
        assertTrue(TestSupport.waitFor(login::isFinishing));
        // Every login raises the overlay question, and it must be answered before the next screen
        // is driven.
        later();
    }

    /** Long-presses the saved account at this place in the list and confirms its removal. */
    private static void delete(ListView list, int position, String name) {
        // The listener is called directly with the row's child view, so the rows must already be
        // laid out.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除账号" + name + "？", shadowOf(ask).getMessage().toString());
        // In this dialog the negative button is the one that deletes the account.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the removal and the list refresh run before the caller inspects the list.
        TestSupport.idleFor(0);
    }

    @Test
    public void savedAccountFillsTheFieldsAndLongPressDeletesIt() throws Exception {
        // Read before any name login, so this is the device's tourist account, which the later
        // restarts log back into.
        String tourist = SharedPrefsUtil.getValue(main, "user_info", "PlayerId", "");
        String first = unique("s"), name = unique("s");
        server.createAccount(first, "pass123", null);
        server.createAccount(name, "pass123", null);
        logIn(openLogin(), first);
        // Two logins leave two saved accounts, with name, the later one, at the head of the list.
        logIn(loginScreen(), name);
        LoginActivity again = loginScreen();
        // Clearing both fields makes it visible that picking a row is what fills them.
        type(again, "et_username", "");
        type(again, "et_password", "");
        view(again, "iv_user_select").performClick();
        ListView list = view(again, "lv_user_select");
        // A short idle lets the opened list lay out its rows, so getChildAt(0) is not null.
        TestSupport.idleFor(100);
        TestSupport.snapshot("i4-login-saved");
        assertTrue(list.getAdapter().getItem(0).toString().startsWith(name + " | "));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(name, ((EditText) view(again, "et_username")).getText().toString());
        assertEquals("pass123", ((EditText) view(again, "et_password")).getText().toString());
        // Choosing a row also hides the list.
        assertEquals(View.GONE, list.getVisibility());

        // the current account removed, back: the start runs again and logs this device's tourist in
        delete(list, 0, name);
        // The back key goes straight to onKeyDown, skipping the key dispatch path.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("游客账号自动登录中……") != null));
        // The auto-login bar counts down for 3 s before it logs the tourist in.
        TestSupport.idleFor(3000);
        assertGameLoadedFor(tourist);

        // the last one removed: the list empties and the start runs again as a tourist
        later();
        again = loginScreen();
        view(again, "iv_user_select").performClick();
        list = view(again, "lv_user_select");
        // Remembering the last init request shows later that the restart sent a new one.
        String init = server.lastRequest("1001");
        delete(list, 0, first);
        // With the last account gone, the saved list reads as null rather than empty.
        assertNull(ActUtil.getLoginListUser(again));
        // The adapter then holds one placeholder text row instead of accounts.
        assertEquals("账号已清空", list.getAdapter().getItem(0));
        assertTrue(again.isFinishing());
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("游客账号自动登录中……") != null));
        assertNotEquals(init, server.lastRequest("1001"));
    }

    @Test
    public void registerWithSmsCodeLogsIn() throws Exception {
        // a register screen closed before the code's reply hears nothing of it
        ActivityController<RegisterActivity> closed = Robolectric.buildActivity(RegisterActivity.class).setup();
        String early = unique("139");
        type(closed.get(), "et_phone", early);
        view(closed.get(), "tv_get_code").performClick();
        // not TestSupport.waitFor: the main looper must not run, so the reply is still on its way at the close
        for (int i = 0; i < 500 && server.lastCode(early) == null; i++) {
            Thread.sleep(10);
        }
        // Destroyed while the reply is still queued on the main looper.
        closed.pause().stop().destroy();
        // The 1500 ms limit makes waitFor return false when the button never disables, which
        // proves the destroyed screen ignored the reply.
        assertFalse(TestSupport.waitFor(() -> !view(closed.get(), "tv_get_code").isEnabled(), 1500));

        RegisterActivity register = open(view(openLogin(), "tv_user_register"), RegisterActivity.class);
        TestSupport.snapshot("i4-register");
        String mobile = unique("139");
        String code = smsCode(register, mobile);
        TextView getCode = view(register, "tv_get_code");
        // The countdown starts at 60 s and shows one second less after each second idled, so 1000
        // ms later it reads 59.
        assertEquals("(60S)", getCode.getText().toString());
        TestSupport.idleFor(1000);
        assertEquals("(59S)", getCode.getText().toString());

        String name = unique("r");
        type(register, "et_name", name);
        type(register, "et_code", code);
        type(register, "et_password", "reg123");
        view(register, "btn_register").performClick();
        // The server knows the name only once the registration reply is stored, so the test polls
        // before using the player id.
        assertTrue(TestSupport.waitFor(() -> server.playerIdOf(name) != null));
        assertGameLoadedFor(server.playerIdOf(name));
        // The name and the mobile number resolve to the same player.
        assertEquals(server.playerIdOf(name), server.playerIdOf(mobile));
        assertSaved(name, "reg123");
    }

    @Test
    public void forgottenPasswordResetsAndLogsIn() throws Exception {
        String name = unique("f");
        String mobile = unique("138");
        // The third argument ties a mobile number to the account; the other tests pass null.
        String playerId = server.createAccount(name, "old123", mobile);
        ForgetPwdActivity forget = open(view(openLogin(), "tv_forget_pwd"), ForgetPwdActivity.class);
        TestSupport.snapshot("i4-forget-pwd");
        type(forget, "et_code", smsCode(forget, mobile));
        type(forget, "et_new_pwd", "new456");
        view(forget, "tv_find_pwd").performClick();
        // The reset answer shows a button that logs in with the new password.
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("立即登录游戏") != null));
        TestSupport.viewWithText("立即登录游戏").performClick();
        assertGameLoadedFor(playerId);
        assertSaved(name, "new456");
        // The reset password also replaces the one stored for auto-login.
        assertEquals("new456", SharedPrefsUtil.getValue(main, "user_info", "UserPass", ""));
    }

    @Test
    public void touristBindsPhone() throws Exception {
        // The bar is not cancelled here, so after its 3 s countdown the tourist is logged in.
        TestSupport.idleFor(3000);
        String tourist = SharedPrefsUtil.getValue(main, "user_info", "PlayerId", "");
        assertGameLoadedFor(tourist);
        // The default is true, so reading false means the start stored that this account has no
        // bound mobile.
        assertFalse(SharedPrefsUtil.getValue(main, "user_info", "bindMobile", true));
        later();

        // With EnterType 2, the screen shows the binding title and confirm text checked below.
        Intent intent = new Intent(main, TouristRegisterActivity.class).putExtra("EnterType", 2);
        TouristRegisterActivity bind = Robolectric.buildActivity(TouristRegisterActivity.class, intent).setup().get();
        TestSupport.snapshot("i4-tourist");
        assertEquals("绑定手机", ((TextView) view(bind, "tv_title")).getText().toString());
        assertEquals("确认绑定", ((TextView) view(bind, "tv_confirm")).getText().toString());
        String mobile = unique("137");
        String name = unique("t");
        type(bind, "et_code", smsCode(bind, mobile));
        type(bind, "et_name", name);
        type(bind, "et_new_pwd", "tour123");
        view(bind, "tv_confirm").performClick();
        assertTrue(TestSupport.waitFor(bind::isFinishing));
        // Binding keeps the tourist's player id, now reachable by both the new name and the mobile
        // number.
        assertEquals(tourist, server.playerIdOf(name));
        assertEquals(tourist, server.playerIdOf(mobile));
        assertTrue(SharedPrefsUtil.getValue(main, "user_info", "bindMobile", false));
        assertSaved(name, "tour123");
    }
}
