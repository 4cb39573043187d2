/*
 * Wraps the AppLog analytics library in a lazily created singleton that starts only when a
 * configured mode and a locally stored score level allow it, then forwards lifecycle,
 * registration, level, role and purchase events. init must succeed first, and every reporting
 * method returns early until isSdkInit is set. SDKState collects digit markers for the kinds of
 * events sent: "1" after init, "3" to "6" appended at most once each, while registration resets it
 * to "12" and drops earlier markers. onResume and onPause track the activity's visibility and
 * AppLog's resumed state, which registUserDelay checks before posting a delayed registration that
 * heatBeat can trigger.
 */
package com.evdeza.util;

import android.content.Context;
import android.os.Handler;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.evdeza.bean.BillInfo;
import com.evdeza.init.SYSLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ToutiaoSdk {

    private static ToutiaoSdk toutiaoSdk=null;
    /**
     * Assigned by init before its gates run, so it is set even when init returns false; the
     * delayed registration and onPause use it.
     */
    private Context context;
    private boolean isSdkInit=false;
    private boolean isRegistUser=false;
    /**
     * Set by onResume and cleared by onPause even before init, so registUserDelay knows the
     * activity is already visible.
     */
    private boolean isActivity=false;
    /**
     * True only after onResume has been forwarded to AppLog, which requires a completed init.
     */
    private boolean isSDKLife=false;
    private String SDKState="";

    private ToutiaoSdk(){}

    public static ToutiaoSdk getInstance()
    {
        if(toutiaoSdk==null) toutiaoSdk=new ToutiaoSdk();
        return toutiaoSdk;
    }

    public String getSdkState()
    {
        return SDKState;
    }

    /**
     * 初始化头条SDK
     * @param mContext 上下文
     * @param channelCode 上报使用的渠道
     * @param appName 应用名称，仅用于日志
     * @param AppId 头条应用ID，不大于10时不初始化
     * @param scoreMode 开启模式，与本地保存的scoreLevel共同决定是否初始化
     * @return 是否已初始化
     */
    public boolean init(Context mContext, String channelCode, String appName, int AppId, int scoreMode)
    {
        // Repeat calls return true without reading the stored score level or the arguments again.
        if(isSdkInit) return true;
        context=mContext;
        // Reads 0 when no level has been stored.
        int scoreLevel=SharedPrefsUtil.getValue(context,"user_info","scoreLevel",0);
        SYSLog.sys("T",1,"TT:"+channelCode+"/"+AppId+"/"+appName+"/"+ scoreMode+"/"+scoreLevel);
        // With scoreMode 0 only scoreLevel 2 proceeds. With scoreMode 1 any value but 1 proceeds,
        // including the default 0. Any other scoreMode skips this gate.
        if(scoreMode==0) //日常开启新包
        {
            if(scoreLevel!=2) return false;
        }
        else if(scoreMode==1) //非日常开启老包
        {
            if(scoreLevel==1) return false;
        }
        // Checked after the mode gate, so AppId 10 returns false even when the score level passes.
        if (AppId<=10) return false;

        SYSLog.sys("T",2,"init");
        InitConfig config = new  InitConfig("" + AppId, channelCode);
        config.setUriConfig( 0 );
        config.setEnablePlay( true );
        config.setAutoStart(true);
        AppLog.init(mContext, config);
        isSdkInit=true;
        SDKState="1";
        // Registered only after AppLog.init, so the observer is attached to an initialized
        // library.
        openOaidListener();
        return true;
    }

    private void openOaidListener()
    {
        SYSLog.sys("T",10,"OAID");
        IOaidObserver observer = new IOaidObserver() {
            @Override
            public void onOaidLoaded(Oaid oaid) {
                String oaidId = oaid.id;
                SYSLog.sys("T",10,"OAID："+oaidId);
                // A null id keeps the observer attached for a later callback, while a non-null id
                // is stored once and the observer removes itself.
                if(oaidId!=null)
                {
                    DeviceUtil.oaid=oaidId;
                    AppLog.setOaidObserver(null);
                }
            }
        };
        AppLog.setOaidObserver(observer);
    }

    public void onExit()
    {
        if(!isSdkInit) return;
        AppLog.setOaidObserver(null);
        SYSLog.sys("T",11,"EXIT");
    }

    public void onResume(Context context){
        isActivity=true;
        // isActivity is set first so the visibility state is correct even when init happens later.
        if(!isSdkInit) return;
        isSDKLife=true;
        SYSLog.sys("T",3);
        AppLog.onResume(context);
    }

    /*
        延迟上报注册事件；SDK未初始化时只记录待注册标记
    */

    public void registUserDelay(Context context,final String type,long delay)
    {
        if(isRegistUser) return;
        // Without init, only a pending-registration flag is stored, so a later heatBeat can retry
        // once the SDK is running.
        if(!isSdkInit){ ActUtil.saveUserRegistNew(context,true); return; }
        // Covers an init that came after the activity resumed: AppLog is resumed now using the
        // context stored by init.
        if(isActivity && !isSDKLife) onResume(this.context);
        if(!isSDKLife) return;
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one. isRegistUser is set when the runnable is posted, so repeated calls within
        // the delay post no duplicate registrations.
        isRegistUser=true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() { registUser(ToutiaoSdk.this.context,type); }
        },delay);
    }

    private void registUser(Context context,String type)
    {
        SYSLog.sys("T",4,"reg_"+type);
        GameReportHelper.onEventRegister(type,true);
        // Also clears the pending flag saved by registUserDelay, so heatBeat will not schedule the
        // registration again.
        isRegistUser=true;
        SDKState="12";
        ActUtil.saveUserRegistNew(this.context,false);
    }

    /*
        onEventUpdateLevel 上报用户的游戏等级。
        onEventCreateGameRole 角色创建时上报。
    */

    public void updateLevel(int level)
    {
        if(!isSdkInit) return;
        SYSLog.sys("T",5,"_"+level);
        GameReportHelper.onEventUpdateLevel(level);
        if(!SDKState.contains("3")) SDKState+="3";
    }

    public void updateRoleNick(String nickname)
    {
        if(!isSdkInit) return;
        SYSLog.sys("T",5,"_"+"N"+nickname);
        GameReportHelper.onEventCreateGameRole(nickname);
        if(!SDKState.contains("3")) SDKState+="3";
    }

    /*
    onEventPurchase(String item_name, String item_type, String item_id, int item_amount, String iap_money_name, String iap_money_type, boolean succ, float iap_money_amount)
    上报游戏的充值事件。
    */

    public void heatBeat(Context context, int scoreLevel, BillInfo billInfo)
    {
        // The level is stored before any init check, so it is recorded even when the SDK is not
        // running.
        ActUtil.saveScoreLevel(context,scoreLevel);
        SYSLog.sys("T",9,"_"+scoreLevel);
        // Only scoreLevel 2 with a pending "registnew" flag triggers a registration, delayed 2500
        // ms.
        if(scoreLevel==2 && SharedPrefsUtil.getValue(context,"user_info","registnew",false))
            registUserDelay(context,"b",2500L);
        // Purchase reporting is independent of the registration branch and is skipped when no bill
        // is given.
        if(billInfo!=null) recharge(billInfo);
    }

    /**
     * Reports a purchase with fixed item, channel and currency strings; the int amount is widened
     * to the float parameter.
     */
    public void recharge(boolean succ, int amount, String orderid)
    {
        if(!isSdkInit) return;
        if(!SDKState.contains("4")) SDKState+="4";
        SYSLog.sys("T",6, ""+succ+"/"+amount+"/"+orderid);
        // The order id only reaches the log, not the purchase event.
        GameReportHelper.onEventPurchase("GameRecharge","GameGold","GameItem1",1,"WEIXIN","RMB",succ,amount);
    }

    /**
     * Unlike the three-argument overload, every purchase field comes from the bill, and the marker
     * is "5" instead of "4".
     */
    public void recharge(BillInfo bill)
    {
        if(bill==null) return;
        if(!isSdkInit) return;
        if(!SDKState.contains("5")) SDKState+="5";
        SYSLog.sys("T",7, "a"+bill.getAmount());
        GameReportHelper.onEventPurchase(bill.getType(),bill.getName(),bill.getCpid(),bill.getNum(),bill.getChannel(),bill.getCurrency(),bill.isSuccess(),bill.getAmount());
    }

    /*
    onPause 与 onResume 成对调用
    */

    public void onPause()
    {
        // isActivity is cleared before the init check so that registUserDelay stops treating the
        // activity as visible.
        isActivity=false;
        if(!isSdkInit) return;
        isSDKLife=false;
        SYSLog.sys("T",8);
        AppLog.onPause(this.context);
    }

    /**
     * Sends one event carrying a single key/value property.
     */
    public void appLogEvent(final String v3name, String pname, String pvalue)
    {
        if(!isSdkInit) return;
        JSONObject params = new JSONObject();
        try{
            params.put(pname,pvalue);
            AppLog.onEventV3(v3name, params);
            // The "6" marker is appended only when onEventV3 returns without throwing.
            if(!SDKState.contains("6")) SDKState+="6";
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
