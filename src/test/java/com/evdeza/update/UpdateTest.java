/*
 * Drives the update download through UpdateService from three places: the init's update dialog, an
 * .apk link in the recharge WebView and the user centre's update button. Each screen asks for the
 * service, and runDownload creates it from that queued intent, optionally with another address.
 * textsOf records a label's texts so a test can prove a percentage was shown before the final
 * label. The dialog test first forces a failure on a closed port, then retries. All paths end in
 * an ACTION_VIEW install intent for the downloaded package.
 */
package com.evdeza.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdeza.TestSupport;
import com.evdeza.activity.RechargeWebViewActivity;
import com.evdeza.activity.UserInforActivity;
import com.evdeza.init.SDKManager;
import com.evdeza.server.AccountServer;
import com.evdeza.util.RP;
import com.evdeza.util.SDCardUtil;
import com.evdeza.util.SharedPrefsUtil;
import com.garverex.game.ylyh.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The offered update and the downloads from web windows and the user centre. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private AccountServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the game with consent stored; the init offers version 1200 (the app is 1131). */
    private void startWithUpdate(boolean force) {
        // With force true, the dialog's later button cannot close it; with false it can.
        server.setUpdate(1200, "发现新版本 1.2.0", "新增跨服玩法，修复已知问题", force);
        // Storing this flag before setup() lets the start go to the init without the consent
        // dialog.
        SharedPrefsUtil.putValue(app, "lffgame_setting", "isshowxi", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("新增跨服玩法，修复已知问题") != null));
    }

    /** Runs the download the screen asked for, as the system would, with the given address. */
    private void runDownload(String url) {
        // The screen must have queued an UpdateService start; any earlier starts are taken off the
        // queue and skipped.
        Intent start = shadowOf(app).getNextStartedService();
        while (!UpdateService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService(); // the heartbeat service of the login
        }
        if (url != null) {
            // A given url replaces the address under DownApkUrl, and null keeps the one the screen
            // set.
            start.putExtra("DownApkUrl", url);
        }
        // startCommand(0, 1) delivers the intent once, with no flags and start id 1.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
    }

    /** The texts the view shows from now on, up to the first percentage (watched, its text is an Editable, which equals no String). */
    private static List<String> textsOf(TextView view) {
        // The list is returned at once and fills as the view's text changes.
        List<String> texts = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
                // Matches 1% to 99% anywhere, because the digits right before % must start with
                // 1–9. 5% and 42% stop the watch, while 0% and 100% do not.
                if (s.toString().matches(".*[1-9][0-9]?%.*")) {
                    // Removing the watcher here keeps later texts, such as the done label, out of
                    // the list.
                    view.removeTextChangedListener(this);
                }
            }
        });
        return texts;
    }

    private static boolean showsPercent(List<String> texts, String prefix) {
        // The prefix is a regex and must be followed directly by a 1–99 percentage, e.g. the
        // escaped prefix then 37%.
        return texts.stream().anyMatch(t -> t.matches(prefix + "[1-9][0-9]?%.*"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void offeredUpdateDownloadsAndInstalls() throws Exception {
        startWithUpdate(true);
        assertNotNull(TestSupport.viewWithText("发现新版本 1.2.0"));
        TestSupport.snapshot("update_dialog");

        // The update is forced, so the later button only shows a toast and the dialog stays.
        TestSupport.viewWithText("下次再说").performClick();
        assertEquals("非常抱歉，本次升级不能跳过……", TestSupport.toastText());
        assertNotNull(TestSupport.viewWithText("新增跨服玩法，修复已知问题"));

        // the first try goes to an address where nothing listens
        TestSupport.viewWithText("立即升级").performClick();
        int closed;
        // Port 0 asks the system for a free port. The socket closes at the end of the try, so
        // nothing listens there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        runDownload(server.baseUrl().replaceFirst(":\\d+/$", ":" + closed + "/") + "update/game.apk");
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("再次尝试") != null));
        assertEquals("应用包下载错误，请检查网络或再次尝试！", TestSupport.toastText());

        TextView cancel = TestSupport.viewWithText("下次再说");
        // The watch starts before the retry, so every progress text of the second run is recorded.
        List<String> texts = textsOf(cancel);
        TestSupport.viewWithText("再次尝试").performClick();
        // null keeps the screen's own address, which is the server's package.
        runDownload(null);
        assertTrue(TestSupport.waitFor(() -> TestSupport.viewWithText("下载完成，点击安装") != null));
        assertTrue(texts.toString(), showsPercent(texts, "升级中\\.\\.\\. "));
        // The progress bar is looked up in the dialog, two levels above the cancel label.
        ProgressBar bar = ((View) cancel.getParent().getParent()).findViewById(RP.id(app, "pb_update_progress"));
        assertEquals(100, bar.getProgress());
        TestSupport.snapshot("update_dialog_done");

        File apk = new File(SDCardUtil.getApkFolder(app), "lffgame.apk");
        // The downloaded package is 64 KiB, 65536 bytes.
        assertEquals(64 * 1024, apk.length());
        TestSupport.viewWithText("下载完成，点击安装").performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
    }

    @Test
    public void webLinkAndUserCentreDownloadWithProgress() throws Exception {
        startWithUpdate(false);
        TestSupport.viewWithText("下次再说").performClick();
        String apkUrl = server.baseUrl() + "update/game.apk";

        // an .apk link in the recharge window, at another address of the same package
        SDKManager.getInstance().Recharge("1", 6, "order-8", "");
        // nextStarted picks the recharge window's intent out of the started activities.
        Intent recharge = TestSupport.nextStarted(RechargeWebViewActivity.class.getName());
        RechargeWebViewActivity web = Robolectric.buildActivity(RechargeWebViewActivity.class, recharge).setup().get();
        TextView title = web.findViewById(RP.id(web, "tv_recharge_title"));
        List<String> titles = textsOf(title);
        WebView webView = web.findViewById(RP.id(web, "web_view"));
        // The download listener is fired by hand with a query added to the package URL, and the
        // next runDownload serves that request.
        shadowOf(webView).getDownloadListener().onDownloadStart(apkUrl + "?f=web.apk", "", "", "application/vnd.android.package-archive", 0);
        assertEquals("应用下载中……完成后将通知您安装", TestSupport.toastText());
        runDownload(null);
        // contentEquals compares the label's CharSequence, which need not be a String.
        assertTrue(TestSupport.waitFor(() -> "应用下载完成".contentEquals(title.getText())));
        assertTrue(titles.toString(), showsPercent(titles, "应用下载中\\.\\.\\."));
        // the notification offers the install, as the toast said
        Notification done = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1682);
        assertEquals("下载完成，点击安装", shadowOf(done).getContentText());
        // The tap's intent is read back from the PendingIntent; it opens the installer for the
        // package type.
        Intent tap = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("application/vnd.android.package-archive", tap.getType());

        // the user centre's update button downloads its own address
        UserInforActivity user = Robolectric.buildActivity(UserInforActivity.class).setup().get();
        TextView button = user.findViewById(RP.id(user, "btn_apkupdate"));
        assertEquals(View.VISIBLE, button.getVisibility());
        List<String> labels = textsOf(button);
        button.performClick();
        // The button first asks for confirmation, and only the positive answer starts the
        // download.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button stays disabled while the download runs and is enabled again when it ends.
        assertTrue(TestSupport.waitFor(() -> !button.isEnabled()));
        runDownload(null);
        assertTrue(TestSupport.waitFor(() -> "点击安装".contentEquals(button.getText())));
        assertTrue(labels.toString(), showsPercent(labels, "下载中…"));
        assertTrue(button.isEnabled());

        // 点击安装: that address's package is whole, so the installer opens without a new download
        File apk = new File(SDCardUtil.getApkFolder(app), "lffgame.apk");
        // Setting the time to 0 marks the file, so a new download that rewrote it would change the
        // time.
        assertTrue(apk.setLastModified(0));
        button.performClick();
        runDownload(null);
        // The one-element array lets the lambda hand out the intent it found.
        Intent[] install = new Intent[1];
        assertTrue(TestSupport.waitFor(() -> (install[0] = TestSupport.nextStarted(Intent.ACTION_VIEW)) != null));
        assertEquals(Uri.fromFile(apk), install[0].getData());
        // The unchanged time shows the package was reused, not downloaded again.
        assertEquals(0, apk.lastModified());
    }
}
