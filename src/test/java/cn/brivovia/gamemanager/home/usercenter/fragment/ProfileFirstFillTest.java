/*
 * Walks the first-fill profile flow end to end: it seeds user 5 with an empty name and the guide
 * switch, signs in, opens the Me tab and taps the tip. It then drives the avatar chain by hand
 * (crop dialog, album pick, crop page), passing each activity's result back to its caller with
 * receiveResult, because activities built separately by Robolectric do not hand results to one
 * another. Next it checks the nickname rule, saves, reads the record back from the server and
 * checks the Me tab again. NATIVE graphics mode lets the Bitmap be drawn and compressed to real
 * PNG bytes.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.library.component.crop.CropDialogActivity;
import cn.brivovia.library.component.crop.CropPhotoActivity;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.io.File;
import java.io.FileOutputStream;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiStubServer;
import unnamed.FlexConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N7 first fill: on the Me tab the profile check of a user with no avatar, name or gender shows the tip; its page
 * refuses a one-letter nickname, then saves the cropped album photo (uploaded to the stand-in), the name and the
 * gender into the stand-in's record, and the Me tab shows them. The Me tab asks for the check by itself when the server's
 * setting user_center_profile_guide_enabled (request 3401 at start) is on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileFirstFillTest {

    /**
     * A new server for each test, so user 5's record starts from the seed below.
     */
    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
        // Environment.getExternalStorageState reports MEDIA_MOUNTED for the rest of the test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstFillSavesCroppedAvatarNameAndGender() throws Exception {
        // Gender is seeded as 2; after the female tap the record must read 0, which proves the
        // save changed it.
        ApiSeed.post("user.basic.save", "{\"ucid\":5,\"basic\":{\"userName\":\"\",\"gender\":2}}");
        ApiSeed.post("client.basic.config.save", "{\"key\":\"user_center_profile_guide_enabled\",\"value\":\"true\"}");
        Activity home = LaunchApp.startToHome();
        PageHost.signIn(5, "sid5");
        // The switch is awaited before the Me tab is opened, because the tab asks for the profile
        // check by itself only when the switch is on.
        PageHost.idleUntil(() -> FlexConfig.getBoolean("user_center_profile_guide_enabled"));
        home.findViewById(R.id.rbBottomUserCenter).performClick();
        // A non-null user_info_name means the Me tab's layout is inflated; the tip view fetched
        // next is the same reference checked for GONE after the save.
        PageHost.idleUntil(() -> home.findViewById(R.id.user_info_name) != null);
        View tip = home.findViewById(R.id.user_profile_guide_tip_layout);
        PageHost.idleUntil(() -> tip.getVisibility() == View.VISIBLE);
        tip.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The tip's click started an activity; its intent is taken from the application's queue
        // and run to resumed, and the controller is kept to end the page later.
        ActivityController<BrivoviaBizActivity> pageController = Robolectric.buildActivity(BrivoviaBizActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        BrivoviaBizActivity page = pageController.get();

        // The avatar: an album photo cropped on the crop page.
        page.findViewById(R.id.iv_avatar).performClick();
        // The avatar click starts the crop dialog for a result; its intent is used both to build
        // the dialog and, later, to return the dialog's result to the page.
        ShadowActivity.IntentForResult cropDialog = shadowOf(page).getNextStartedActivityForResult();
        CropDialogActivity dialog = Robolectric.buildActivity(CropDialogActivity.class, cropDialog.intent).setup().get();
        dialog.findViewById(R.id.album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(dialog).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300 by 200 green image; PNG is lossless, so the quality value 100 has no effect.
            Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GREEN);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album pick answers RESULT_OK with the photo file's URI as its data, which makes the
        // dialog start the crop page.
        shadowOf(dialog).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(dialog).getNextStartedActivityForResult();
        CropPhotoActivity cropPage = Robolectric.buildActivity(CropPhotoActivity.class, crop.intent).setup().visible().get();
        cropPage.findViewById(R.id.btn_done).performClick();
        PageHost.idleUntil(cropPage::isFinishing);
        // The crop page's own result code and intent are handed unchanged to the dialog, and then
        // the dialog's to the profile page, each under the intent that started it.
        shadowOf(dialog).receiveResult(crop.intent, shadowOf(cropPage).getResultCode(), shadowOf(cropPage).getResultIntent());
        PageHost.idleUntil(dialog::isFinishing);
        shadowOf(page).receiveResult(cropDialog.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        page.findViewById(R.id.ll_female).performClick();

        // A one-letter nickname is refused by the page's check; nothing is sent.
        ((EditText) page.findViewById(R.id.cet_nick_name)).setText("A");
        // The request count is taken just before the click; an equal count afterwards shows the
        // refusal came before any request.
        int calls = server.getRequestCount();
        page.findViewById(R.id.btn_save).performClick();
        assertEquals(page.getString(R.string.txt_nickname_too_short), ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.getRequestCount());

        ((EditText) page.findViewById(R.id.cet_nick_name)).setText("Annie");
        page.findViewById(R.id.btn_save).performClick();
        // The page finishing marks the end of the save.
        PageHost.idleUntil(page::isFinishing);
        // The system ends the finished page; its result reaches the Me tab, which hides the tip.
        pageController.pause().stop().destroy();
        // The record is read back from the server through user.basic.getInfo, under data.basic.
        JSONObject basic = ApiSeed.post("user.basic.getInfo", "{\"ucid\":5}").getJSONObject("data").getJSONObject("basic");
        assertEquals("Annie", basic.getString("userName"));
        assertEquals(0, basic.getInt("gender"));
        // The avatar URL must lie under the server's /files/ path on DEFAULT_PORT, so the cropped
        // photo was uploaded there; the message shows the actual value.
        assertTrue(basic.getString("customAvatar"), basic.getString("customAvatar").startsWith("http://127.0.0.1:" + ApiStubServer.DEFAULT_PORT + "/files/"));
        assertEquals(View.GONE, tip.getVisibility());

        // Back on the Me tab, my name and avatar show.
        home.findViewById(R.id.rbBottomHome).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.rbBottomUserCenter).performClick();
        // Waits until the name view exists and reads exactly Annie.
        PageHost.idleUntil(() -> home.findViewById(R.id.user_info_name) != null && "Annie".contentEquals(((TextView) home.findViewById(R.id.user_info_name)).getText()));
        assertEquals("Annie", ((TextView) home.findViewById(R.id.user_info_name)).getText().toString());
        String avatar = ((NGImageView) home.findViewById(R.id.user_info_img)).url;
        // startsWith allows the shown URL to carry a suffix after the saved customAvatar.
        assertTrue(avatar, avatar != null && avatar.startsWith(basic.getString("customAvatar")));
    }
}
