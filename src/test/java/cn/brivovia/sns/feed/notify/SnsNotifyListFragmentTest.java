/*
 * Seeds two notifications for user 5 on a local API server, signs that user in, opens the feed
 * page and waits until its new-message tip shows a count of 2. Tapping the tip is expected to
 * start a list page. The test reads that list's rows past any header views and checks two things:
 * the later notification, with contentType 1 and no text, comes first and has a drawable on its
 * summary; the earlier one, with contentType 0, comes second with its text and topic text. Each
 * test runs against a server instance of its own, started in setUp and stopped in tearDown.
 */
package cn.brivovia.sns.feed.notify;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.sns.feed.topiclist.FeedListFragment;

import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** N4: the feed's tip tells of two new notifications; tapped, it opens them: a comment with its text, a like with its mark. */
@RunWith(RobolectricTestRunner.class)
public class SnsNotifyListFragmentTest {

    /**
     * Created anew for every test on the fixed default port, so one server is never shared between
     * tests.
     */
    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        // Started before any page opens, since the pages fetch their data from it during the test.
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedTipOpensTheNewNotifications() throws Exception {
        // Both notifications target ucid 5, the user signed in below; the second has the later
        // createTime and is the one expected at the first data row.
        ApiSeed.post("notify.basic.save", "{\"id\":1,\"ucid\":5,\"type\":1,\"contentType\":0,\"text\":\"Nice picture\",\"createTime\":\"2024-01-02 10:00:00\","
                + "\"userInfo\":{\"ucid\":7,\"name\":\"Bob\"},\"topicId\":\"t1\",\"topicText\":\"my topic\",\"publishType\":1}");
        ApiSeed.post("notify.basic.save", "{\"id\":2,\"ucid\":5,\"type\":1,\"contentType\":1,\"createTime\":\"2024-01-03 10:00:00\","
                + "\"userInfo\":{\"ucid\":8,\"name\":\"Cid\"},\"topicId\":\"t1\",\"topicText\":\"my topic\",\"publishType\":1}");
        // Sign-in comes after seeding and before the feed opens, so the feed is opened as user 5.
        PageHost.signIn(5, "sid5");

        Activity feed = PageHost.open(FeedListFragment.class.getName(), null);
        // Polls until the tip exists, is shown and its count text equals the expected string; the
        // null check covers the first passes before the view is inflated, and contentEquals
        // compares the CharSequence without converting it.
        PageHost.idleUntil(() -> feed.findViewById(R.id.ll_new_msg) != null && feed.findViewById(R.id.ll_new_msg).isShown()
                && "2 messages".contentEquals(((TextView) feed.findViewById(R.id.tv_topic_list_msg_count)).getText()));
        assertEquals("2 messages", ((TextView) feed.findViewById(R.id.tv_topic_list_msg_count)).getText().toString());

        // The page the tip opens is the next one started (the feed's own loads may have started others before).
        shadowOf(feed.getApplication()).clearNextStartedActivities();
        feed.findViewById(R.id.ll_new_msg).performClick();
        // Taken from the next started intent, which after the clear above is the one the tip's
        // click started.
        Activity page = PageHost.follow();
        ListView list = page.findViewById(R.id.list_view);
        // The adapter count includes header and footer views, so with for example 1 header and 1
        // footer the wait ends at a count of 4, that is two real rows.
        PageHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= list.getHeaderViewsCount() + list.getFooterViewsCount() + 2);
        // Position getHeaderViewsCount() is the first data row; building it with a null
        // convertView makes the check independent of what the list has laid out.
        View like = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Cid", ((TextView) like.findViewById(R.id.title)).getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable; the like row has no text, so the
        // mark is the only sign of its type.
        assertNotNull("like mark", ((TextView) like.findViewById(R.id.summary)).getCompoundDrawables()[0]);
        View comment = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("Bob", ((TextView) comment.findViewById(R.id.title)).getText().toString());
        assertEquals("Nice picture", ((TextView) comment.findViewById(R.id.summary)).getText().toString());
        assertEquals("my topic", ((TextView) comment.findViewById(R.id.tv_excerpt)).getText().toString());
    }
}
