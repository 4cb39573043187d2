/*
 * Builds a floating menu with a collapsed logo and left-hand and right-hand expanded panels, using
 * VIP or standard layouts, and wires all fourteen panel entries to one click listener that opens
 * the matching screen and then collapses the menu. Three badge setters keep the logo's badge in
 * step with message, event and version notices. hiddenMenuIcon hides entries named by a code
 * string and, for the entries it keeps, reads stored version and event data from shared
 * preferences to set badges, title, color and icon. The shrink hooks slide the docked logo mostly
 * past the screen edge.
 */
package com.evdeza.floatmenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdeza.activity.OnlineWeixinActivity;
import com.evdeza.activity.UserInforActivity;
import com.evdeza.util.ActUtil;
import com.evdeza.util.Constant;
import com.evdeza.util.DeviceUtil;
import com.evdeza.util.LFFCommon;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.evdeza.util.ToastUtils;
import com.squareup.picasso.Picasso;

/**
 * 悬浮窗菜单
 */
public class FloatMenuDialog extends BaseFloatDailog {

    /**
     * Uses logoView, leftView and rightView as already inflated once super() returns. The flag is
     * assigned again because field initializers such as isVipUser = false run only after super()
     * returns, so they would replace any value a view hook set during the base constructor. Every
     * id below must exist in both the VIP and standard layouts, because each found view is
     * dereferenced when its listener is set.
     */
    public FloatMenuDialog(Context context, boolean isVipUser) {
        super(context, isVipUser);
        this.isVipUser = isVipUser;
        this.context = context;
        //logo
        tvLogoMsg = logoView.findViewById(RP.id(context, "tv_logo_msg"));
        //left
        tvLeftMsg = leftView.findViewById(RP.id(context, "tv_left_msg"));
        tvLeftHdnew = leftView.findViewById(RP.id(context, "tv_left_hdnew"));
        tvLeftMenew = leftView.findViewById(RP.id(context, "tv_left_menew"));
        tvLeftFloatGift = leftView.findViewById(RP.id(context, "tv_left_float_gift"));
        llLeftFloatMe = leftView.findViewById(RP.id(context, "ll_left_float_me"));
        llLeftFloatCs = leftView.findViewById(RP.id(context, "ll_left_float_cs"));
        tvLeftFloatWx = leftView.findViewById(RP.id(context, "tv_left_float_wx"));
        llLeftFloatHd = leftView.findViewById(RP.id(context, "ll_left_float_hd"));
        ivLeftFloatHd = leftView.findViewById(RP.id(context, "iv_left_float_hd"));
        tvLeftFloatHd = leftView.findViewById(RP.id(context, "tv_left_float_hd"));
        ivLeftFloatClose = leftView.findViewById(RP.id(context, "iv_left_float_close"));
        ivLeftFloatLogo = leftView.findViewById(RP.id(context, "iv_left_float_logo"));
        //right
        tvRightMsg = rightView.findViewById(RP.id(context, "tv_right_msg"));
        tvRightHdnew = rightView.findViewById(RP.id(context, "tv_right_hdnew"));
        tvRightMenew = rightView.findViewById(RP.id(context, "tv_right_menew"));
        tvRightFloatGift = rightView.findViewById(RP.id(context, "tv_right_float_gift"));
        llRightFloatMe = rightView.findViewById(RP.id(context, "ll_right_float_me"));
        llRightFloatCs = rightView.findViewById(RP.id(context, "ll_right_float_cs"));
        tvRightFloatWx = rightView.findViewById(RP.id(context, "tv_right_float_wx"));
        llRightFloatHd = rightView.findViewById(RP.id(context, "ll_right_float_hd"));
        ivRightFloatHd = rightView.findViewById(RP.id(context, "iv_right_float_hd"));
        tvRightFloatHd = rightView.findViewById(RP.id(context, "tv_right_float_hd"));
        ivRightFloatClose = rightView.findViewById(RP.id(context, "iv_right_float_close"));
        ivRightFloatLogo = rightView.findViewById(RP.id(context, "iv_right_float_logo"));

        //初始化点击
        tvLeftFloatGift.setOnClickListener(onClickListener);
        llLeftFloatMe.setOnClickListener(onClickListener);
        llLeftFloatCs.setOnClickListener(onClickListener);
        tvLeftFloatWx.setOnClickListener(onClickListener);
        llLeftFloatHd.setOnClickListener(onClickListener);
        ivLeftFloatClose.setOnClickListener(onClickListener);
        ivLeftFloatLogo.setOnClickListener(onClickListener);

        tvRightFloatGift.setOnClickListener(onClickListener);
        llRightFloatMe.setOnClickListener(onClickListener);
        llRightFloatCs.setOnClickListener(onClickListener);
        tvRightFloatWx.setOnClickListener(onClickListener);
        llRightFloatHd.setOnClickListener(onClickListener);
        ivRightFloatClose.setOnClickListener(onClickListener);
        ivRightFloatLogo.setOnClickListener(onClickListener);

    }

