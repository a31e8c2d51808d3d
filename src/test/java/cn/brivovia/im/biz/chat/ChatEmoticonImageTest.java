/*
 * Runs a chat from signed-in user 5001 to user 6002 against stub API and IM servers, with an album
 * provider that offers one PNG picture. Each test opens the chat screen through the framework's
 * "im_chat_enter_chat" message and waits for the chat controller to be ready. It then sends
 * through the screen's own controls. Where an ImPeer is created, it logs in as 6002 and records
 * what reaches it. The picture goes through an upload to the API server, and its url is checked on
 * the peer's side, in the sender's rows and in the image cache.
 */
package cn.brivovia.im.biz.chat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.forum.fragment.ForumEditPageTest;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.ImPeer;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.controller.ChatController;

import jiuyou.gx.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;
import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import unnamed.ChatView;
import unnamed.ImageLoaderSingleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M2: an emoticon picked from the selector and a picture from the album go out in a chat and reach the other user. */
@RunWith(RobolectricTestRunner.class)
public class ChatEmoticonImageTest {
    /**
     * Both servers start before each test and stop after it, the IM server first on the way down.
     */
    private ApiStubServer api;
    private ImStubServer im;

    @Before
    public void setUp() throws Exception {
        api = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        api.start();
        im = new ImStubServer(ImStubServer.DEFAULT_PORT);
        im.start();
    }

    @After
    public void tearDown() {
        im.stop();
        api.stop();
    }

    @Before
    public void photos() throws Exception {
        // External storage is reported as mounted before the picture is written to the external
        // files dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "cat.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 bitmap; its width of 40 is what the picture message reports later.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The test provider lists only this file and is registered under MediaStore's authority,
        // so the album shows exactly one picture.
        ForumEditPageTest.Photos.files = new String[] {picture.getPath()};
        Robolectric.setupContentProvider(ForumEditPageTest.Photos.class, MediaStore.AUTHORITY);
    }

