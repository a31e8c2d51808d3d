/*
 * Drives the download library end to end against an in-process HTTP server. setUp fills a buffer
 * with seeded random bytes, serves it at /game.apk on a free loopback port, and initialises the
 * library's singleton manager. The test creates and starts a task for that URL, polls the task's
 * info until it settles, and compares the file on disk with the buffer. tearDown uninitialises the
 * manager and stops the server, so each test begins with a new port and a freshly initialised
 * manager.
 */
package cn.uc.downloadlib;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

import cn.uc.downloadlib.parameter.GetTaskId;
import cn.uc.downloadlib.parameter.InitParam;
import cn.uc.downloadlib.parameter.TaskInfo;
import cn.uc.downloadlib.parameter.TaskParam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * A task of the download library fetches a file from a local HTTP server that serves byte ranges, in
 * several range requests, writes it to disk and reports completion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadLibraryTest {
    private HttpServer server;
    /**
     * This one array is both the file the server hands out and the bytes the saved file must match
     * (700 * 1024 = 716800 bytes).
     */
    private final byte[] content = new byte[700 * 1024];
    private IUCDownloadManager manager;

    @Before
    public void setUp() throws Exception {
        // A fixed seed gives the same bytes on every run, so a failure can be reproduced.
        new Random(7).nextBytes(content);
        // Port 0 lets the system pick a free port; the test reads it back through getAddress when
        // it builds the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", this::serve);
        server.start();
        manager = UCDownloadManager.getInstance();
        // init must answer 10000, the code this test expects from every library call.
        assertEquals(10000, manager.init(RuntimeEnvironment.getApplication(), new InitParam()));
    }

    @After
    public void tearDown() {
        manager.uninit();
        server.stop(0);
    }

    // Answers "Range: bytes=a-b" with 206 and that part; the file's size is in Content-Range.
    private void serve(HttpExchange ex) throws java.io.IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int start = 0, end = content.length - 1;
        int code = 200;
        if (range != null) {
            // Only the "bytes=a-b" form is parsed. For "bytes=524288-786431", start is 524288 and
            // end is clamped to 716799, so the 206 reply carries 192512 bytes with Content-Range
            // "bytes 524288-716799/716800".
            String[] p = range.substring("bytes=".length()).split("-");
            start = Integer.parseInt(p[0]);
            end = Math.min(Integer.parseInt(p[1]), content.length - 1);
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + content.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        int len = end - start + 1;
        // HEAD gets the same headers but no body. Content-Length is set by hand because a length
        // of -1 in sendResponseHeaders means no body is sent.
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, len);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(content, start, len);
            }
        }
        ex.close();
    }

    @Test
    public void downloadsFileInRangesAndReportsCompletion() throws Exception {
        File dir = Files.createTempDirectory("dl").toFile();
        TaskParam param = new TaskParam();
        param.mUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        param.mFilePath = dir.getPath() + "/";
        param.mFileName = "game.apk";
        GetTaskId taskId = new GetTaskId();
        assertEquals(10000, manager.createTask(param, taskId));
        assertEquals(10000, manager.startTask(taskId.getTaskId()));

        TaskInfo info = new TaskInfo();
        // The task is polled every 100 ms for up to 30 s. The loop ends on status 2 or 3 or at the
        // deadline, and only 2 passes the assertion below, whose message carries mErrorCode.
        long deadline = System.currentTimeMillis() + 30000;
        do {
            Thread.sleep(100);
            assertEquals(10000, manager.getTaskInfo(taskId.getTaskId(), info));
        } while (info.mTaskStatus != 2 && info.mTaskStatus != 3 && System.currentTimeMillis() < deadline);

        assertEquals("error " + info.mErrorCode, 2, info.mTaskStatus);
        // The reported size and the downloaded count must both equal the whole buffer, 716800
        // bytes.
        assertEquals(content.length, info.mFileSize);
        assertEquals(content.length, info.mDownloadBytes);
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "game.apk").toPath()));
        assertEquals(10000, manager.releaseTask(taskId.getTaskId()));
    }
}
