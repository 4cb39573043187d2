package com.evdeza.util;

/**
 * SDK-wide settings and switches.
 */
public class Constant {

    /**
     * Account server address, ending in "/". XMLConfig.setApiUrlByXML may replace it;
     * HttpRetrofitInit reads it once when it loads.
     */
    public static String BASE_URL = "http://127.0.0.1/";

    //账号界面是否横屏
    public static boolean BASE_ORIENTATION_LANDSCAPE = false;

    //客服窗口是否打开
    public static boolean OnlineServiceOpen = false;

    //通知栏是否有客服消息
    public static boolean isHaveCSMsgNotfication = false;

    /*
        以下页面相对BASE_URL，占位符由ActUtil.ReplacParameterUrl替换
    */
    public static final String ONLINE_SERVICE_URL = "web_kefu.asp?game=__GAME__&areaid=__AID__&playerid=__UID__&cc=__CC__&gg=__GG__";

    /**
     * Relative like the page above it, so it follows BASE_URL when that is replaced; it uses the
     * same five placeholders.
     */
    public static final String GIFT_CENTER_URL = "web_giftlist.asp?game=__GAME__&areaid=__AID__&playerid=__UID__&cc=__CC__&gg=__GG__";

    public static final String COUPON_CODE_URL = "web_couponlist.asp?game=__GAME__&areaid=__AID__&playerid=__UID__&cc=__CC__&gg=__GG__";

}
