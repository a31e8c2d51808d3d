/*
 * Exercises GzipHttpUtil.downloadToStream against an in-process JDK HttpServer on a free loopback
 * port. /old answers 302 pointing at /file, /file answers with a five-byte body, and an unmatched
 * path such as /none gets the server's default 404. A Recorder listener counts completions and
 * errors and keeps the last reported total, and each test checks these alongside the boolean
 * result.
 */
package unnamed;

import android.app.Application;

import cn.brivovia.framework.BrivoViaClientApplication;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Downloads a file over HTTP into a stream, following a redirect; a missing file fails after the last try. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GzipHttpUtilTest {

    private HttpServer server;
    private String base;

    static final class Recorder implements GzipHttpUtil.DownloadListener {
        /**
         * total starts at -2, a value no byte count takes, and stays there until onProgress
         * overwrites it.
         */
        long total = -2;
        int completed;
        int errors;

        @Override
        public void onProgress(long current, long total) {
            this.total = total;
        }

        @Override
        public void onError() {
            errors++;
        }

        @Override
        public void onComplete() {
            completed++;
        }
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port. base is set from the bound port after start,
        // and the /old handler reads base only when a request arrives.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/old", exchange -> {
            exchange.getResponseHeaders().add("Location", base + "/file");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/file", exchange -> {
            byte[] body = "hello".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadFollowsRedirectToTheFile() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Recorder recorder = new Recorder();
        assertTrue(GzipHttpUtil.downloadToStream(base + "/old", out, 1, recorder));
        assertEquals("hello", out.toString("UTF-8"));
        // /file declares the length of "hello" in UTF-8, 5 bytes, and the test expects onProgress
        // to report that as its total.
        assertEquals(5, recorder.total);
        assertEquals(1, recorder.completed);
    }

    @Test
    public void missingFileFailsAfterTheLastAttempt() {
        Recorder recorder = new Recorder();
        assertFalse(GzipHttpUtil.downloadToStream(base + "/none", new ByteArrayOutputStream(), 1, recorder));
        assertEquals(1, recorder.errors);
        assertEquals(0, recorder.completed);
    }

    @Test
    @Config(application = BrivoViaClientApplication.class)
    public void addressWithoutHostFailsInsteadOfWaitingForeverOnTheHostLookup() throws Exception {
        // e.g. a splash whose background image address is empty: the failed first try asks the DNS servers for its host
        final boolean[] downloaded = {true};
        // The download runs on a daemon thread, so a call that never returns cannot keep the JVM
        // alive. downloaded starts as true, so only a real false result passes the last assertion.
        Thread download = new Thread(() -> downloaded[0] = GzipHttpUtil.downloadToStream("", new ByteArrayOutputStream(), 1, null));
        download.setDaemon(true);
        download.start();
        // join waits at most 10 seconds, after which isAlive tells whether the call finished in
        // time.
        download.join(10000);
        assertFalse(download.isAlive());
        assertFalse(downloaded[0]);
    }
}
