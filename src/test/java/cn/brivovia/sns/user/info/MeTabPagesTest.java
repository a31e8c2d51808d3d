/*
 * Signs in user 5 against a local ApiStubServer and opens three pages from the Me tab in turn: the
 * home page, the visitor list and the QR code page. Each page is picked up with PageHost.follow,
 * waited on with PageHost.idleUntil, and finished before the next click on the home activity. The
 * QR bitmap is decoded with ZXing so that the test checks the encoded link itself and not just
 * that an image is present.
 */
package cn.brivovia.sns.user.info;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.PageHost;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the Me tab of a signed-in user: my home page (N5) shows my name and sign, the visitors (N9) the two who
 * came, and my QR code (N12) encodes the link to my home page.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabPagesTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the server before each test, so the seeds and the app's requests reach
        // ApiStubServer.DEFAULT_PORT.
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        // Runs even after a failed test, so the port is free for the next one.
        server.stop();
    }

    @Test
    public void meTabOpensMyPageVisitorsAndQrCode() throws Exception {
        // Seeds user 5 with the sign the home page must show.
        ApiSeed.post("user.basic.save", "{\"ucid\":5,\"basic\":{\"userName\":\"Ann\",\"sign\":\"Hello there\"}}");
        ApiSeed.post("user.visitor.save", "{\"targetUcid\":5,\"ucid\":7,\"userName\":\"Bob\",\"visitTime\":\"2024-01-02 10:00:00\"}");
        ApiSeed.post("user.visitor.save", "{\"targetUcid\":5,\"ucid\":8,\"userName\":\"Cid\",\"visitTime\":\"2024-01-03 10:00:00\"}");
        // This visitor belongs to user 6, so it must not add to user 5's count of 2.
        ApiSeed.post("user.visitor.save", "{\"targetUcid\":6,\"ucid\":9,\"userName\":\"Someone else's\"}");

        Activity home = LaunchApp.startToHome();
        PageHost.signIn(5, "sid5");
        home.findViewById(R.id.rbBottomUserCenter).performClick();
        // The count loads asynchronously; waiting for "2" also shows that the other user's visitor
        // was left out.
        PageHost.idleUntil(() -> home.findViewById(R.id.tv_user_guest_count) != null
                && "2".contentEquals(((TextView) home.findViewById(R.id.tv_user_guest_count)).getText()));
        assertEquals("visitor count", "2", ((TextView) home.findViewById(R.id.tv_user_guest_count)).getText().toString());

        home.findViewById(R.id.user_info).performClick();
        Activity myPage = PageHost.follow();
        PageHost.idleUntil(() -> "Hello there".contentEquals(((TextView) myPage.findViewById(R.id.info_sign)).getText()));
        assertEquals("Ann", ((TextView) myPage.findViewById(R.id.info_name)).getText().toString());
        assertEquals("Hello there", ((TextView) myPage.findViewById(R.id.info_sign)).getText().toString());
        // Closes the page so that the next click starts from the home activity again.
        myPage.finish();

        home.findViewById(R.id.user_guest_info).performClick();
        Activity visitors = PageHost.follow();
        ListView list = visitors.findViewById(R.id.lv_guest_list);
        // At least two rows means both visitors have loaded before the rows are read.
        PageHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // The rows come out in seed order: ucid 7 first, then ucid 8.
        assertEquals("Bob", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_guest_name)).getText().toString());
        assertEquals("Cid", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_guest_name)).getText().toString());
        visitors.finish();

        home.findViewById(R.id.ll_qr_code).performClick();
        Activity qr = PageHost.follow();
        PageHost.idleUntil(() -> "Ann".contentEquals(((TextView) qr.findViewById(R.id.info_name)).getText()));
        assertEquals("Ann", ((TextView) qr.findViewById(R.id.info_name)).getText().toString());
        // The code must be set as a BitmapDrawable; any other drawable makes this cast throw.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // RGBLuminanceSource reads only the colour channels, so fully transparent pixels (0)
            // would count as black; turning them white gives the decoder a light background.
            pixels[i] = pixels[i] == 0 ? 0xffffffff : pixels[i];
        }
        // decode throws if no QR code is found, which fails the test.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The link's query names the user home page and user 5; the message shows the full link if
        // it does not match.
        assertTrue(link, link.endsWith("a1=user_home_page&a2=5"));
    }
}
