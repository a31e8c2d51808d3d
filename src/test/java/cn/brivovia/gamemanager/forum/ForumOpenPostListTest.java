package cn.brivovia.gamemanager.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.genericframework.ui.BaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A forum link that names only the forum id: its game is looked up on the server and the game's forum tab opens. */
@RunWith(RobolectricTestRunner.class)
public class ForumOpenPostListTest {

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
    public void forumIdOpensTheForumTabOfItsGame() throws Exception {
        ApiSeed.post("forum.board.save", "{\"fid\":7,\"gameId\":123,\"starUcid\":0}");
        ApiSeed.post("forum.board.save", "{\"fid\":8,\"gameId\":456,\"starUcid\":0}");

        // The link is followed from a page on screen, which starts the game page's host activity.
        BaseActivity shown = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("fid", 7);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("forum_open_post_list", args);

        Intent intent = null;
        long end = System.currentTimeMillis() + 10000;
        while (intent == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(shown).getNextStartedActivity();
        }
        assertNotNull("no page opened", intent);
        Class<? extends BaseActivity> hostClass = Class.forName(intent.getComponent().getClassName()).asSubclass(BaseActivity.class);
        BaseActivity host = Robolectric.buildActivity(hostClass, intent).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        BaseFragment page = (BaseFragment) host.getCurrentFragment();
        assertTrue(page instanceof GameDetailNativePage);
        assertEquals(123, page.getBundleArguments().getInt("gameId"));
        assertEquals("zq_forum", page.getBundleArguments().getString("tabTag"));
    }
}
