/*
 * Seeds user 5 and a set of recommended tag categories, launches the app to its home screen, signs
 * in, and goes through the user-center tab to the user's own page. With no tags stored, that page
 * is expected to start the hobby guide, whose activity is built from the next started intent. The
 * guide's container holds a title view and a tag row per category, four children for the two
 * seeded categories. The test picks one tag from each, saves, and checks on the server that both
 * are kept in pick order. After the guide is torn down, the user's page is polled until both tag
 * texts appear somewhere in its tag container.
 */
package cn.brivovia.sns.user.hobby;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.sns.user.hobby.pages.HobbyGuideFragment;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N8: my home page, with no tags yet, opens the hobby guide: the stored categories show with their tags; two picked
 * and saved are kept by the stand-in as my tags and show on my page.
 */
@RunWith(RobolectricTestRunner.class)
public class HobbyGuideFragmentTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void guideShowsCategoriesAndSavesPickedTags() throws Exception {
        ApiSeed.post("user.basic.save", "{\"ucid\":5,\"basic\":{\"userName\":\"Ann\"}}");
        // Two categories, the first with two tags and the second with one; each tag carries its
        // category's type.
        ApiSeed.post("profile.tag.save", "{\"type\":0,\"recommendList\":[{\"type\":1,\"description\":\"Games\",\"tagList\":[{\"tag\":\"Puzzles\",\"type\":1},"
                + "{\"tag\":\"Racing\",\"type\":1}]},{\"type\":2,\"description\":\"Music\",\"tagList\":[{\"tag\":\"Jazz\",\"type\":2}]}]}");
        Activity home = LaunchApp.startToHome();
        // Sign-in comes after the home activity starts and before the user-center tab is opened.
        PageHost.signIn(5, "sid5");
        home.findViewById(R.id.rbBottomUserCenter).performClick();
        PageHost.idleUntil(() -> home.findViewById(R.id.user_info) != null);
        home.findViewById(R.id.user_info).performClick();
        Activity myPage = PageHost.follow();

        // My page, finding no tags, starts the guide.
        PageHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The intent is only peeked in the wait and taken once it is there, so
        // getNextStartedActivity is never called while nothing has started.
        ActivityController<BrivoviaBizActivity> guidePage = Robolectric.buildActivity(BrivoviaBizActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        HobbyGuideFragment guide = (HobbyGuideFragment) guidePage.get().getCurrentFragment();
        ViewGroup categories = guide.getView().findViewById(R.id.ll_normal_tag_container);
        // Four children: for each category a title view, then a row of its tags, so index 1 holds
        // the first category's tags and index 3 the second's.
        PageHost.idleUntil(() -> categories.getChildCount() == 4);
        assertEquals("Games", ((TextView) categories.getChildAt(0).findViewById(R.id.tv_normal_tag_title)).getText().toString());
        ViewGroup games = (ViewGroup) categories.getChildAt(1);
        ViewGroup music = (ViewGroup) categories.getChildAt(3);
        assertEquals("Racing", ((TextView) games.getChildAt(1)).getText().toString());

        // Picks the second tag of the first category and the first tag of the second.
        games.getChildAt(1).performClick();
        music.getChildAt(0).performClick();
        TextView save = guide.getView().findViewById(R.id.btn_save);
        // The save button counts the picked tags: 2 after these two clicks.
        assertEquals("Save (2)", save.getText().toString());
        save.performClick();
        // Saving is expected to finish the guide; the server is read only afterwards, once the
        // tags have been sent.
        PageHost.idleUntil(() -> guidePage.get().isFinishing());
        JSONArray kept = ApiSeed.post("user.hobby.listTag", "{\"ucid\":5}").getJSONObject("data").getJSONArray("selectedList");
        assertEquals(2, kept.length());
        // Kept in the order picked: the first category's tag, then the second's.
        assertEquals("Racing", kept.getJSONObject(0).getString("tag"));
        assertEquals("Jazz", kept.getJSONObject(1).getString("tag"));

        // The guide ends; my page shows the tags' categories.
        guidePage.pause().stop().destroy();
        ViewGroup myTags = myPage.findViewById(R.id.ll_tag_container);
        PageHost.idleUntil(() -> holds(myTags, "Racing") && holds(myTags, "Jazz"));
        assertTrue(holds(myTags, "Racing") && holds(myTags, "Jazz"));
    }

    /**
     * Depth-first check of whether v or any descendant is a TextView whose text equals the given
     * string; a leaf that is not a ViewGroup skips the loop through the instanceof test.
     */
    private static boolean holds(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (holds(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