    /** User 5001 signs in and opens the chat with 6002, shown on the screen: the picture rows size their images from the laid-out views. */
    private static BrivoviaBizActivity openChat() throws Exception {
        PageHost.signIn(5001, "sid-e");
        Bundle args = new Bundle();
        args.putInt("biz_type", 2);
        // The chat target is 6002, the uid that the ImPeer logs in as in the first test.
        args.putLong("target_id", 6002);
        args.putBoolean("back_to_home", false);
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", args);
        // Idling lets the activity start caused by the message be recorded, so
        // getNextStartedActivity can return its intent.
        shadowOf(Looper.getMainLooper()).idle();
        // Builds the started activity from that intent and takes it through setup and visible, so
        // its views are attached and laid out.
        final BrivoviaBizActivity chatPage = Robolectric.buildActivity(BrivoviaBizActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        final ChatController chat = ChatController.getInstance(BrivoViaClientApplication.getInstance());
        // Waits until the controller's state machine, reached through a shared instance, reports
        // ready before any control is used.
        PageHost.idleUntil(() -> chat.stateMachine.isReady());
        return chatPage;
    }

    /** Picks the album's picture from the chat's extension menu and confirms it. */
    private static void sendPicture(BrivoviaBizActivity chatPage) throws Exception {
        // The extension button shows the menu grid, whose first cell must be the photo entry.
        chatPage.findViewById(R.id.iv_extension).performClick();
        GridView menu = (GridView) chatPage.findViewById(R.id.gridView);
        View photo = menu.getAdapter().getView(0, null, menu);
        assertEquals(chatPage.getString(R.string.im_chat_ex_menu_photo), ((TextView) photo).getText().toString());
        photo.performClick();
        // The album opens as a fragment in the same chat activity.
        PageHost.idleUntil(() -> chatPage.getCurrentFragment() instanceof LocalAlbumFragment);
        GridView pictures = chatPage.findViewById(R.id.view_image_chooser);
        // Waits until the chooser shows its single picture cell, then selects it; btn_config
        // confirms the choice.
        PageHost.idleUntil(() -> pictures.getChildCount() == 1);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        chatPage.findViewById(R.id.btn_config).performClick();
    }

    @Test
    public void emoticonAndPictureReachTheOtherUser() throws Exception {
        // The peer connects and logs in as 6002 before the chat opens, so it is already connected
        // when messages go out.
        final ImPeer other = new ImPeer(6002, "sid-f");
        final BrivoviaBizActivity chatPage = openChat();
        final ChatView view = ((ChatFragment) chatPage.getCurrentFragment()).getPresenter();

        // an emoticon from the selector goes in the text as its code, shown as its picture, and out as the code
        chatPage.findViewById(R.id.iv_emotion).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // it opens once the keyboard's room is made
        // findGrid takes the first grid in the selector that is actually shown.
        GridView grid = findGrid(chatPage.findViewById(R.id.view_emotion_selector));
        // Tapping the first emoticon puts its code in the box, with one DynamicDrawableSpan
        // drawing it as a picture.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        EditText input = (EditText) chatPage.findViewById(R.id.et_input);
        assertEquals("[smile]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), DynamicDrawableSpan.class).length);
        chatPage.findViewById(R.id.btn_send).performClick();
        // received is filled by the peer's reader thread; index 0 must hold the emoticon message.
        PageHost.idleUntil(() -> other.received.size() > 0);
        assertEquals("[smile]", other.received.get(0).getJSONObject("DATA").getString("content"));

        // a picture from the album goes through the upload and out as a picture message
        sendPicture(chatPage);
        PageHost.idleUntil(() -> other.received.size() > 1);
        JSONObject picture = other.received.get(1).getJSONObject("DATA");
        // Type 3 is a picture, by the content types that ImPeer.send lists.
        assertEquals(3, picture.getInt("type"));
        // The content is itself a JSON string; its url must point at the API server's files path,
        // and its width of 40 must match the bitmap from photos().
        String url = new JSONObject(picture.getString("content")).getString("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:" + ApiStubServer.DEFAULT_PORT + "/files/"));
        assertEquals(40, new JSONObject(picture.getString("content")).getInt("width"));
        // shown as sent, with the uploaded picture's address (the server's answer may come after the other user has it)
        PageHost.idleUntil(() -> view.adapter.getMessage(view.adapter.getCount() - 1).getMessageState() == 512);
        ChatMessage sent = view.adapter.getMessage(view.adapter.getCount() - 1);
        assertEquals(512, sent.getMessageState());
        assertEquals(url, new JSONObject(sent.getContent()).getString("url"));
        other.close();
    }

    @Test
    public void aSentPictureShownAgainComesFromTheCacheEvenWithTheServerGone() throws Exception {
        // No peer here; only the sender's side is checked.
        final BrivoviaBizActivity chatPage = openChat();
        final ChatView view = ((ChatFragment) chatPage.getCurrentFragment()).getPresenter();
        sendPicture(chatPage);
        // the uploaded picture is kept in the image cache under its address
        PageHost.idleUntil(() -> view.adapter.getCount() > 0 && view.adapter.getMessage(0).getContent().contains("http"));
        final String url = new JSONObject(view.adapter.getMessage(0).getContent()).getString("url");
        // The wait ends once the image loader has a disk cache file for that url.
        PageHost.idleUntil(() -> ImageLoaderSingleton.getInstance().getDiskCacheFile(url) != null);

        // the server goes away and the chat's rows are shown again
        api.stop();
        // Rebinding makes the rows show their pictures again; after a short idle the cached file
        // must still be there.
        view.adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertNotNull(ImageLoaderSingleton.getInstance().getDiskCacheFile(url));
    }

    /**
     * Depth-first search for the first GridView that is shown. Hidden grids are skipped, and the
     * result is null when no grid is shown.
     */
    private static GridView findGrid(View v) {
        if (v instanceof GridView && v.isShown()) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }
}
