/*
 * Opens the feed page under Robolectric against an ApiStubServer and reaches its two tab fragments
 * through the pager adapter's fragments array. The first test seeds two topics and answers the
 * location request that each tab's load waits on. It then checks the all tab's rows and the
 * followed tab's empty-state hint. The second test checks that destroying the page removes the
 * followed tab from TopicModel's listeners.
 */
package cn.brivovia.sns.feed.topiclist;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.concurrent.TimeUnit;

import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stub.server.ApiStubServer;
import unnamed.FeedPagerAdapter;
import unnamed.TopicModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed page, as the favourites' "go to see feeds" opens it: the all tab shows the stored topics; the followed tab, with nobody followed, asks to follow people. */
@RunWith(RobolectricTestRunner.class)
public class FeedListFragmentTest {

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
    public void allTabShowsTopicsAndFollowedTabAsksToFollow() throws Exception {
        ApiSeed.post("feed.basic.save", "{\"id\":\"f1\",\"type\":0,\"publishType\":1,\"createTime\":\"2024-01-02 10:00:00\",\"text\":\"first topic\",\"author\":{\"ucid\":7,\"name\":\"Ann\"}}");
        // The second topic has publishType 3 and a shareInfo title, which its row must show.
        ApiSeed.post("feed.basic.save", "{\"id\":\"f2\",\"type\":0,\"publishType\":3,\"createTime\":\"2024-01-03 10:00:00\",\"text\":\"second topic\",\"author\":{\"ucid\":8,\"name\":\"Bob\"},"
                + "\"shareInfo\":{\"shareTitle\":\"A game\"}}");

        BrivoviaBizActivity host = PageHost.open(FeedListFragment.class.getName(), null);
        FeedListFragment page = (FeedListFragment) host.getCurrentFragment();
        // Index 0 of the adapter's fragments is the all tab and index 1 is the followed tab.
        final FeedListSubFragment all = (FeedListSubFragment) ((FeedPagerAdapter) FeedListFragment.getFeedViewPager(page).getAdapter()).fragments[0];
        final FeedListSubFragment followed = (FeedListSubFragment) ((FeedPagerAdapter) FeedListFragment.getFeedViewPager(page).getAdapter()).fragments[1];
        final Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.5);
        here.setLongitude(114.3);
        final LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled so that simulateLocation can answer the page's request.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // The pull-to-refresh asks for the location first; the system answers it.
        PageHost.idleUntil(() -> {
            // The location is sent again on every poll because the request may only be registered
            // after some looper time. Idling 20 ms between attempts lets posted work run.
            shadowOf(locations).simulateLocation(here);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return all.dataLoader.adapter.getCount() >= 2;
        });
        // The wait accepted two or more rows, and exactly two must be present.
        assertEquals(2, all.dataLoader.adapter.getCount());
        // Row 0 must be Ann's topic and row 1 the second topic, the one with the share title.
        assertEquals("Ann", ((TopicInfo) all.dataLoader.adapter.getItem(0)).getAuthor().getName());
        assertEquals("second topic", ((TopicInfo) all.dataLoader.adapter.getItem(1)).getText());
        // A row built with a null convertView for the shared topic must show shareInfo's title.
        android.view.View row = all.dataLoader.adapter.getView(1, null, all.dataLoader.view.getListView());
        assertEquals("A game", ((TextView) row.findViewById(R.id.tv_topic_item_share_title)).getText().toString());

        // Switching to the followed tab starts that tab's own load, which again waits for a
        // location.
        FeedListFragment.getFeedViewPager(page).setCurrentItem(1);
        final String hint = page.getString(R.string.sns_attention_to_more_people);
        PageHost.idleUntil(() -> {
            shadowOf(locations).simulateLocation(here);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // stateView may still be null until the tab's view exists. GENERAL is the state
            // checked for the tab with nobody followed.
            return followed.stateView != null && followed.stateView.getState() == NGStateView.ViewState.GENERAL;
        });
        // The general view's text must be the string that asks the user to follow more people.
        assertEquals(hint, ((TextView) followed.stateView.getGeneralView().findViewById(R.id.tap_to_retry)).getText().toString());
    }

    @Test
    public void closedPageLeavesNoTabInTheTopicModel() throws Exception {
        // The page is started through the framework, and followController keeps the controller so
        // the test can destroy the page later.
        FrameworkFacade.getInstance().getEnvironment().startFragment(FeedListFragment.class.getName(), null);
        ActivityController<BrivoviaBizActivity> controller = PageHost.followController();
        FeedListFragment page = (FeedListFragment) controller.get().getCurrentFragment();
        FeedListSubFragment followed = (FeedListSubFragment) ((FeedPagerAdapter) FeedListFragment.getFeedViewPager(page).getAdapter()).fragments[1];
        // While the page is open, the followed tab is among TopicModel's listeners.
        assertTrue(TopicModel.getInstance().listeners.contains(followed));

        // Destroying the activity must unregister the tab, or TopicModel would keep notifying a
        // closed fragment.
        controller.pause().stop().destroy();
        assertFalse("the closed follow tab still gets topic changes", TopicModel.getInstance().listeners.contains(followed));
    }
}
