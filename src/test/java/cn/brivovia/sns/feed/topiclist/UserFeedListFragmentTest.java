/*
 * Seeds three topics on the server, two for ucid 42 and one for ucid 43, then sends the framework
 * message that opens a user's feed list with ucid 42 in its arguments. The message starts an
 * activity rather than returning one. The test therefore idles the main looper, takes the next
 * started intent and builds the host activity from it. It then polls the page's adapter for up to
 * ten seconds and expects exactly the two topics of user 42, in seeded order.
 */
package cn.brivovia.sns.feed.topiclist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** From a user's home page: the user's own topics, loaded from the server for that user only. */
@RunWith(RobolectricTestRunner.class)
public class UserFeedListFragmentTest {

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
    public void userFeedListShowsThatUsersTopics() throws Exception {
        ApiSeed.post("topic.user.save", "{\"ucid\":42,\"id\":\"t1\",\"text\":\"mine one\",\"createTime\":\"2024-01-02 10:00:00\",\"author\":{\"ucid\":42}}");
        ApiSeed.post("topic.user.save", "{\"ucid\":42,\"id\":\"t2\",\"text\":\"mine two\",\"createTime\":\"2024-01-03 10:00:00\",\"author\":{\"ucid\":42}}");
        // Belongs to another user, so a count of exactly 2 shows the list holds ucid 42's topics
        // only.
        ApiSeed.post("topic.user.save", "{\"ucid\":43,\"id\":\"t3\",\"text\":\"someone else\",\"author\":{\"ucid\":43}}");

        Bundle args = new Bundle();
        // Stored as a long under "ucid"; the page is expected to read the user from these
        // arguments.
        args.putLong("ucid", 42);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("sns_feed_enter_user_feed_list_fragment", args);
        // Runs the posted work that handles the message before the started intent is read; without
        // it getNextStartedActivity could still return null.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BrivoviaBizActivity host = Robolectric.buildActivity(BrivoviaBizActivity.class, intent).setup().get();
        UserFeedListFragment page = (UserFeedListFragment) host.getCurrentFragment();

        // A real-time deadline, since the load comes back from the local server; sleeping 20 ms
        // and then idling lets its result be posted and handled on the main looper.
        long end = System.currentTimeMillis() + 10000;
        while (page.listPresenter.adapter.getCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, page.listPresenter.adapter.getCount());
        assertEquals("mine one", ((TopicInfo) page.listPresenter.adapter.getItem(0)).getText());
        assertEquals("mine two", ((TopicInfo) page.listPresenter.adapter.getItem(1)).getText());
    }
}
