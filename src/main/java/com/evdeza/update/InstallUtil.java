/*
 * Builds an ACTION_VIEW intent that hands the package file given at construction to the system
 * installer, and install() starts it from the stored Context.
 */
package com.evdeza.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evdeza.util.ActUtil;

import java.io.File;

/**
 * 调用系统安装器安装应用包
 */
public class InstallUtil {
    private Context mContext;
    private File mFile;

    public InstallUtil(Context context, File file) {
        this.mContext = context;
        this.mFile = file;
    }

    /**
     * 打开应用包的 Intent（file:// Uri，需先放开 StrictMode 检测）
     */
    public Intent getInstallIntent() {
        ActUtil.setCompatibleSDKFileUri();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
        // NEW_TASK lets install() start the installer from a Service or any other Context that is
        // not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void install() {
        mContext.startActivity(getInstallIntent());
    }
}
