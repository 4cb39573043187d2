package com.garverex.game.ylyh;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.evdeza.bean.LFFWebViewClient;
import com.evdeza.init.SDKManager;
import com.evdeza.util.LogUtilSDcard;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;


public class H5WebViewClient extends LFFWebViewClient {

	public H5WebViewClient(Context context, String url) {
		super(context, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtilSDcard.i("LFF", "URL="+url);
		if (url.startsWith("edg://loginServer?")) {
			updateInfo(1, url);
			return true;
		}else if (url.startsWith("edg://recharge?")) {
			String urlzh = zhURLDecode(url);
        	String params = urlzh.substring(urlzh.indexOf("?")+1);
        	RechargeInfo info = new Gson().fromJson(params, RechargeInfo.class);
        	Log.i("LFF", "api_Recharge="+info.getServerId()+"/"+info.getAmount()+"/"+info.getCustom());
        	SDKManager.getInstance().Recharge(info.getServerId(), info.getAmount(), "", info.getCustom());
			return true;
		}else if (url.startsWith("edg://updateLevel?")) {
			updateInfo(2, url);
			return true;
		}else if (url.startsWith("edg://updateNick?")) {
			updateInfo(3, url);
			return true;
		}else if (url.startsWith("edg://goldArrived?")) {
			updateInfo(4, url);
			return true;
		}else {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	// 更新玩家信息
	private void updateInfo(int type, String url) {
		String urlzh = zhURLDecode(url);
    	String params = urlzh.substring(urlzh.indexOf("?")+1);
    	// Gson matches the JSON keys serverid, servername, nickname and level to fields by name; a
    	// missing key leaves null, or 0 for level.
    	ServerInfo info = new Gson().fromJson(params, ServerInfo.class);
		String serverId = info.getServerId();
		String serverName = info.getServerName();
		if (serverName != null) {
			try {
				// Name fields are decoded a second time, since they may still be percent-encoded
				// after the whole URL was decoded; a name that is not (a literal %) stays as it is.
				serverName = URLDecoder.decode(serverName, "utf-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		String nickName = info.getNickName();
		if (nickName != null) {
			try {
				nickName = URLDecoder.decode(nickName, "utf-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// Type 1 reports the server login. Type 2 reports the level with the nickname. Type 3
		// reuses UpdateLevel with the level fixed at 1 to report a nickname change. Any other type
		// makes no SDK call.
		switch (type) {
			case 1:
				Log.i("LFF", "api_ServerLogin="+serverId+"/"+serverName);
				SDKManager.getInstance().ServerLogin(serverId, serverName); // 设置区服信息
				break;
			case 2:
				Log.i("LFF", "api_UpdateLevel="+serverId+"/"+nickName+"/"+info.getLevel());
				SDKManager.getInstance().UpdateLevel(serverId, nickName, info.getLevel());
				break;
			case 3:
				Log.i("LFF", "api_UpdateNickName="+serverId+"/"+nickName);
				SDKManager.getInstance().UpdateLevel(serverId, nickName, 1);
				break;
			default:
				break;
		}
	}

    /**
     * Returns the URL untouched when it has no '%', otherwise decodes it as UTF-8. URLDecoder also
     * turns '+' into a space, so a '+' changes only when some '%' is present. A malformed escape
     * raises IllegalArgumentException to the caller.
     */
    public String zhURLDecode(String url){
       if(url.indexOf("%") < 0 ){
            return url;
       }
       try{
            url = URLDecoder.decode(url,"UTF-8");
       }catch(UnsupportedEncodingException e){
                 e.printStackTrace();
       }

       return url ;
    }  
    
	/**
	 * A holder that Gson fills from the URL's JSON; its private getters stay reachable from the
	 * enclosing class.
	 */
	private class ServerInfo implements Serializable{
		
		private static final long serialVersionUID = 1L;
		private String serverid;
		private String servername;
		private String nickname;
		private int level;
		
		@SuppressWarnings("unused")
		private String getServerId() {
			return serverid;
		}
		@SuppressWarnings("unused")
		private String getServerName() {
			return servername;
		}
		@SuppressWarnings("unused")
		private String getNickName() {
			return nickname;
		}
		@SuppressWarnings("unused")
		private int getLevel() {
			return level;
		}		
	}
	
	/**
	 * The recharge payload parsed by Gson; amount is an int, so a JSON amount with a fractional
	 * part makes the parse throw.
	 */
	private class RechargeInfo implements Serializable{
		
		private static final long serialVersionUID = 1L;
		private String serverid;
		private int amount;
		private String custom;
		
		@SuppressWarnings("unused")
		private int getAmount() {
			return amount;
		}
		@SuppressWarnings("unused")
		private String getServerId() {
			return serverid;
		}
		@SuppressWarnings("unused")
		private String getCustom() {
			return custom;
		}
	}
}
