/*
 * Robolectric tests of the forum editor, driven through its views. Before each test a stub API
 * server is started with board 9 and its thread 101, user 7 is signed in, and two PNG files are
 * written and served through a fake MediaStore provider. Each test opens the board or the edit
 * page through PageHost, clicks views and waits with PageHost.idleUntil. A page the board starts
 * is followed by taking its intent and building a new BrivoviaBizActivity. tearDown stops the
 * server after each test.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.forum.view.widget.VoteEditWidget;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import jiuyou.gx.R;
import stub.server.ApiStubServer;
import unnamed.ForumServiceLocator;
import unnamed.ForumUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user posts a thread with two pictures from the album and a vote; it shows at the top of the board. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForumEditPageTest {

    /** The device's photo library, as MediaStore answers: one album of the given picture files. */
    public static final class Photos extends ContentProvider {
        /**
         * Picture paths the provider serves. The album query reads files[0], so the array must
         * hold at least one path by then. setUp fills it with two paths before registering the
         * provider.
         */
        public static String[] files = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A non-null projection is taken as the album query. Its six values are placed by
            // position, so they line up only with a six-column projection in the caller's order.
            // The one row holds bucket "1", the name "Camera", the first file and the file count,
            // which is 2 here.
            if (projection != null) {
                MatrixCursor albums = new MatrixCursor(projection);
                albums.addRow(new Object[] {"1", "Camera", 0L, 1, files[0], files.length});
                return albums;
            }
            // The picture query gets one row per file, with ids counted from 1, so lake.png has
            // _id 1 and boat.png has _id 2. Every row is in bucket "1", which puts each picture in
            // the Camera album row.
            MatrixCursor pictures = new MatrixCursor(new String[] {"_id", "_data", "mime_type", "bucket_id"});
            for (int i = 0; i < files.length; i++) {
                pictures.addRow(new Object[] {i + 1, files[i], "image/png", "1"});
            }
            return pictures;
        }

        /**
         * The remaining provider operations do nothing and report null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A new server is started for each test. aSavedDraftStaysWhenItsPostFails stops it early, and
     * tearDown stops it again.
     */
    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
        // Board 9 allows replies, new threads and jpg uploads. openBoard waits for exactly the one
        // thread seeded next, so seeding more threads here breaks that wait.
        ApiSeed.post("forum.board.save", "{\"fid\":9,\"gameId\":0,\"name\":\"Anglers\",\"allowReply\":1,\"allowNewthread\":1,"
                + "\"allowUpload\":\"{\\\"jpg\\\":4096}\",\"urlList\":{\"avatar\":\"http://127.0.0.1/a?u=\"}}");
        ApiSeed.post("forum.thread.save", "{\"tid\":101,\"fid\":9,\"subject\":\"Best bait\",\"author\":5}");
        // The device's storage is mounted (the picture picker keeps its camera file there).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // User 7 matches the uc_id of the draft row in aSavedDraftStaysWhenItsPostFails, which
        // queryDraft(9, 7) looks up.
        PageHost.signIn(7, "sid-7");
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // Both files are written before the provider is registered, so its first query already
        // sees both paths. Files from an earlier test are overwritten.
        Photos.files = new String[] {picture(dir, "lake.png"), picture(dir, "boat.png")};
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes a blank 40x30 ARGB bitmap as a PNG at quality 100 and returns the file's path for the
     * provider's _data column.
     */
    private static String picture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Waits until `from` has started an activity and takes that intent off its queue. It then
     * builds the page created, resumed and visible. The one-element array lets the lambda store
     * the intent it found.
     */
    private static BrivoviaBizActivity follow(Activity from) throws Exception {
        Intent[] intent = new Intent[1];
        PageHost.idleUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("no page opened", intent[0]);
        return Robolectric.buildActivity(BrivoviaBizActivity.class, intent[0]).setup().visible().get();
    }

    /** Board 9, once its one stored thread shows. */
    private static BrivoviaBizActivity openBoard() throws Exception {
        // The h5Params JSON picks board 9. The wait for a count of 1 means thread 101 has loaded,
        // so a new post can be detected when the count reaches 2.
        Bundle args = new Bundle();
        args.putString("h5Params", "{\"fid\":9}");
        BrivoviaBizActivity board = PageHost.open(OtherForumFragment.class.getName(), args);
        NativeForum forum = board.findViewById(R.id.native_forum);
        PageHost.idleUntil(() -> forum.adapter.getCount() == 1);
        return board;
    }

    /** The edit page of thread 101 of board 9, as the thread's page opens it. */
    private static BrivoviaBizActivity editThread() throws Exception {
        CheckPostResult check = new CheckPostResult();
        check.allowUpload = "{\"jpg\":4096}";
        // The upload limit matches the board's jpg 4096 rule, and tid 101 marks the page as an
        // edit of that thread.
        Bundle args = ForumUtils.ForumBundles.newPostBundleWithTid(9, 0, 101, check);
        PostsThread thread = new PostsThread();
        thread.tid = 101;
        thread.subject = "Best bait";
        thread.message = "Use worms";
        // The parcelled thread carries the text the page fills in; editingAThreadShowsItsText
        // expects its message in etContent.
        args.putParcelable("thread", thread);
        return PageHost.open(ForumEditFragment.class.getName(), args);
    }

    @Test
    public void editingAThreadShowsItsText() throws Exception {
        EditText content = editThread().findViewById(R.id.etContent);
        assertEquals("Use worms", content.getText().toString());
    }

    @Test
    public void typedTextSurvivesATripToTheAlbum() throws Exception {
        BrivoviaBizActivity editor = editThread();
        // Kept so the test can check that the same fragment instance, not a new one, is shown
        // after back.
        ForumEditFragment page = (ForumEditFragment) editor.getCurrentFragment();
        ((EditText) editor.findViewById(R.id.etContent)).setText("Use worms and maggots");
        editor.findViewById(R.id.btnPic).performClick();
        PageHost.idleUntil(() -> editor.getCurrentFragment() instanceof LocalAlbumFragment);
        // Back from the album must return to the editor with the typed text still in place.
        editor.onBackPressed();
        PageHost.idleUntil(() -> editor.getCurrentFragment() == page);
        assertEquals("Use worms and maggots", ((EditText) editor.findViewById(R.id.etContent)).getText().toString());
    }

    @Test
    public void textTypedAfterClosingTheEmotionsStillAsksForADraft() throws Exception {
        BrivoviaBizActivity editor = editThread();
        ForumEditFragment page = (ForumEditFragment) editor.getCurrentFragment();
        // Back with nothing changed only closes the emotion selector.
        editor.findViewById(R.id.btnEmotion).performClick();
        // The first back, made with nothing changed, only closes the emotion selector. The second
        // back, after typing, must keep the page and show the draft dialog.
        editor.onBackPressed();
        ((EditText) editor.findViewById(R.id.etContent)).setText("Use worms and maggots");
        editor.onBackPressed();
        // Runs the main looper's pending work so the dialog is showing before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("left without asking to keep the text", editor.getCurrentFragment() == page
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newThreadWithPicturesAndVoteShowsOnTheBoard() throws Exception {
        BrivoviaBizActivity board = openBoard();
        NativeForum forum = board.findViewById(R.id.native_forum);

        // The board's bottom forum button opens the editor in a new activity, which follow picks
        // up.
        board.findViewById(R.id.game_detail_bottom_button_forum).performClick();
        BrivoviaBizActivity editor = follow(board);
        ForumEditFragment page = (ForumEditFragment) editor.getCurrentFragment();

        // Without a title the thread is refused.
        ((EditText) editor.findViewById(R.id.etContent)).setText("Morning on the lake ");
        // Clearing toasts first keeps an earlier toast from passing the check. The latest toast's
        // text is the failure message.
        ShadowToast.reset();
        editor.findViewById(R.id.btn_option_text_right).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(editor.getString(R.string.forum_title_must_2_words)));

        // Two pictures from the album: the picker hands them back as picture tags in the text.
        ((EditText) editor.findViewById(R.id.etTitle)).setText("Lake photos");
        editor.findViewById(R.id.btnPic).performClick();
        PageHost.idleUntil(() -> editor.getCurrentFragment() instanceof LocalAlbumFragment);
        GridView grid = editor.findViewById(R.id.view_image_chooser);
        // One grid cell per provider picture. Clicking positions 0 and 1 picks both, and
        // btn_config hands them back.
        PageHost.idleUntil(() -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        editor.findViewById(R.id.btn_config).performClick();
        // The "[img]2[/img]" tag for the second picture shows that both pictures came back into
        // the content.
        PageHost.idleUntil(() -> editor.getCurrentFragment() == page
                && ((EditText) editor.findViewById(R.id.etContent)).getText().toString().contains("[img]2[/img]"));

        // A vote of two options.
        editor.findViewById(R.id.btnVote).performClick();
        // Each vote row is a RelativeLayout whose first child is the option's EditText. Two rows
        // are filled, for two options.
        VoteEditWidget vote = editor.findViewById(R.id.vote_edit_widget);
        ((EditText) ((RelativeLayout) vote.voteContainer.getChildAt(0)).getChildAt(0)).setText("sunrise");
        ((EditText) ((RelativeLayout) vote.voteContainer.getChildAt(1)).getChildAt(0)).setText("sunset");

        editor.findViewById(R.id.btn_option_text_right).performClick();
        // A count of 2 means the new thread joined 101. Index 0 is the top of the board, where the
        // new thread must appear.
        PageHost.idleUntil(() -> forum.adapter.getCount() == 2);
        Theme posted = (Theme) forum.adapter.getItem(0);
        assertEquals("Lake photos", posted.subject);
        assertEquals(2, posted.imageList.size());
        // A URL on the stub server's /files/ path shows the picture was uploaded there.
        assertTrue(posted.imageList.get(0).asurl, posted.imageList.get(0).asurl.startsWith("http://127.0.0.1:" + ApiStubServer.DEFAULT_PORT + "/files/"));
        assertEquals("sunset", posted.voteDetail.voteInfos.get(1).option);
    }

    @Test
    public void aSavedDraftStaysWhenItsPostFails() throws Exception {
        // A draft the user saved earlier for board 9, as the editor's Save draft writes it.
        ContentValues draft = new ContentValues();
        // The row is inserted straight into draft_list for board 9 and user 7. The editor then
        // opens with its title filled from it.
        draft.put("gameid", 0);
        draft.put("fid", 9);
        draft.put("title", "Lake photos");
        draft.put("content", "Morning on the lake");
        draft.put("images", "{}");
        draft.put("uc_id", 7);
        ForumServiceLocator.getInstance().draftDatabase.getWritableDb().insert("draft_list", null, draft);
        BrivoviaBizActivity board = openBoard();
        board.findViewById(R.id.game_detail_bottom_button_forum).performClick();
        BrivoviaBizActivity editor = follow(board);
        assertEquals("Lake photos", ((EditText) editor.findViewById(R.id.etTitle)).getText().toString());

        // The server can't be reached: the post fails and the draft is kept.
        server.stop();
        ShadowToast.reset();
        editor.findViewById(R.id.btn_option_text_right).performClick();
        PageHost.idleUntil(() -> ShadowToast.showedToast(editor.getString(R.string.post_fail)));
        assertTrue(ShadowToast.showedToast(editor.getString(R.string.post_fail)));
        assertNotNull("the draft was deleted", ForumServiceLocator.getInstance().draftDatabase.queryDraft(9, 7));
    }

    @Test
    public void theAlbumListMarksTheAlbumShown() throws Exception {
        BrivoviaBizActivity board = openBoard();
        board.findViewById(R.id.game_detail_bottom_button_forum).performClick();
        BrivoviaBizActivity page = follow(board);
        page.findViewById(R.id.btnPic).performClick();
        PageHost.idleUntil(() -> page.getCurrentFragment() instanceof LocalAlbumFragment);
        // btn_comm_right opens the album list. A second tap, after a choice, reopens it to show
        // where the check mark moved.
        page.findViewById(R.id.btn_comm_right).performClick();
        ListView albums = page.findViewById(R.id.view_album_selector);
        // all pictures, then the Camera album
        PageHost.idleUntil(() -> albums.getChildCount() == 2);
        assertEquals(View.VISIBLE, albums.getChildAt(0).findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.INVISIBLE, albums.getChildAt(1).findViewById(R.id.iv_check).getVisibility());

        // Choosing the Camera row, then reopening the list, must move the check mark from the
        // all-pictures row to the Camera row.
        albums.performItemClick(albums.getChildAt(1), 1, 1);
        page.findViewById(R.id.btn_comm_right).performClick();
        PageHost.idleUntil(() -> albums.getChildAt(1).findViewById(R.id.iv_check).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, albums.getChildAt(0).findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.VISIBLE, albums.getChildAt(1).findViewById(R.id.iv_check).getVisibility());
    }
}
