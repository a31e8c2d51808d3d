package unnamed;

import android.app.Application;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** A bridge request's URL with spaces and Chinese goes through URI.create as the XHR dispatcher does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastUtilUrlTest {

    @Test
    public void encodedUrlParsesAndKeepsItsParts() {
        URI uri = URI.create(ToastUtil.encodeUrl("http://127.0.0.1:8080/api/a b?q=游戏&x=%41#top"));
        assertEquals("127.0.0.1", uri.getHost());
        assertEquals("/api/a b", uri.getPath());
        // Existing escapes stay as they are: %41 is not encoded again.
        assertEquals("q=%E6%B8%B8%E6%88%8F&x=%41", uri.getRawQuery());
        assertEquals("top", uri.getFragment());
    }
}