    /**
     * Set in the constructor and used by later methods for preferences, resources and screen
     * launches. The view hooks use their own context parameter instead.
     */
    private Context context;

    //logo
    private TextView tvLogoMsg;
    //left
    private TextView tvLeftMsg;
    /**
     * The event-news badges, together with the message and version badges, decide whether
     * tvLogoMsg may be hidden.
     */
    private TextView tvLeftHdnew;
    private TextView tvLeftMenew;
    private TextView tvLeftFloatGift;
    private LinearLayout llLeftFloatMe;
    private LinearLayout llLeftFloatCs;
    private TextView tvLeftFloatWx;
    /**
     * The event entry on each side. When both are GONE, setHdNewShow changes nothing.
     */
    private LinearLayout llLeftFloatHd;
    private ImageView ivLeftFloatHd;
    private TextView tvLeftFloatHd;
    /**
     * The close icons destroy the float. The panel logos below only collapse the menu.
     */
    private ImageView ivLeftFloatClose;
    private ImageView ivLeftFloatLogo;
    //right
    private TextView tvRightMsg;
    private TextView tvRightHdnew;
    private TextView tvRightMenew;
    private TextView tvRightFloatGift;
    private LinearLayout llRightFloatMe;
    private LinearLayout llRightFloatCs;
    private TextView tvRightFloatWx;
    private LinearLayout llRightFloatHd;
    private ImageView ivRightFloatHd;
    private TextView tvRightFloatHd;
    private ImageView ivRightFloatClose;
    private ImageView ivRightFloatLogo;

    /**
     * Returns the VIP or standard left layout inflated with no parent, so the caller attaches it.
     * It also records the flag it was given.
     */
    @Override
    protected View getLeftView(Context context, LayoutInflater inflater, boolean isVipUser) {
        LogUtilSDcard.e("FloatMenuDialog", "getLeftView");
        this.isVipUser = isVipUser;
        return isVipUser ? inflater.inflate(RP.layout(context,"layout_menu_left_vip"), null) :
                inflater.inflate(RP.layout(context,"layout_menu_left"), null);
    }

    @Override
    protected View getRightView(Context context, LayoutInflater inflater, boolean isVipUser) {
        LogUtilSDcard.e("FloatMenuDialog", "getRightView");
        this.isVipUser = isVipUser;
        return isVipUser ? inflater.inflate(RP.layout(context,"layout_menu_right_vip"), null) :
                inflater.inflate(RP.layout(context,"layout_menu_right"), null);
    }

    @Override
    protected View getLogoView(Context context, LayoutInflater inflater, boolean isVipUser) {
        LogUtilSDcard.e("FloatMenuDialog", "getLogoView");
        this.isVipUser = isVipUser;
        return isVipUser ? inflater.inflate(RP.layout(context,"layout_menu_logo_vip"), null) :
                inflater.inflate(RP.layout(context,"layout_menu_logo"), null);
    }

