/*
 * Calls each presenter directly from a bare RxActivity, with no SDK screen, and checks both the
 * Host callbacks and the server state. All steps share one session from initData. As a tourist
 * without a mobile, receiving a gift asks for one; after userLogin on the same session to an
 * account with a mobile, the gift code arrives. Coupons, customer-service messages and the
 * phone-code check follow on that session. A down server then checks that the progress is hidden
 * again, and two WeChat token calls finish.
 */
package com.evdeza.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdeza.TestSupport;
import com.evdeza.bean.CouponBean;
import com.evdeza.bean.GiftCode;
import com.evdeza.bean.GiftList;
import com.evdeza.bean.InitInfor;
import com.evdeza.bean.MsgBean;
import com.evdeza.bean.Result;
import com.evdeza.bean.SDK_GetMsg;
import com.evdeza.bean.SDK_SendMsg;
import com.evdeza.httpservice.DataManager;
import com.evdeza.httpservice.HttpHelper;
import com.evdeza.server.AccountServer;
import com.evdeza.util.ActUtil;
import com.evdeza.util.SharedPrefsUtil;
import com.evdeza.view.CheckPhoneView;
import com.evdeza.view.CouponView;
import com.evdeza.view.CustomerServiceView;
import com.evdeza.view.GiftCenterView;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.components.RxActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SDK's calls that no screen of its own makes: gifts, coupons, customer service, phone check, WeChat tokens. */
@RunWith(RobolectricTestRunner.class)
public class PresenterTest {

    /** A game's own screen: what each presenter hands it, by callback name. */
    public static class Host extends RxActivity implements GiftCenterView, CouponView, CustomerServiceView, CheckPhoneView {
        /**
         * Each callback stores its argument under a fixed key, and a later call with the same key
         * replaces the earlier value. The test polls for keys to appear.
         */
        final Map<String, Object> got = new HashMap<>();

        public void showMsg(String s) { got.put("showMsg", s); }
        public void showProgress() { got.put("progress", true); }
        public void hideProgress() { got.put("progress", false); }
        public void showBindMobile() { got.put("showBindMobile", true); }
        public void getGiftListSuccess(GiftList list) { got.put("gifts", list); }
        public void receiveGiftSuccess(GiftCode bean) { got.put("giftCode", bean); }
        public void getCouponListSuccess(CouponBean list) { got.put("coupons", list); }
        public void getMsgListSuccess(boolean ismore, List<MsgBean> list) { got.put("msgs", list); }
        public void sendSuccess(int code) { got.put("sent", code); }
        public void getCodeSuccss() { got.put("codeSent", true); }
        public void checkCodeSuccess() { got.put("checked", true); }
    }

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.reset();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void callsWithNoScreenReachTheServer() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // the session of an init, as the SDK's start posts it: a tourist, no mobile
        Result<InitInfor> init = DataManager.getInstance().initData(new Gson().toJson(HttpHelper.getInitData(host))).blockingFirst();
        // blockingFirst made the init synchronous, and saving its result stores the SessionId read
        // on the next line.
        ActUtil.saveInitDataInfor(host, init.getObj(), "");
        String sid = SharedPrefsUtil.getValue(host, "user_info", "SessionId", "");
        // The nanoTime suffix gives a gift id not already on the server.
        String gift = "g" + System.nanoTime();
        server.addGift(gift, "新手礼包");

        GiftCenterPresenter gifts = new GiftCenterPresenter(host, host);
        gifts.getGiftList(HttpHelper.getGiftList(sid, "1"));
        assertTrue(TestSupport.waitFor(() -> host.got.containsKey("gifts")));
        // The new gift is listed without a code, as nobody has received it yet.
        assertTrue(((GiftList) host.got.get("gifts")).getGifts().stream().anyMatch(g -> gift.equals(g.getGiftId()) && g.getGiftcode() == null));
        gifts.receiveGift(HttpHelper.getReceiveGift(sid, gift));
        assertTrue(TestSupport.waitFor(() -> host.got.containsKey("showBindMobile")));
        assertEquals("领取礼包需要先绑定手机号", host.got.get("showMsg"));
        // After the refusal, the progress was hidden again.
        assertEquals(false, host.got.get("progress"));

