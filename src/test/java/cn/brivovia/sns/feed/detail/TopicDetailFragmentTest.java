/*
 * Seeds a topic, its comments and one comment on another topic, signs in, and opens the detail
 * page through the feed's message. The page loads in the background, so each check first polls the
 * main looper, with a ten-second limit, until the list or the server reaches the expected count.
 * Comment sending is checked on the server's stored list via ApiSeed and then on the page's
 * adapter. Each test ends the activity through its controller.
 */
package cn.brivovia.sns.feed.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N2: a user opens a topic (as the SNS controller starts it) and sees its comments from the server; an empty comment is not sent, a new one joins the stored ones. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailFragmentTest {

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
    public void openedTopicShowsItsComments() throws Exception {
        ApiSeed.post("topic.basic.save", "{\"topicId\":\"t1\",\"detail\":{\"id\":\"t1\",\"text\":\"hello\",\"commentCount\":2,\"author\":{\"ucid\":5,\"nickName\":\"Bo\"}}}");
        ApiSeed.post("topic.comment.add", "{\"topicId\":\"t1\",\"id\":\"c1\",\"text\":\"first\"}");
        ApiSeed.post("topic.comment.add", "{\"topicId\":\"t1\",\"id\":\"c2\",\"text\":\"second\"}");
        // This comment belongs to t9, so it must not appear on t1's page, which should count two
        // comments, not three.
        ApiSeed.post("topic.comment.add", "{\"topicId\":\"t9\",\"id\":\"c3\",\"text\":\"elsewhere\"}");

        // Signs in before the page opens, so the page's requests go out signed in.
        PageHost.signIn(6, "sid6");
        org.robolectric.android.controller.ActivityController<BrivoviaBizActivity> controller = openTopic();
        BrivoviaBizActivity host = controller.get();
        TopicDetailFragment page = (TopicDetailFragment) host.getCurrentFragment();

        long end = System.currentTimeMillis() + 10000;
        // The sleep lets background loading run and the idle delivers its results. On timeout the
        // count assertion below fails.
        while (page.listPresenter.adapter.getCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, page.listPresenter.adapter.getCount());
        assertEquals("first", ((TopicComment) page.listPresenter.adapter.getItem(0)).getText());
        assertEquals("second", ((TopicComment) page.listPresenter.adapter.getItem(1)).getText());
        // The topic body comes from the detail model, which is loaded separately from the
        // comments.
        assertEquals("hello", page.detailModel.data.getTopic().getText());
        // More than four requests must reach the server while the page loads.
        assertTrue(server.getRequestCount() > 4);

        // The comment bar: an empty comment is not sent; a new one joins the stored comments.
        android.widget.EditText input = host.findViewById(R.id.et_input);
        // Sends with the input still empty; the server's list for t1 must stay at two.
        host.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // ApiSeed reads the stored comments straight from the stub server, not from the page.
        assertEquals(2, ApiSeed.post("topic.comment.getList", "{\"topicId\":\"t1\"}").getJSONObject("data").getJSONArray("list").length());
        input.setText("third");
        host.findViewById(R.id.btn_send).performClick();
        end = System.currentTimeMillis() + 10000;
        // Polls the server rather than the page until the third comment is stored.
        while (ApiSeed.post("topic.comment.getList", "{\"topicId\":\"t1\"}").getJSONObject("data").getJSONArray("list").length() < 3
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        org.json.JSONArray stored = ApiSeed.post("topic.comment.getList", "{\"topicId\":\"t1\"}").getJSONObject("data").getJSONArray("list");
        assertEquals(3, stored.length());
        assertEquals("first", stored.getJSONObject(0).getString("text"));
        // Stored order is kept: the new comment is appended after the seeded ones.
        assertEquals("third", stored.getJSONObject(2).getString("text"));
        // The page's list then has to show the new comment as well.
        cn.brivovia.gamemanager.PageHost.idleUntil(() -> page.listPresenter.adapter.getCount() == 3);
        assertEquals(3, page.listPresenter.adapter.getCount());
        // Takes the activity through pause, stop and destroy so it is torn down before the server
        // stops.
        controller.pause().stop().destroy();
    }

    @Test
    public void openingATopicKeepsTheChosenCommentOrder() throws Exception {
        ApiSeed.post("topic.basic.save", "{\"topicId\":\"t1\",\"detail\":{\"id\":\"t1\",\"text\":\"hello\",\"commentCount\":1,\"author\":{\"ucid\":5,\"nickName\":\"Bo\"}}}");
        ApiSeed.post("topic.comment.add", "{\"topicId\":\"t1\",\"id\":\"c1\",\"text\":\"first\"}");
        PageHost.signIn(6, "sid6");
        // The user chose newest first earlier (the sort menu keeps it so).
        unnamed.FeedCommentHelper.setCommentOrder(2);
        org.robolectric.android.controller.ActivityController<BrivoviaBizActivity> controller = openTopic();
        TopicDetailFragment page = (TopicDetailFragment) controller.get().getCurrentFragment();
        // Waits for both the comment list and the topic's author, so the page has finished its
        // loads before the order is read back.
        PageHost.idleUntil(() -> page.listPresenter.adapter.getCount() == 1 && page.detailModel.data.getTopic().getAuthor() != null);
        assertEquals(1, page.listPresenter.adapter.getCount());
        // Opening the page must leave the chosen order at 2.
        assertEquals(2, unnamed.FeedCommentHelper.getCommentOrder());
        controller.pause().stop().destroy();
    }

    /** Opens topic t1's detail page the way the feed does, by its message; the page's host is shown. */
    private static org.robolectric.android.controller.ActivityController<BrivoviaBizActivity> openTopic() {
        // Only topicId t1 is passed; the page loads everything else itself.
        Bundle args = new Bundle();
        args.putString("topicId", "t1");
        FrameworkFacade.getInstance().getEnvironment().sendMessage("sns_feed_enter_detail_fragment", args);
        // Idling runs the message's handling, which records an activity start on the application
        // shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // visible() also shows the activity's window, so the test can click its comment bar.
        return Robolectric.buildActivity(BrivoviaBizActivity.class, intent).setup().visible();
    }
}
