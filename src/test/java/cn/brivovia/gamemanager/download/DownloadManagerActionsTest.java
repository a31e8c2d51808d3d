/*
 * Runs the download manager end to end against two local servers: the API stub server, and a JDK
 * HttpServer that serves a fixed 256 KB APK with byte-range support. The test saves three records
 * (one complete, two paused) into DownloadDatabase and opens the download page from the home
 * screen. Retry makes the app ask for DownloadService, which the test builds from that intent and
 * which resumes both paused files. One transfer is then paused from its row, the finished file
 * goes to the installer, and a record is deleted through its confirm dialog. tearDown destroys the
 * service, releases the blocked owl handler and stops both servers.
 */
package cn.brivovia.gamemanager.download;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.download.DownloadService;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;
import stub.server.ApiStubServer;
import unnamed.DownloadDatabase;
import unnamed.SettingsManager;
import unnamed.SingletonRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * D5 and D2: the download tab lists three downloads; the two paused ones resume from the file server, one finishes
 * and the other is paused from its row half way, a finished one's Install button hands its APK to the system
 * installer, and a record is deleted after confirming.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class DownloadManagerActionsTest {

    private ApiStubServer server;
    private HttpServer files;
    /**
     * 256 * 1024 = 262144 zero bytes serve as both files, so a finished download is exactly this
     * long.
     */
    private final byte[] apk = new byte[256 * 1024];
    /**
     * This is completed only in tearDown; until then the owl handler blocks on it and keeps that
     * transfer stuck at half its file.
     */
    private final CompletableFuture<Void> ended = new CompletableFuture<>();
    private org.robolectric.android.controller.ServiceController<DownloadService> downloadService;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
        // Port 0 lets the system pick a free port; the test reads it back through getAddress when
        // it builds the URLs.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/fort.apk", this::serve);
        files.createContext("/owl.apk", this::serve);
        // With a cached pool, each request gets its own thread, so the owl handler blocking on
        // ended does not hold up the fort download.
        files.setExecutor(Executors.newCachedThreadPool());
        files.start();
    }

    @After
    public void tearDown() {
        // The process ends: its download service goes with it.
        if (downloadService != null) {
            downloadService.destroy();
        }
        // Completing ended lets the owl handler finish and close its exchange before the server is
        // stopped.
        ended.complete(null);
        files.stop(0);
        server.stop();
    }

    // Answers "Range: bytes=a-b" with 206 and that part.
    private void serve(HttpExchange ex) throws java.io.IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        // Without a Range header, the whole file goes out with 200: start 0, end 262143.
        int start = 0, end = apk.length - 1, code = 200;
        if (range != null) {
            // split drops a trailing empty string, so "bytes=1000-" gives ["1000"] and end stays
            // at the last byte, while "bytes=0-99" gives start 0 and end 99, a 100-byte part.
            String[] p = range.substring("bytes=".length()).split("-");
            start = Integer.parseInt(p[0]);
            // An end past the file is clamped to its last byte, so "bytes=0-999999" ends at
            // 262143.
            end = p.length > 1 && !p[1].isEmpty() ? Math.min(Integer.parseInt(p[1]), end) : end;
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + apk.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(end - start + 1));
            // A HEAD request states the range length in Content-Length, and the -1 sends no body.
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, end - start + 1);
            try (OutputStream out = ex.getResponseBody()) {
                if (ex.getRequestURI().getPath().equals("/owl.apk")) {
                    // Owl Night's file stops half way until the test ends.
                    out.write(apk, 0, apk.length / 2);
                    out.flush();
                    ended.join();
                } else {
                    out.write(apk, start, end - start + 1);
                }
            }
        }
        ex.close();
    }

    /**
     * Builds a record without saving it; the test saves each one through DownloadDatabase.
     */
    private static DownloadRecord record(int gameId, String pkg, String name, int state, File dest) {
        DownloadRecord record = new DownloadRecord();
        // The download service keeps its tasks by record id: a new download's is its package id, a migrated one's its
        // game id (GameDbHelper.onUpgrade).
        record.id = gameId;
        record.gameId = gameId;
        record.pkgName = pkg;
        record.appName = name;
        record.gameType = 1;
        record.appDestPath = dest.getAbsolutePath();
        record.downloadState = state;
        return record;
    }

    /**
     * Only rows currently laid out as list children are searched. The result is null both when no
     * row has that name and when the row is not laid out.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvAppName);
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void resumePauseInstallAndDelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File run = new File(app.getFilesDir(), "run.apk");
        // The two bytes written here match the fileLength of 2 set on the completed record.
        Files.write(run.toPath(), new byte[] {'P', 'K'});
        DownloadRecord done = record(31, "com.example.run", "Run Away", DownloadRecord.STATE_COMPLETE, run);
        // fileLength and downloadedBytes both equal the bytes on disk, so the record is fully
        // downloaded.
        done.fileLength = done.downloadedBytes = 2;
        done.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
        File fort = new File(app.getFilesDir(), "fort.apk");
        DownloadRecord paused = record(32, "com.example.fort", "Moon Fort", DownloadRecord.STATE_PAUSE, fort);
        // The URL uses the port the file server was actually given.
        paused.appUrl = "http://127.0.0.1:" + files.getAddress().getPort() + "/fort.apk";
        paused.fileLength = apk.length;
        File owlFile = new File(app.getFilesDir(), "owl.apk");
        DownloadRecord owl = record(33, "com.example.owl", "Owl Night", DownloadRecord.STATE_PAUSE, owlFile);
        // The owl URL is the same URL with the owl path, so its requests reach the blocking
        // handler.
        owl.appUrl = paused.appUrl.replace("fort", "owl");
        owl.fileLength = apk.length;
        DownloadDatabase downloads = SingletonRegistry.getInstance(DownloadDatabase.class);
        downloads.saveRecord(done);
        downloads.saveRecord(paused);
        downloads.saveRecord(owl);

        Activity home = LaunchApp.startToHome();
        home.findViewById(R.id.btn_download_mananger).performClick();
        BrivoviaBizActivity page = PageHost.follow();
        ((cn.brivovia.gamemanager.download.fragment.DownloadUpgradeFragment) page.getCurrentFragment()).tabLayout.getTabAt(0).select();
        ListView list = page.findViewById(R.id.lvDownloaded);
        // The test waits for all three rows, since the list fills after the page has been built.
        PageHost.idleUntil(() -> row(list, "Run Away") != null && row(list, "Moon Fort") != null && row(list, "Owl Night") != null);

        // Retry resumes a paused download.
        Button retry = row(list, "Moon Fort").findViewById(R.id.btnItemButton);
        assertEquals(page.getString(R.string.retry), retry.getText().toString());
        retry.performClick();
        // The download service is not running yet: the app asks for it, and the host starts it.
        Intent[] service = new Intent[1];
        // The first service intent the app sends after Retry is taken as the download service's
        // start; reading it consumes it.
        PageHost.idleUntil(() -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        downloadService = Robolectric.buildService(DownloadService.class, service[0]).create().startCommand(0, 1);
        // Starting on Wi-Fi, it resumes every paused download: Moon Fort finishes, Owl Night gets half its file. It
        // polls its tasks every two seconds of the host's clock.
        PageHost.idleUntil(() -> {
            // Each poll moves the main looper's clock on by one second, so the service's
            // two-second poll fires within two passes.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // Records are keyed by gameId followed by pkgName: 32 and "com.example.fort" give
            // "32com.example.fort".
            return downloads.getAllRecords().get("32com.example.fort").downloadState == DownloadRecord.STATE_COMPLETE
                    && downloads.getAllRecords().get("33com.example.owl").downloadedBytes > 0;
        });
        assertEquals(DownloadRecord.STATE_COMPLETE, downloads.getAllRecords().get("32com.example.fort").downloadState);
        // The file on disk holds all 262144 bytes.
        assertEquals(apk.length, fort.length());

        // Owl Night's row shows its own progress; its button pauses the transfer.
        row(list, "Owl Night").findViewById(R.id.btnItemButton).performClick();
        PageHost.idleUntil(() -> downloads.getAllRecords().get("33com.example.owl").downloadState == DownloadRecord.STATE_PAUSE
                && page.getString(R.string.stopped).contentEquals(
                        ((TextView) row(list, "Owl Night").findViewById(R.id.tvDownloadSpeed)).getText()));
        assertEquals(DownloadRecord.STATE_PAUSE, downloads.getAllRecords().get("33com.example.owl").downloadState);
        // 50.0% is the 131072 of 262144 bytes that the owl handler sent before blocking.
        assertEquals("50.0%", ((TextView) row(list, "Owl Night").findViewById(R.id.tvProgress)).getText().toString());
        // Moon Fort's auto-install is this process's first: that one asks about silent installs (a rooted host is asked, not
        // installed). Install is tapped once the question has been put, so the tap goes to the installer.
        PageHost.idleUntil(() -> SettingsManager.getInstance().getPreferences().getBoolean("pref_slient_prompt", false));

        // Install hands the finished APK to the system installer.
        shadowOf(app).clearNextStartedActivities();
        Button install = row(list, "Run Away").findViewById(R.id.btnItemButton);
        assertEquals(page.getString(R.string.install), install.getText().toString());
        install.performClick();
        Intent[] installer = new Intent[1];
        // Skips any other started activities until one carries the file URI of run.apk.
        PageHost.idleUntil(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null
                && ("file://" + run.getAbsolutePath()).equals(installer[0].getDataString()));
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("file://" + run.getAbsolutePath(), installer[0].getDataString());

        // Deleting a record asks first; the confirming button removes it.
        row(list, "Run Away").findViewById(R.id.expandable).performClick();
        // btn_messagebox2 is pressed on the dialog the delete tap opened, to confirm the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_messagebox2).performClick();
        PageHost.idleUntil(() -> row(list, "Run Away") == null);
        // Once deleted, the key "31com.example.run" is absent from getAllRecords.
        assertNull(downloads.getAllRecords().get("31com.example.run"));
    }
}
