/*
 * Shows customer-contact details saved under the "user_info" shared preferences: a coloured line
 * from the Weixin and CSQQ values, a plain line from QQGroup, CSTel and serviceTime, and a QR
 * image. Each text line copies a markup-free version of its values to the clipboard on a long
 * press. Views are looked up by resource name through RP, so setViewById must run before initView
 * touches any of them.
 */
package com.evdeza.activity;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeza.util.LFFCommon;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.util.RP;
import com.evdeza.util.SharedPrefsUtil;
import com.evdeza.util.ToastUtils;
import com.squareup.picasso.Picasso;

public class OnlineWeixinActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = OnlineWeixinActivity.class.getSimpleName();
    /**
     * The activity itself, used only as the context for RP's name-to-id lookups.
     */
    private Context rp_context = this;

    private ImageView ivReturn, ivClose, ivQRCode;
    private TextView tvContactInfor, tvWeixinQQGroup;
    private String infor;

    private void setViewById() {
        ivReturn = (ImageView) findViewById(RP.id(rp_context, "iv_return"));
        ivClose = (ImageView) findViewById(RP.id(rp_context, "iv_close"));
        ivQRCode = (ImageView) findViewById(RP.id(rp_context, "iv_qrcode"));
        tvContactInfor = (TextView) findViewById(RP.id(rp_context, "tv_contact_infor"));
        tvWeixinQQGroup = (TextView) findViewById(RP.id(rp_context, "tv_weixin_qqgroup"));

        ivReturn.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // Only the close button is visible here, although onClick still treats both buttons the
        // same way.
        ivReturn.setVisibility(View.GONE);
    }

    @Override
    protected int getLandView() {
        return RP.layout(rp_context, "act_online_weixin_land");
    }

    @Override
    protected int getPortView() {
        return RP.layout(rp_context, "act_online_weixin_port");
    }

    @Override
    protected void initView() {
        // Must come first: every view field is null until setViewById assigns it.
        setViewById();
        LogUtilSDcard.e(TAG, "在线微信");

        // Each value defaults to "", so a missing key is treated like an empty one and its segment
        // is left out.
        String CSQQ = SharedPrefsUtil.getValue(OnlineWeixinActivity.this, "user_info", "CustomerQQ", "");
        String CSTel = SharedPrefsUtil.getValue(OnlineWeixinActivity.this, "user_info", "CustomerTel", "");
        String serviceTime = SharedPrefsUtil.getValue(OnlineWeixinActivity.this, "user_info", "serviceTime", "");
        String qrCode = SharedPrefsUtil.getValue(OnlineWeixinActivity.this, "user_info", "QRCode", "");
        String QQGroup = SharedPrefsUtil.getValue(OnlineWeixinActivity.this, "user_info", "QQGroup", "");
        String Weixin = SharedPrefsUtil.getValue(OnlineWeixinActivity.this, "user_info", "WeiXin", "");

        String weixinQQInfor = "";
        if (!TextUtils.isEmpty(Weixin)) {
            // The trailing full-width space separates this part from the CSQQ part that may
            // follow; the font tags only take effect because the text is passed through
            // Html.fromHtml.
            weixinQQInfor = "客服微信:<font color=blue>" + Weixin + "</font>　";
        }
        if (!TextUtils.isEmpty(CSQQ)) {
            weixinQQInfor = weixinQQInfor + getResources().getString(RP.string(rp_context, "online_weixin_csqq"))
                    + "<font color=blue>" + CSQQ + "</font>";
        }
        // When both values are empty, the view keeps its layout text and gets no long-press
        // listener.
        if (!TextUtils.isEmpty(weixinQQInfor)) {
            tvWeixinQQGroup.setText(Html.fromHtml(weixinQQInfor));

            tvWeixinQQGroup.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The copy text is rebuilt without markup, e.g. Weixin "abc" and CSQQ "123"
                    // give "客服微信:abc / QQ:123", and CSQQ alone gives "QQ:123".
                    String copyStr = "";
                    if (!TextUtils.isEmpty(Weixin)) {
                        copyStr = "客服微信:" + Weixin + "";
                    }
                    if (!TextUtils.isEmpty(CSQQ)) {
                        if (!TextUtils.isEmpty(Weixin)) {
                            copyStr = copyStr + " / QQ:" + CSQQ;
                        } else {
                            copyStr = "QQ:" + CSQQ;
                        }
                    }
                    LFFCommon.ClipboardText(OnlineWeixinActivity.this, copyStr);
                    ToastUtils.showToast(OnlineWeixinActivity.this, "文字已经复制到剪贴板");
                    return true;
                }
            });
        }

        // Unlike the line above, this text and its listener are always set, even when every value
        // is empty.
        infor = "";
        if (!TextUtils.isEmpty(QQGroup)) {
            infor = "QQ群：" + QQGroup;
        }
        if (!TextUtils.isEmpty(CSTel)) {
            // The phone label comes from the online_weixin_phone string resource and is appended
            // directly after the group text.
            infor = infor + getResources().getString(RP.string(rp_context, "online_weixin_phone")) + CSTel;
        }

        if (!TextUtils.isEmpty(serviceTime)) {
            // The service time always starts a new line, even when nothing precedes it.
            infor = infor + "\n" + serviceTime;
        }
        tvContactInfor.setText(infor);
        tvContactInfor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The copied text uses an ASCII colon where the displayed text uses a full-width
                // one, e.g. QQGroup "456" with no CSTel gives "QQ群:456".
                String copyStr = "";
                if (!TextUtils.isEmpty(QQGroup)) {
                    copyStr = "QQ群:" + QQGroup + "";
                }
                if (!TextUtils.isEmpty(CSTel)) {
                    if (!TextUtils.isEmpty(QQGroup)) {
                        copyStr = copyStr + " / 电话:" + CSTel;
                    } else {
                        copyStr = "电话:" + CSTel;
                    }
                }
                LFFCommon.ClipboardText(OnlineWeixinActivity.this, copyStr);
                ToastUtils.showToast(OnlineWeixinActivity.this, "已经复制到剪贴板");
                return true;
            }
        });

        //设置二维码图片
        if (TextUtils.isEmpty(qrCode)) {
            // With no stored URL, the bundled mipmap is shown.
            ivQRCode.setImageResource(RP.mipmap(rp_context, "ic_weixin_qrcode"));
        } else {
            // The same mipmap serves as the placeholder while loading and as the fallback on
            // failure, so the view is never left empty.
            Picasso.with(this)
                    .load(qrCode)
                    .placeholder(RP.mipmap(rp_context, "ic_weixin_qrcode"))
                    .error(RP.mipmap(rp_context, "ic_weixin_qrcode"))
                    .into(ivQRCode);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved through RP at click time and compared against the clicked view; both
        // buttons just finish.
        int id = v.getId();
        if (id == RP.id(rp_context, "iv_return")) {
            finish();
        } else if (id == RP.id(rp_context, "iv_close")) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
