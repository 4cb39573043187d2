/*
 * Stand-in for the Toutiao/Ocean Engine AppLog SDK's InitConfig, since that SDK is not served by
 * any registry. Holds what ToutiaoSdk sets, for AppLog.init to log.
 */
package com.bytedance.applog;

public class InitConfig {

    final String appId;
    final String channel;
    int uriConfig;
    boolean enablePlay;
    boolean autoStart;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    public String toString() {
        return appId + "/" + channel + "/" + uriConfig + "/" + enablePlay + "/" + autoStart;
    }
}
