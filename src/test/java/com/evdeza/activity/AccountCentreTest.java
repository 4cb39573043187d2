/*
 * Drives the account-centre screens end to end under Robolectric against the account server from
 * TestSupport. Each test logs in through FloatMenuTest and opens a screen from the floating menu,
 * or from the intent the previous screen started. It then fills fields, clicks, and checks toasts,
 * the clipboard, stored prefs and the server's own login answers. Waiting goes through
 * TestSupport.waitFor, which idles the main looper while network threads reply. setUp resets the
 * SDK's static state and tearDown removes the floating menu, so the tests do not depend on their
 * order.
 */
package com.evdeza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeza.TestSupport;
import com.evdeza.floatmenu.FloatMenuTest;
import com.evdeza.httpservice.DataManager;
import com.evdeza.httpservice.HttpHelper;
import com.evdeza.init.FloatMenuManage;
import com.evdeza.server.AccountServer;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import io.reactivex.schedulers.Schedulers;

/** The account centre reached from the floating menu: user centre, password, phone, contact. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountCentreTest {

    private AccountServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // reset must come first: it clears statics a previous test left in this sandbox and points
        // Constant.BASE_URL at the server with its settings restored, so one test's setSetting
        // calls do not carry into the next.
        server = TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        FloatMenuManage.getInstance().destory();
        // idleFor(0) runs whatever main-looper work is due right after destory, before the next
        // test starts.
        TestSupport.idleFor(0);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Checking the component first makes a click that opened the wrong screen fail here,
        // instead of building an activity from an unrelated intent; the intent is passed on so its
        // extras reach the screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A picture of the screen without the floating logo over it. */
    private static void snapshot(String name) throws Exception {
        // pause, then idleFor(0), lets the floating logo hide before the screens are drawn; resume
        // brings it back for the rest of the test.
        FloatMenuManage.getInstance().pause();
        TestSupport.idleFor(0);
        TestSupport.snapshot(name);
        FloatMenuManage.getInstance().resume();
    }

    private static TextView view(Activity screen, String id) {
        return screen.findViewById(RP.id(screen, id));
    }

    private static void type(Activity screen, String id, String text) {
        view(screen, id).setText(text);
    }

    private String clipboard() {
        return app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The server's answer to the SDK's own login call (1 when the name or mobile and password hold). */
    private int serverLogin(String name, String pass) {
        // The request carries the session id the SDK saved at login, and blockingFirst on an io
        // thread waits for the reply so the test can read its code directly.
        String sid = SharedPrefsUtil.getValue(app, "user_info", "SessionId", "");
        return DataManager.getInstance().userLogin(new Gson().toJson(HttpHelper.getLoginInfor(sid, name, pass)))
                .subscribeOn(Schedulers.io()).blockingFirst().getCode();
    }

    @Test
    public void userCentreShowsTheAccountAndSharesTheGame() throws Exception {
        server.setSetting("floating", "0,1,5");
        String apk = server.baseUrl() + "update/game.apk";
        // The fourth |-separated field is the share text: the centre swaps _URL_ for the package
        // url and the escaped \n for a line break, so the copy button below yields 快来玩：, the url,
        // a newline and 安装即可.
        server.setSetting("AppDownUrl", "24|9999|" + apk + "|快来玩：_URL_\\n安装即可");
        // A null name and password give a guest account, whose name the centre shows with the 游客
        // prefix.
        FloatMenuTest.login(null, null);
        UserInforActivity centre = start(UserInforActivity.class, FloatMenuTest.openFromMenu("ll_left_float_me"));
        snapshot("user_centre");

        assertEquals(SharedPrefsUtil.getValue(app, "user_info", "UserName", "?"), view(centre, "tv_nike_name").getText().toString());
        assertTrue(view(centre, "tv_nike_name").getText().toString().startsWith("游客"));
        assertEquals("未绑定手机", view(centre, "tv_phone").getText().toString());
        assertEquals("1.3.1", view(centre, "tv_versionname").getText().toString());
        assertEquals(View.VISIBLE, view(centre, "tv_coupon").getVisibility());
        assertEquals(View.VISIBLE, view(centre, "btn_apkupdate").getVisibility());
        assertEquals(View.VISIBLE, view(centre, "btn_apkcopy").getVisibility());

        view(centre, "btn_apkcopy").performClick();
        assertEquals("快来玩：" + apk + "\n安装即可", clipboard());
        view(centre, "tv_coupon").performClick();
        // The coupon page opens in another activity, and its CustomInfo extra holds the page
        // address built from COUPON_CODE_URL.
        assertTrue(shadowOf(centre).getNextStartedActivity().getStringExtra("CustomInfo").contains("web_couponlist.asp"));
    }

    @Test
    public void changePasswordFromTheUserCentre() throws Exception {
        server.createAccount("i5pwd01", "oldpass1", "13512345001");
        FloatMenuTest.login("i5pwd01", "oldpass1");
        UserInforActivity centre = start(UserInforActivity.class, FloatMenuTest.openFromMenu("ll_left_float_me"));
        // With this account and the restored settings, the centre shows a bound phone and hides
        // the coupon and share-copy buttons the guest test sees.
        assertEquals("已绑定手机", view(centre, "tv_phone").getText().toString());
        assertEquals(View.GONE, view(centre, "tv_coupon").getVisibility());
        assertEquals(View.GONE, view(centre, "btn_apkcopy").getVisibility());
        view(centre, "tv_change_pwd").performClick();
        ChangePwdActivity change = start(ChangePwdActivity.class, shadowOf(centre).getNextStartedActivity());
        snapshot("change_pwd");

        // A phone not bound to the account is refused first; the same screen then retries with the
        // bound number while the new password stays typed.
        type(change, "et_phone", "13512345009");
        type(change, "et_new_pwd", "newpass2");
        view(change, "tv_change_pwd").performClick();
        assertTrue(TestSupport.waitFor(() -> "手机号与账号绑定的手机号不一致".equals(TestSupport.toastText())));

        type(change, "et_phone", "13512345001");
        view(change, "tv_change_pwd").performClick();
        assertTrue(TestSupport.waitFor(() -> "密码修改成功".equals(TestSupport.toastText())));
        assertTrue(TestSupport.waitFor(change::isFinishing));
        assertEquals("newpass2", SharedPrefsUtil.getValue(app, "user_info", "UserPass", ""));
        // The server itself must now reject the old password (code 0) and accept the new one (code
        // 1), not just the local prefs.
        assertEquals(0, serverLogin("i5pwd01", "oldpass1"));
        assertEquals(1, serverLogin("i5pwd01", "newpass2"));
    }

    @Test
    public void bindAnotherPhoneWithTheCodeSentToIt() throws Exception {
        server.createAccount("i5bind01", "bindpass1", "13512345002");
        FloatMenuTest.login("i5bind01", "bindpass1");
        UserInforActivity centre = start(UserInforActivity.class, FloatMenuTest.openFromMenu("ll_left_float_me"));
        assertEquals("换绑手机", view(centre, "tv_bind_phone").getText().toString());
        view(centre, "tv_bind_phone").performClick();
        BindPhoneActivity bind = start(BindPhoneActivity.class, shadowOf(centre).getNextStartedActivity());

        type(bind, "et_old_phone", "13512345002");
        type(bind, "et_new_phone", "13512345003");
        view(bind, "tv_get_code").performClick();
        // Waiting for the button to turn disabled gives the code request time to reach the server
        // before lastCode is read.
        assertTrue(TestSupport.waitFor(() -> !view(bind, "tv_get_code").isEnabled()));
        String code = server.lastCode("13512345003");
        snapshot("bind_phone");

        // Any code other than the real one is typed, so the first attempt is certain to fail with
        // 验证码错误.
        type(bind, "et_code", code.equals("000000") ? "111111" : "000000");
        view(bind, "tv_bind_phone").performClick();
        assertTrue(TestSupport.waitFor(() -> "验证码错误".equals(TestSupport.toastText())));

        type(bind, "et_code", code);
        view(bind, "tv_bind_phone").performClick();
        assertTrue(TestSupport.waitFor(bind::isFinishing));
        assertEquals("手机绑定成功", TestSupport.toastText());
        assertEquals("13512345003", SharedPrefsUtil.getValue(app, "user_info", "Mobile", ""));
        // After the rebind, the new phone logs in with the same password and the old phone no
        // longer does.
        assertEquals(1, serverLogin("13512345003", "bindpass1"));
        assertEquals(0, serverLogin("13512345002", "bindpass1"));

        // the new phone, picked in the saved-account list, brings its password
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(RP.id(login, "iv_user_select")).performClick();
        ListView list = login.findViewById(RP.id(login, "lv_user_select"));
        // idleFor(100) lets the drop-down list lay out its rows, so getChildAt(0) returns a row to
        // click.
        TestSupport.idleFor(100);
        // Row 0 must be the newly bound phone, shown as the phone followed by " | " and more.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("13512345003 | "));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("bindpass1", view(login, "et_password").getText().toString());
    }

    @Test
    public void contactScreenShowsAndCopiesTheSettings() throws Exception {
        FloatMenuTest.login(null, null);
        OnlineWeixinActivity contact = start(OnlineWeixinActivity.class, FloatMenuTest.openFromMenu("tv_left_float_wx"));
        snapshot("contact");

        String wxqq = view(contact, "tv_weixin_qqgroup").getText().toString();
        // Passing wxqq as the message shows the actual text when either part is missing.
        assertTrue(wxqq, wxqq.contains("客服微信:kefu_weixin") && wxqq.contains("客服QQ：10000"));
        assertEquals("QQ群：20000　客服电话：400-000-0000\n客服时间 9:00-22:00", view(contact, "tv_contact_infor").getText().toString());

        // Each long click copies a shorter, slash-joined form of the settings rather than the text
        // shown on screen.
        view(contact, "tv_weixin_qqgroup").performLongClick();
        assertEquals("客服微信:kefu_weixin / QQ:10000", clipboard());
        view(contact, "tv_contact_infor").performLongClick();
        assertEquals("QQ群:20000 / 电话:400-000-0000", clipboard());
    }
}
