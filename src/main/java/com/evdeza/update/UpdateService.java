/*
 * Runs as a started service that downloads one package per start request, on one background
 * thread, and reports through one notification and through RxBus messages whose code is the
 * request's msgId. onStartCommand queues download. download checks the folder, reuses a file
 * already fetched in full from the same url, and otherwise streams the url into the file while
 * progress updates the notification. Success records the url in the DownApkDone pref and leaves a
 * tap-to-install notification. Failure deletes the file and cancels the notification through fail.
 */
package com.evdeza.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.evdeza.rxbus2.RxBus;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.util.RP;
import com.evdeza.util.SDCardUtil;
import com.evdeza.util.SharedPrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载应用包（同一地址已下载完整的直接安装）：进度 0~100 经 RxBus 发出（code 为 DownApkMsgId），-5 存储不能写入，-1 下载失败
 */
public class UpdateService extends Service {
    private static final String TAG = UpdateService.class.getSimpleName();
    /**
     * Progress, completion and fail all use this one notification id and channel, so each update
     * replaces or cancels the same entry.
     */
    private static final int NOTIFY_ID = 1682;
    private static final String CHANNEL_ID = "1682";
    private ExecutorService executor;
    private NotificationManager manager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 单线程依次下载，同一文件不会同时写
        executor = Executors.newSingleThreadExecutor();
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O, where the builder in download needs CHANNEL_ID;
            // low importance keeps the frequent progress updates silent.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "updatechannel", NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // If the extra is missing, msgId is 0, and every RxBus message for this request carries it
        // as its code.
        final int msgId = intent.getIntExtra("DownApkMsgId", 0);
        final String url = intent.getStringExtra("DownApkUrl");
        LogUtilSDcard.e(TAG, "下载应用包 msgId=" + msgId + " url=" + url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(msgId, url);
                // 最后一次启动的下载结束后服务才停止
                stopSelf(startId);
            }
        });
        // With NOT_STICKY the system does not recreate the service to redeliver the intent after
        // the process is killed, so an interrupted download is dropped.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdownNow();
    }

    private void download(int msgId, String url) {
        File folder = new File(SDCardUtil.getApkFolder(this));
        if (!(folder.isDirectory() || folder.mkdirs()) || !folder.canWrite()) {
            fail(msgId, -5);
            return;
        }
        // The file name is fixed, so each download overwrites the last and only one package is
        // kept.
        File apk = new File(folder, "lffgame.apk");
        // 该地址的应用包已完整下载：直接安装
        if (apk.isFile() && SharedPrefsUtil.getValue(this, "user_info", "DownApkDone", "").equals(url)) {
            new InstallUtil(this, apk).install();
            RxBus.getDefault().send(msgId, 100);
            return;
        }
        // The mark is cleared before the file is overwritten, so a download that stops midway can
        // never pass the reuse check above.
        SharedPrefsUtil.putValue(this, "user_info", "DownApkDone", "");
        String appName = SharedPrefsUtil.getValue(this, "user_info", "AppName", "");
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
        builder.setSmallIcon(RP.mipmap(this, "ic_float_tip"))
                .setContentTitle(appName + "应用包下载中")
                .setOnlyAlertOnce(true);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // Length is -1 when the server sends none; progress then stays at 0 until the final
            // 100.
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int last = 0;
                progress(builder, msgId, 0);
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    done += len;
                    // 100 在文件写完后再发
                    int pg = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                    // Only changed percents are sent, so at most about a hundred notifications and
                    // messages go out per download.
                    if (pg != last) {
                        last = pg;
                        progress(builder, msgId, pg);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (Exception e) {
            LogUtilSDcard.e(TAG, "应用包下载失败：" + e.getMessage());
            // Any failure, including an HTTP code other than 200, deletes the partial file and
            // reports -1; DownApkDone stays cleared.
            apk.delete();
            fail(msgId, -1);
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // A fresh download, unlike the reuse path, does not install at once: the install intent
        // waits behind a tap on the finished notification.
        Intent install = new InstallUtil(this, apk).getInstallIntent();
        builder.setProgress(0, 0, false)
                .setContentTitle(appName + "应用包下载完成")
                .setContentText("下载完成，点击安装")
                .setContentIntent(PendingIntent.getActivity(this, 0, install, 0))
                .setAutoCancel(true);
        manager.notify(NOTIFY_ID, builder.build());
        // The url is recorded only after the whole stream was written and both streams closed.
        SharedPrefsUtil.putValue(this, "user_info", "DownApkDone", url);
        RxBus.getDefault().send(msgId, 100);
    }

    private void progress(Notification.Builder builder, int msgId, int pg) {
        builder.setProgress(100, pg, false).setContentText(pg + "%");
        manager.notify(NOTIFY_ID, builder.build());
        RxBus.getDefault().send(msgId, pg);
    }

    private void fail(int msgId, int code) {
        manager.cancel(NOTIFY_ID);
        RxBus.getDefault().send(msgId, code);
    }
}
