package cn.brivovia.sns.feed.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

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

/** A user opens a topic (as the SNS controller starts it) and sees the topic's comments from the server. */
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
        ApiSeed.post("topic.comment.add", "{\"topicId\":\"t9\",\"id\":\"c3\",\"text\":\"elsewhere\"}");

        Bundle args = new Bundle();
        args.putString("topicId", "t1");
        FrameworkFacade.getInstance().getEnvironment().sendMessage("sns_feed_enter_detail_fragment", args);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BrivoviaBizActivity host = Robolectric.buildActivity(BrivoviaBizActivity.class, intent).setup().get();
        TopicDetailFragment page = (TopicDetailFragment) host.getCurrentFragment();

        long end = System.currentTimeMillis() + 10000;
        while (page.listPresenter.adapter.getCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, page.listPresenter.adapter.getCount());
        assertEquals("first", ((TopicComment) page.listPresenter.adapter.getItem(0)).getText());
        assertEquals("second", ((TopicComment) page.listPresenter.adapter.getItem(1)).getText());
        assertEquals("hello", page.detailModel.data.getTopic().getText());
        assertTrue(server.getRequestCount() > 4);
    }
}
