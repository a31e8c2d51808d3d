/*
 * Seeds three favourites on the stub server, opens the favourites page through its framework
 * message, and waits until its topic list holds two rows and its article list holds one. The
 * message only records an activity start, so the test idles the main looper, takes the started
 * intent and builds BrivoviaBizActivity from it by hand. Both list fragments come from the page's
 * createFragment, and their adapters are then read for row count and rendered text.
 */
package cn.brivovia.sns.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;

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
import static org.robolectric.Shadows.shadowOf;

/** My favourites, as the Me tab opens them: the saved topics and the saved articles, each in its tab. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {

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
    public void savedTopicsAndArticlesShowInTheirTabs() throws Exception {
        // The two entries with resourceType 1 are expected in the topics tab, and the one with 2
        // in the articles tab.
        ApiSeed.post("user.favorites.save", "{\"favoriteId\":\"fa1\",\"resourceType\":1,\"resourceId\":\"t1\",\"summary\":\"saved topic\","
                + "\"authorInfo\":{\"authorId\":7,\"name\":\"Ann\"},\"ext\":{\"publishType\":1}}");
        // publishType 3 with shareInfo is expected to render its shareTitle in the row's share
        // title view.
        ApiSeed.post("user.favorites.save", "{\"favoriteId\":\"fa2\",\"resourceType\":1,\"resourceId\":\"t2\",\"summary\":\"saved share\","
                + "\"authorInfo\":{\"authorId\":8,\"name\":\"Bob\"},\"ext\":{\"publishType\":3,\"shareInfo\":{\"shareTitle\":\"Shared game\"}}}");
        ApiSeed.post("user.favorites.save", "{\"favoriteId\":\"fa3\",\"resourceType\":2,\"resourceId\":\"a1\",\"title\":\"Article one\",\"summary\":\"about games\"}");

        FrameworkFacade.getInstance().getEnvironment().sendMessage("favorite_enter_favorite_fragment", new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        // The application shadow records the message's activity start instead of running it, so
        // the intent is picked up here and the activity is built from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BrivoviaBizActivity host = Robolectric.buildActivity(BrivoviaBizActivity.class, intent).setup().get();
        FavoriteFragment page = (FavoriteFragment) host.getCurrentFragment();
        // Tab indices 0 and 2 give the topics and articles fragments.
        final FeedFavoriteFragment topics = (FeedFavoriteFragment) page.createFragment(0);
        final ArticleFavoriteFragment articles = (ArticleFavoriteFragment) page.createFragment(2);
        // Selects the articles tab before the wait, which needs both lists filled.
        page.mViewPager.setCurrentItem(2);

        PageHost.idleUntil(() -> topics.listPresenter.adapter.getCount() == 2 && articles.listPresenter.adapter.getCount() == 1);
        assertEquals(2, topics.listPresenter.adapter.getCount());
        // Row 1 is the second seeded topic, so the test expects the server to return favourites in
        // the order they were saved.
        View share = topics.listPresenter.adapter.getView(1, null, topics.getListView());
        assertEquals("Shared game", ((TextView) share.findViewById(R.id.tv_topic_item_share_title)).getText().toString());
        assertEquals(1, articles.listPresenter.adapter.getCount());
        View article = articles.listPresenter.adapter.getView(0, null, articles.getListView());
        assertEquals("Article one", ((TextView) article.findViewById(R.id.tx_title)).getText().toString());
    }
}