    /**
     * 是否显示消息
     * @param isShow
     */
    public void setMsgShow(boolean isShow) {
        // Showing always lights the logo badge. Hiding clears both message badges but keeps the
        // logo badge while any event or version badge is still visible. For example, turning
        // messages off while tvLeftMenew is visible leaves tvLogoMsg shown.
        if (isShow) {
            tvLogoMsg.setVisibility(View.VISIBLE);
            tvLeftMsg.setVisibility(View.VISIBLE);
            tvRightMsg.setVisibility(View.VISIBLE);
        } else {
            tvLeftMsg.setVisibility(View.GONE);
            tvRightMsg.setVisibility(View.GONE);
            if (tvLeftHdnew.getVisibility() == View.GONE && tvRightHdnew.getVisibility() == View.GONE &&
                    tvLeftMenew.getVisibility() == View.GONE && tvRightMenew.getVisibility() == View.GONE) {
                tvLogoMsg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否显示活动new
     * @param isShow
     */
    public void setHdNewShow(boolean isShow) {
        // Does nothing when the event entry is gone on both sides, so a hidden event center can
        // never light the logo badge.
        if (llLeftFloatHd.getVisibility() == View.GONE && llRightFloatHd.getVisibility() == View.GONE) {
            return;
        }
        if (isShow) {
            tvLogoMsg.setVisibility(View.VISIBLE);
            tvLeftHdnew.setVisibility(View.VISIBLE);
            tvRightHdnew.setVisibility(View.VISIBLE);
        } else {
            tvLeftHdnew.setVisibility(View.GONE);
            tvRightHdnew.setVisibility(View.GONE);
            if (tvLeftMsg.getVisibility() == View.GONE && tvRightMsg.getVisibility() == View.GONE &&
                    tvLeftMenew.getVisibility() == View.GONE && tvRightMenew.getVisibility() == View.GONE) {
                tvLogoMsg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否显示通知new
     * @param isShow
     */
    public void setApkNewShow(boolean isShow) {
        // Follows the same rule as setMsgShow: the logo badge is hidden only when no message or
        // event badge remains visible on either side.
        if (isShow) {
            tvLogoMsg.setVisibility(View.VISIBLE);
            tvLeftMenew.setVisibility(View.VISIBLE);
            tvRightMenew.setVisibility(View.VISIBLE);
        } else {
            tvLeftMenew.setVisibility(View.GONE);
            tvRightMenew.setVisibility(View.GONE);
            if (tvLeftMsg.getVisibility() == View.GONE && tvRightMsg.getVisibility() == View.GONE &&
                    tvLeftHdnew.getVisibility() == View.GONE && tvRightHdnew.getVisibility() == View.GONE) {
                tvLogoMsg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐藏菜单按钮图标
     */
    public void hiddenMenuIcon(String floating) {
        //浮标开关(1-个人中心, 2-礼包中心, 3-客服中心, 4-官方微信, 6-活动中心, 9-关闭)
        LogUtilSDcard.e(0, "LFF", "floating=" + floating + "|");
        // A null or empty string leaves every entry visible and runs neither the version check nor
        // the event refresh.
        if (TextUtils.isEmpty(floating)) {
            return;
        }

        //隐藏个人中心
        if (!floating.contains("1")) {
            llLeftFloatMe.setVisibility(View.GONE);
            llRightFloatMe.setVisibility(View.GONE);
        } else {
            //检测版本是否更新
            checkApkVersion();
        }

        //隐藏礼包中心
        if (!floating.contains("2")) {
            tvLeftFloatGift.setVisibility(View.GONE);
            tvRightFloatGift.setVisibility(View.GONE);
        }

        //隐藏客服中心
        if (!floating.contains("3")) {
            llLeftFloatCs.setVisibility(View.GONE);
            llRightFloatCs.setVisibility(View.GONE);
        }

        //隐藏官方微信
        if (!floating.contains("4")) {
            tvLeftFloatWx.setVisibility(View.GONE);
            tvRightFloatWx.setVisibility(View.GONE);
        }

        //隐藏活动中心
        if (!floating.contains("6")) {
            llLeftFloatHd.setVisibility(View.GONE);
            llRightFloatHd.setVisibility(View.GONE);
        } else {
            //检测活动是否更新
            changeEventInfo(false);
        }

        //隐藏关闭图标
        if (!floating.contains("9")) {
            ivLeftFloatClose.setVisibility(View.GONE);
            ivRightFloatClose.setVisibility(View.GONE);
        }
    }

    //检测版本是否需要更新
    private void checkApkVersion() {
        // An empty value skips the check entirely and leaves the version badges as they are.
        String info = SharedPrefsUtil.getValue(context, "user_info", "gameapkinfo", "");
        if (!TextUtils.isEmpty(info)) {
            String[] data = info.split("\\|");
            // A field that fails the 1–9 digit pattern stays 0. The nine-digit cap keeps parseInt
            // below int's maximum.
            int storedGameVersion = 0, installedVersionCode, storedApkVersion = 0;
            if (data.length >= 1 && LFFCommon.chkStr(data[0], "^\\d{1,9}$")) {
                storedGameVersion = Integer.parseInt(data[0]);
            }
            if (data.length >= 2 && LFFCommon.chkStr(data[1], "^\\d{1,9}$")) {
                storedApkVersion = Integer.parseInt(data[1]);
            }
            //gameVersion|apkVersionName|apkDownURL
            String gameVersion = "24";
            // The badge is shown only when the third field is non-empty and either the installed
            // version code is below the stored apk version or the fixed value 24 is below the
            // stored game version. For example, with "30|5|x" and installed code 5, 5<5 is false
            // but 24<30 is true, so the badge shows. This method only turns the badge on, never
            // off.
            if ((data.length >= 3) && !TextUtils.isEmpty(data[2])) {
                //设置通知new
                installedVersionCode = DeviceUtil.getVersionCode(context);
                if ((installedVersionCode < storedApkVersion) || (Integer.parseInt(gameVersion) < storedGameVersion)) {
                    setApkNewShow(true);
                }
            }
        }
    }

    /**
     * @param isShowUi 是否显示ui
     */
    public void changeEventInfo(boolean isShowUi) {
        String info = SharedPrefsUtil.getValue(context, "user_info", "eventinfo", "");
        boolean isUnread = SharedPrefsUtil.getValue(context, "user_info", "eventunread", false);
        LogUtilSDcard.i("LFF", "eventInfo=" + info + "/eventUnread=" + isUnread + "/isForce=" + isShowUi);
        // With no event data, a call with true restores the default title, text color and icon for
        // the VIP or standard look, while a call with false leaves the current look. In both cases
        // the badge then follows the unread flag.
        if (TextUtils.isEmpty(info)) {
            if (isShowUi) {
                //强制显示原始设置
                tvLeftFloatHd.setText(context.getResources().getString(RP.string(context,"float_menu_dialog_hd")));
                tvRightFloatHd.setText(context.getResources().getString(RP.string(context,"float_menu_dialog_hd")));
                if (isVipUser) {
                    tvLeftFloatHd.setTextColor(Color.WHITE);
                    tvRightFloatHd.setTextColor(Color.WHITE);
                    ivLeftFloatHd.setImageResource(RP.mipmap(context,"ic_float_hd_vip"));
                    ivRightFloatHd.setImageResource(RP.mipmap(context,"ic_float_hd_vip"));
                } else {
                    tvLeftFloatHd.setTextColor(Color.BLACK);
                    tvRightFloatHd.setTextColor(Color.BLACK);
                    ivLeftFloatHd.setImageResource(RP.mipmap(context,"ic_float_hd"));
                    ivRightFloatHd.setImageResource(RP.mipmap(context,"ic_float_hd"));
                }

            }
            //设置活动new
            setHdNewShow(isUnread);
            return;
        }

        // The format is title|textColor|vipTextColor|width%|height%|iconURL|eventURL, the same
        // layout read by showHDWebview. Missing trailing fields, or a color that Color.parseColor
        // cannot read, keep the current text color and icon.
        String[] data = info.split("\\|");
        // For example, "Sale|ff0000" sets the title "Sale" and, for a standard user, the color
        // #ff0000. A VIP user reads the third field instead, so with only two fields the VIP text
        // color stays unchanged.
        if (data.length >= 1) {
            tvLeftFloatHd.setText(data[0]);
            tvRightFloatHd.setText(data[0]);
        }
        try {
            if (isVipUser) {
                if (data.length >= 3) {
                    tvLeftFloatHd.setTextColor(Color.parseColor("#" + data[2]));
                    tvRightFloatHd.setTextColor(Color.parseColor("#" + data[2]));
                }
            } else {
                if (data.length >= 2) {
                    tvLeftFloatHd.setTextColor(Color.parseColor("#" + data[1]));
                    tvRightFloatHd.setTextColor(Color.parseColor("#" + data[1]));
                }
            }
        } catch (IllegalArgumentException e) {
        }
        // For VIP users, "_vip" is inserted before every ".png", so "e.png" becomes "e_vip.png".
        // The matching default mipmap serves as both placeholder and error image, and both panels
        // load the same URL.
        if (data.length >= 6 && !TextUtils.isEmpty(data[5])) {
            String icon = data[5];
            int defPic = RP.mipmap(context,"ic_float_hd");
            if (isVipUser) {
                icon = icon.replace(".png", "_vip.png");
                defPic = RP.mipmap(context,"ic_float_hd_vip");
            }

            //显示活动图标
            Picasso.with(context).load(icon).placeholder(defPic).error(defPic).into(ivLeftFloatHd);
            Picasso.with(context).load(icon).placeholder(defPic).error(defPic).into(ivRightFloatHd);
        }

        //设置活动new
        setHdNewShow(isUnread);
    }

    //显示活动页面 data=标题|文字颜色|vip文字颜色|宽%|高%|图标URL|活动URL
    public static boolean isHdOpen; //活动是否开启
    /**
     * The static isHdOpen blocks a second opening across all instances. It is set just before
     * launch, and nothing in this class clears it. The page title is always the fixed event-center
     * title, not the stored first field.
     */
    private void showHDWebview() {
        if (isHdOpen) {
            return;
        }
        String info = SharedPrefsUtil.getValue(context, "user_info", "eventinfo", "");
        if (TextUtils.isEmpty(info)) {
            // An empty stored value becomes a single-field string, so every default applies: 90×90
            // and the default notice-list URL.
            info = "活动";
        }
        String[] data = info.split("\\|");
        //活动
        String eventTitle = "活动中心";
        String defEventUrl = Constant.BASE_URL + "web_noticelist.asp?game=__GAME__&areaid=__AID__&playerid=__UID__&cc=__CC__&gg=__GG__";
        String eventUrl = defEventUrl;
        String url;
        //活动页面宽、高
        int width = 90, height = 90;
        // Only two- or three-digit fields are accepted, and the result is then clamped to 10..100.
        // For example, "120" becomes 100, "05" parses to 5 and is raised to 10, and "5" fails the
        // pattern so the size stays 90.
        if (data.length >= 4 && LFFCommon.chkStr(data[3], "^\\d{2,3}$")) {
            width = Integer.parseInt(data[3]);
        }
        if (data.length >= 5 && LFFCommon.chkStr(data[4], "^\\d{2,3}$")) {
            height = Integer.parseInt(data[4]);
        }
        if (width < 10) {
            width = 10;
        }
        if (width > 100) {
            width = 100;
        }
        if (height < 10) {
            height = 10;
        }
        if (height > 100) {
            height = 100;
        }
        // A non-empty seventh field replaces the default URL. Either URL, including the
        // __GAME__-style placeholders of the default, goes through ReplacParameterUrl.
        if ((data.length >= 7) && !TextUtils.isEmpty(data[6])) {
            eventUrl = data[6];
        }
        //URL参数替换
        url = ActUtil.ReplacParameterUrl(context, eventUrl);

        // The flag is set, the event badges are hidden and the read state is saved before the web
        // screen opens with a size string such as "80x100".
        isHdOpen = true;

        //隐藏new
        setHdNewShow(false);
        //隐藏当前活动new，客户端记住已读
        ActUtil.saveEventRead(context);
        //显示活动页面
        ActUtil.startWebViewActivity(context, 1, eventTitle, url, width + "x" + height);
    }

    /**
     * This initializer runs after super() returns, which is why the constructor sets the flag
     * again. changeEventInfo reads it to choose colors and icons.
     */
    private boolean isVipUser = false;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // RP.id resolves ids at runtime, so a chain of comparisons is used instead of a
            // switch, and each branch matches the left or right twin. Entry branches launch their
            // screen and then call closeMenu. The close branch shows a toast and calls destory()
            // instead.
            int id = view.getId();
            //个人中心
            if (id == RP.id(context,"ll_left_float_me") || id == RP.id(context,"ll_right_float_me")) {
                startAct(context, UserInforActivity.class);
                closeMenu();
            }
            //礼包中心
            else if (id == RP.id(context,"tv_left_float_gift") || id == RP.id(context,"tv_right_float_gift")) {
                ActUtil.startGiftCenter(context);
                closeMenu();
            }
            //客服中心
            else if (id == RP.id(context,"ll_left_float_cs") || id == RP.id(context,"ll_right_float_cs")) {
                ActUtil.startCustomerService(context);
                closeMenu();
            }
            //官方微信
            else if (id == RP.id(context,"tv_left_float_wx") || id == RP.id(context,"tv_right_float_wx")) {
                startAct(context, OnlineWeixinActivity.class);
                closeMenu();
            }
            //活动中心
            else if (id == RP.id(context,"ll_left_float_hd") || id == RP.id(context,"ll_right_float_hd")) {
                showHDWebview();
                closeMenu();
            }
            //关闭悬浮窗
            else if (id == RP.id(context,"iv_left_float_close") || id == RP.id(context,"iv_right_float_close")) {
                ToastUtils.showToast(context, "需要浮标功能重启游戏即可~~");
                destory();
            }
            //收回
            else if (id == RP.id(context,"iv_left_float_logo") || id == RP.id(context,"iv_right_float_logo")) {
                closeMenu();
            }
        }
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting an activity from a non-Activity context, which
     * Android otherwise rejects.
     */
    private void startAct(Context context, Class activity) {
        Intent intent = new Intent(context, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void resetLogoViewSize(int size, View view) {
        // Ignores size and clears the translation and rotation the shrink hooks applied.
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
    }

    @Override
    public void shrinkLeftLogoView(View logoView) {
        // Slides the logo left by three fifths of its width using integer math. A width of 100
        // gives -60, leaving 40 px on screen, and 101 also gives -60 because -303/5 truncates
        // toward zero.
        logoView.setTranslationX(-logoView.getWidth() * 3 / 5);
        logoView.setRotation(0);
    }

    @Override
    public void shrinkRightLogoView(View logoView) {
        // Mirrors the left case with a positive shift and a 270° rotation.
        logoView.setTranslationX(logoView.getWidth() * 3 / 5);
        logoView.setRotation(270);
    }

    @Override
    protected void shrinkTopLogoView(View logoView) {
        // Shifts the logo up by three fifths of its height, rotated 90°.
        logoView.setTranslationY(-logoView.getHeight() * 3 / 5);
        logoView.setRotation(90);
    }

    @Override
    protected void shrinkBottomLogoView(View logoView) {
        // Shifts the logo down by three fifths of its height, with no rotation.
        logoView.setTranslationY(logoView.getHeight() * 3 / 5);
        logoView.setRotation(0);
    }

    /**
     * Applies no transform during a drag, so the logo keeps its current translation and rotation.
     */
    @Override
    protected void dragingLogoViewOffset(View logoView, boolean isDraging, boolean isRight, float offset) {

    }

}
