/*
 * Runs the guild logo flow under Robolectric with native graphics, so real bitmaps are encoded,
 * decoded and measured. The first test chains the pages by hand: each started intent is read from
 * its shadow and built as an activity, and each result is fed back with receiveResult, because
 * Robolectric delivers no activity results on its own. The server's request count lets the cancel
 * path be checked for uploading nothing. The second test checks how the crop view fits a picture
 * that is set only after the first layout.
 */
package cn.brivovia.library.component.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.guild.GuildStart;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import jiuyou.gx.R;
import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Guild settings -> guild info -> logo: a photo from the album is cropped on the crop page, uploaded through
 * user.file.upload, and the guild info page shows and saves the uploaded logo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropUploadTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
        // External storage is reported as mounted for the pages under test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void croppedAlbumPhotoIsUploadedAndShownAsTheGuildLogo() throws Exception {
        GuildStart.president("setting");
        BrivoviaBizActivity settings = GuildStart.tap(GuildStart.openMenu(), "setting");
        // The info page is started as an activity but not followed through PageHost, so the next
        // statement builds it from the queued intent.
        settings.findViewById(R.id.guild_info_setting).performClick();
        // The guild info page, on screen.
        BrivoviaBizActivity info = Robolectric.buildActivity(BrivoviaBizActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .setup().visible().get();
        // A non-empty guild name shows the info has loaded, so the logo row can be tapped.
        PageHost.idleUntil(() -> ((TextView) info.findViewById(R.id.guild_name)).getText().length() > 0);

        info.findViewById(R.id.rl_guild_logo).performClick();
        Intent dialogIntent = shadowOf(info).getNextStartedActivity();
        CropDialogActivity dialog = Robolectric.buildActivity(CropDialogActivity.class, dialogIntent).setup().get();

        // The album answers with a 300 x 200 photo.
        dialog.findViewById(R.id.album).performClick();
        // The album button starts a pick for result. The test checks that it is ACTION_PICK and
        // answers it itself with a file URI.
        ShadowActivity.IntentForResult pick = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The photo is wider than it is tall, so the square frame has to crop it.
            Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(dialog).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Cancel on the crop page uploads nothing and keeps the dialog; the photo is picked again.
        ShadowActivity.IntentForResult cancelled = shadowOf(dialog).getNextStartedActivityForResult();
        CropPhotoActivity cancelPage = Robolectric.buildActivity(CropPhotoActivity.class, cancelled.intent).setup().get();
        cancelPage.findViewById(R.id.btn_cancel).performClick();
        // The request count is taken before the cancel result is delivered, so any upload that
        // result triggered would raise it.
        int calls = server.getRequestCount();
        shadowOf(dialog).receiveResult(cancelled.intent, shadowOf(cancelPage).getResultCode(), shadowOf(cancelPage).getResultIntent());
        // Runs posted work, so any finish or upload the cancel causes has happened before the
        // checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isFinishing());
        assertEquals(calls, server.getRequestCount());
        // Picking again must start a fresh crop page, which shows the dialog still works after the
        // cancel.
        dialog.findViewById(R.id.album).performClick();
        pick = shadowOf(dialog).getNextStartedActivityForResult();
        shadowOf(dialog).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The crop page: Done saves the framed square.
        ShadowActivity.IntentForResult crop = shadowOf(dialog).getNextStartedActivityForResult();
        assertEquals(CropPhotoActivity.class.getName(), crop.intent.getComponent().getClassName());
        // visible() attaches the window, so the crop view is laid out and has a frame to crop to.
        CropPhotoActivity cropPage = Robolectric.buildActivity(CropPhotoActivity.class, crop.intent).setup().visible().get();
        cropPage.findViewById(R.id.btn_done).performClick();
        // The test waits for the page to finish before reading its result code and intent.
        PageHost.idleUntil(cropPage::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropPage).getResultCode());
        // The crop result is handed back to the dialog, which then uploads the image and finishes.
        shadowOf(dialog).receiveResult(crop.intent, shadowOf(cropPage).getResultCode(), shadowOf(cropPage).getResultIntent());

        // The upload's answer reaches the guild info page, which shows the logo and saves it.
        PageHost.idleUntil(dialog::isFinishing);
        assertTrue(dialog.isFinishing());
        NGImageView logo = info.findViewById(R.id.guild_logo);
        PageHost.idleUntil(() -> logo.url != null && logo.getDrawable() != null);
        // The shown URL must point under the server's /files/ path on its default port, which
        // means it is the uploaded file.
        assertTrue(logo.url, logo.url.startsWith("http://127.0.0.1:" + ApiStubServer.DEFAULT_PORT + "/files/"));
        assertNotNull(logo.getDrawable());
        // The guild's stored imageUrl (guildId 9) must equal the shown URL, which proves the logo
        // was saved and not only displayed.
        assertEquals(logo.url, ApiSeed.post("guild.basic.get", "{\"guildId\":9}").getJSONObject("data").getString("imageUrl"));
    }

    @Test
    public void aPictureThatArrivesAfterTheFirstLayoutCoversTheFrame() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "late.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only create() runs here, so the page has its picture but has not been laid out yet.
        ActivityController<CropPhotoActivity> page = Robolectric.buildActivity(CropPhotoActivity.class,
                new Intent().setData(Uri.fromFile(photo)).putExtra("aspect_x", 1f).putExtra("aspect_y", 1f)).create();
        ClipSquareImageView picture = page.get().findViewById(R.id.clipSquareIV);
        // The decoded picture is kept and then removed from the view, so the first layout happens
        // with no picture.
        android.graphics.drawable.Drawable late = picture.getDrawable();
        picture.setImageDrawable(null);
        // start, resume and visible give the view its first layout while it still has no picture.
        page.start().resume().visible();

        // The picture is set only after layout, and idling must still fit it to the frame.
        picture.setImageDrawable(late);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The picture's 300 x 200 bounds are mapped through the image matrix to get its drawn
        // size. Both sides must be at least the clip frame's, so no gap shows inside the frame.
        RectF shown = new RectF(0, 0, 300, 200);
        picture.getImageMatrix().mapRect(shown);
        assertTrue(shown.width() >= picture.cropView.getClipWidth() && shown.height() >= picture.cropView.getClipHeight());
    }
}
