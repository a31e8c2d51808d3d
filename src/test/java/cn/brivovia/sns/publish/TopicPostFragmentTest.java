/*
 * Drives posting a topic end to end: user 5 is seeded and signed in, the user's own feed list is
 * opened, and its empty-state button leads to the topic editor. Two small PNG files written in
 * setUp are served by a test content provider under the MediaStore authority, so the album page
 * lists them. The test adds both through the picture grid's menu, confirms, and expects the grid
 * to hold two pictures plus the add cell. Pressing the right title button posts the topic. The
 * feed fragment held from before is then polled until it shows one topic whose photo addresses
 * start with the local server's file path.
 */
package cn.brivovia.sns.publish;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.forum.fragment.ForumEditPageTest;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;
import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

import java.io.File;
import java.io.FileOutputStream;

import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * N3: from my empty feed, "I'm going to have one" opens the topic editor; a text with two album pictures is posted:
 * the pictures are uploaded, the topic reaches the stand-in and shows in my feed with them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicPostFragmentTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
        // External storage must read as mounted so getExternalFilesDir hands back a directory the
        // pictures can be written to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // The two paths go into a static field of the provider class before the provider is
        // registered, so the album sees them when it is opened later.
        ForumEditPageTest.Photos.files = new String[] {picture(dir, "sea.png"), picture(dir, "hill.png")};
        Robolectric.setupContentProvider(ForumEditPageTest.Photos.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes a 40 by 30 ARGB_8888 bitmap as a PNG and returns its path; try-with-resources closes
     * the stream even if compress throws.
     */
    private static String picture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void textWithTwoPicturesShowsInMyFeed() throws Exception {
        ApiSeed.post("user.basic.save", "{\"ucid\":5,\"basic\":{\"userName\":\"Ann\"}}");
        PageHost.signIn(5, "sid5");

        Bundle args = new Bundle();
        args.putLong("ucid", 5);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("sns_feed_enter_user_feed_list_fragment", args);
        BrivoviaBizActivity feedHost = PageHost.follow();
        // Kept for the whole test: after posting, its adapter is what the final wait polls.
        UserFeedListFragment feed = (UserFeedListFragment) feedHost.getCurrentFragment();
        // The empty button is shown once the list has loaded empty, so the click waits for it.
        PageHost.idleUntil(() -> feedHost.findViewById(R.id.empty_button) != null && feedHost.findViewById(R.id.empty_button).isShown());
        feedHost.findViewById(R.id.empty_button).performClick();

        BrivoviaBizActivity editor = PageHost.follow();
        TopicPostFragment post = (TopicPostFragment) editor.getCurrentFragment();
        ((EditText) editor.findViewById(R.id.et_content)).setText("Two views from the walk");
        GridView pictures = editor.findViewById(R.id.tgv_image_select);
        // With no picture picked the grid has a single child, the add cell.
        PageHost.idleUntil(() -> pictures.getChildCount() == 1);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        // Tapping the add cell opens a menu dialog; its ListView is located by type with find,
        // walking down from the decor view.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView choices = find(menu.getWindow().getDecorView(), ListView.class);
        // Row 1 of the menu is the choice that leads to the local album page, as the wait below
        // expects.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        PageHost.idleUntil(() -> editor.getCurrentFragment() instanceof cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment);
        GridView album = editor.findViewById(R.id.view_image_chooser);
        // Two children, one per file the provider serves.
        PageHost.idleUntil(() -> album.getChildCount() == 2);
        album.performItemClick(album.getChildAt(0), 0, 0);
        album.performItemClick(album.getChildAt(1), 1, 1);
        // btn_config confirms the choice; the wait checks both that the editor fragment is current
        // again and that the grid grew from 1 to 3.
        editor.findViewById(R.id.btn_config).performClick();
        PageHost.idleUntil(() -> editor.getCurrentFragment() == post && pictures.getAdapter().getCount() == 3);
        assertEquals("two pictures and the add cell", 3, pictures.getAdapter().getCount());

        // Posting is expected to upload the pictures, so the stored photos checked below are
        // server addresses rather than the local file paths.
        editor.findViewById(R.id.btn_option_text_right).performClick();
        PageHost.idleUntil(() -> feed.listPresenter.adapter.getCount() == 1);
        TopicInfo shown = (TopicInfo) feed.listPresenter.adapter.getItem(0);
        assertEquals("Two views from the walk", shown.getText());
        assertEquals(2, shown.getPhotos().size());
        // The photo address itself is the failure message, so a mismatch prints what was stored.
        assertTrue(shown.getPhotos().get(0), shown.getPhotos().get(0).startsWith("http://127.0.0.1:" + ApiStubServer.DEFAULT_PORT + "/files/"));
    }

    /**
     * Depth-first search returning the first view of the given type, the root included; a leaf
     * that is not a ViewGroup skips the loop through the instanceof test, and null is returned
     * when nothing matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