        // signed in, as the auto-login does, to an account with a mobile
        String mobile = String.format("138%08d", System.nanoTime() % 100000000L);
        // e.g. nanoTime ending 0012345678 leaves 12345678 below 10^8, which %08d pads to eight
        // digits, giving mobile 13812345678, eleven digits. createAccount returns the player id
        // used below.
        String player = server.createAccount("p" + mobile, "pass1234", mobile);
        // The login reuses the same sid, so the next gift request on it comes from an account with
        // a mobile.
        DataManager.getInstance().userLogin(new Gson().toJson(HttpHelper.getLoginInfor(sid, "p" + mobile, "pass1234"))).blockingFirst();
        gifts.receiveGift(HttpHelper.getReceiveGift(sid, gift));
        assertTrue(TestSupport.waitFor(() -> host.got.containsKey("giftCode")));
        // A received gift code is 12 characters long.
        assertEquals(12, ((GiftCode) host.got.get("giftCode")).getGiftcode().length());

        server.addCoupon(player, 7, "满100减10", 10);
        new CouponPresenter(host, host).getCouponList(HttpHelper.getCouponList(sid, "1"));
        assertTrue(TestSupport.waitFor(() -> host.got.containsKey("coupons")));
        assertTrue(((CouponBean) host.got.get("coupons")).getCoupons().stream().anyMatch(c -> c.getCouponId() == 7 && c.getMoney() == 10));

        CustomerServicePresenter service = new CustomerServicePresenter(host, host);
        service.sendMsg(new SDK_SendMsg(sid, player, "充值未到账", 0, "101", 1));
        assertTrue(TestSupport.waitFor(() -> host.got.containsKey("sent")));
        service.getMsgList(new SDK_GetMsg(sid, "0", "20"));
        assertTrue(TestSupport.waitFor(() -> host.got.containsKey("msgs")));
        MsgBean msg = ((List<MsgBean>) host.got.get("msgs")).get(0);
        assertEquals("充值未到账", msg.getMsgText());
        // The code passed to sendSuccess is the id of the stored message, which the list returns
        // first.
        assertEquals(host.got.get("sent"), msg.getID());

        CheckPhonePresenter check = new CheckPhonePresenter(host, host);
        String other = String.format("137%08d", System.nanoTime() % 100000000L);
        check.getPhoneCode(HttpHelper.getPhoneCode("0", "", other, sid));
        assertTrue(TestSupport.waitFor(() -> host.got.containsKey("codeSent")));
        assertEquals(6, server.lastCode(other).length());
        // Dropping the earlier message lets the wait below see only the reply to the check.
        host.got.remove("showMsg");
        // Run with no argument, the check reports the number as unregistered and does not reach
        // checkCodeSuccess.
        check.checkPhoneCode();
        assertTrue(TestSupport.waitFor(() -> host.got.containsKey("showMsg")));
        assertEquals("该手机号未注册", host.got.get("showMsg"));
        assertFalse(host.got.containsKey("checked"));
        // no reply: the progress goes away
        server.setDown(true);
        check.getPhoneCode(HttpHelper.getPhoneCode("0", "", other, sid));
        // The progress is already true when getPhoneCode returns, so it is shown before the
        // request, and the failed request hides it again.
        assertEquals(true, host.got.get("progress"));
        assertTrue(TestSupport.waitFor(() -> Boolean.FALSE.equals(host.got.get("progress"))));
        // The server is brought back up for the WeChat calls.
        server.setDown(false);

        // WeChat sign-in: each call's reply comes back to its caller
        String[] tokens = server.issueWeixinToken("oWX" + mobile);
        DataManager data = DataManager.getInstance();
        // tokens[0] goes to the access-token check, which answers errcode 0, and tokens[1] to the
        // refresh, which returns the same openid.
        assertEquals(0, data.checkWXAccessToken(server.baseUrl(), tokens[0], "oWX" + mobile).blockingFirst().getErrcode());
        assertEquals("oWX" + mobile, data.refreshWXToken(server.baseUrl(), "wxappid", tokens[1]).blockingFirst().getOpenid());
    }
}
