/*
 * Exercises the app's ImageLoader end to end against a local HTTP server that serves one 24 by 16
 * PNG at /pic.png and counts each fetch. Each test creates an ImageView, calls displayImage with
 * some DisplayOptions and an Events listener, then waits in Events.await while the main looper is
 * pumped, since results are delivered through that looper. The tests cover three cases: a network
 * load followed by a load that must not touch the network, rounded-corner picture options, and the
 * failure picture for a missing path.
 */
package unnamed;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.alralix.NGBitmapChecker;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Images served on this machine, loaded into ImageViews through the app's ImageLoader (AlraLix and its pipeline). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

    private HttpServer server;
    private final AtomicInteger pictureRequests = new AtomicInteger();
    private String base;

    @Before
    public void startServer() throws Exception {
        // The image's width and height are its fingerprint: 24 and 16 identify this bitmap in
        // later asserts.
        BufferedImage image = new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 24; x++) {
            for (int y = 0; y < 16; y++) {
                // Every pixel gets the same opaque colour, so any pixel of the drawn result is
                // fully opaque unless a corner was cut away.
                image.setRGB(x, y, 0xCC2200);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Encoded once and reused for every request, so each fetch returns identical bytes.
        final byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path is registered; any other path gets the server's default 404 and is not
        // counted.
        server.createContext("/pic.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // Counted before answering, so a cached load is proven by this count not rising.
                pictureRequests.incrementAndGet();
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The singleton is set up for each test before any displayImage call.
        ImageLoaderSingleton.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Records the listener's last event; done once the load completed or failed. */
    static final class Events implements ImageLoader.LoadingListener {
        /**
         * volatile because the loader may call the listener on another thread while await reads
         * these fields.
         */
        volatile String last;
        volatile Bitmap bitmap;

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            last = "started";
        }

        @Override
        public void onLoadingFailed(String imageUri, View view) {
            last = "failed";
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            bitmap = loadedImage;
            last = "complete";
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            last = "cancelled";
        }

        /**
         * Polls for up to 15 seconds; a null or started value means the load is still running.
         * Each pass idles the main looper so posted callbacks run, then sleeps 20 ms so other
         * threads can progress, and a final idle runs anything posted after the last change.
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (("started".equals(last) || last == null) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void servedImageIsShownAndThenComesFromTheCache() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
        // Disk caching is on, so a cache file is written for the URL.
        options.cacheOnDisk = true;
        Events events = new Events();
        ImageLoaderSingleton.getInstance().displayImage(base + "/pic.png", view, options, events, null);
        events.await();

        assertEquals("complete", events.last);
        Drawable drawable = view.getDrawable();
        assertTrue(drawable instanceof BitmapDrawable);
        assertEquals(24, ((BitmapDrawable) drawable).getBitmap().getWidth());
        assertEquals(16, ((BitmapDrawable) drawable).getBitmap().getHeight());
        // Exactly one fetch so far.
        assertEquals(1, pictureRequests.get());
        assertNotNull(ImageLoaderSingleton.getInstance().getDiskCacheFile(base + "/pic.png"));

        ImageView second = new ImageView(RuntimeEnvironment.getApplication());
        Events again = new Events();
        // Same URL and options into a new view.
        ImageLoaderSingleton.getInstance().displayImage(base + "/pic.png", second, options, again, null);
        again.await();
        assertEquals("complete", again.last);
        assertEquals(24, again.bitmap.getWidth());
        // Still one request, so the second bitmap came from a cache and not the network.
        assertEquals(1, pictureRequests.get());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureOptionsDrawTheServedImageWithRoundCornersAndLockIt() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Events events = new Events();
        ImageLoaderSingleton.getInstance().displayImage(base + "/pic.png", view, ImageOptionsRegistry.getPicOptions(6), events, null);
        events.await();

        assertEquals("complete", events.last);
        assertTrue(view.getDrawable() instanceof RoundedDrawableDisplayer.RoundedDrawable);
        // The rounded drawable also gives access to the served 24 px bitmap through
        // NGBitmapChecker.
        assertEquals(24, ((NGBitmapChecker) view.getDrawable()).getBitmap().getWidth());

        // Measured and laid out at exactly the image's size, so the drawn area matches the bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(24, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(16, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 24, 16);
        Bitmap shown = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));

        // The centre is fully opaque while all four corners are fully transparent, which happens
        // only if the corners were rounded off.
        assertEquals(0xFF, Color.alpha(shown.getPixel(12, 8)));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(0, Color.alpha(shown.getPixel(23, 0)));
        assertEquals(0, Color.alpha(shown.getPixel(23, 15)));
        assertEquals(0, Color.alpha(shown.getPixel(0, 15)));
        // The finished display still counts as a task for this view and URL, so cancelling it
        // reports true.
        assertTrue(ImageLoaderSingleton.getInstance().cancelDisplayTask(view, base + "/pic.png"));
    }

    @Test
    public void missingImageFailsAndShowsTheFailurePicture() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
        // A platform drawable to show on failure, easy to tell apart from the 24 px served image.
        options.imageResOnFail = android.R.drawable.ic_delete;
        Events events = new Events();
        // none.png is not served, so the server answers 404.
        ImageLoaderSingleton.getInstance().displayImage(base + "/none.png", view, options, events, null);
        events.await();

        assertEquals("failed", events.last);
        assertNotNull(view.getDrawable());
        // A drawable is shown and it is not the 24 px image, so it is the failure picture.
        assertFalse(view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 24);
        // The 404 came from an unregistered path, so the /pic.png counter stays at 0.
        assertEquals(0, pictureRequests.get());
    }
}
