/*
 * Seeds two friends and two follow records, one of which follows a different user, then opens the
 * IM home page and checks the friends list and the fans count. The fans entry then opens the fans
 * list, where only the follower of 1001 may appear. Every check waits first, because both lists
 * fill asynchronously from the API stub.
 */
package cn.brivovia.im.biz.friend;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;
import cn.brivovia.im.biz.relationship.FansListFragment;

import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;

import static org.junit.Assert.assertEquals;

/** M6: the friends tab lists the user's friends; its fans entry counts and opens the fans of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class FriendListTest {
    private ApiStubServer api;
    private ImStubServer im;

    @Before
    public void setUp() throws Exception {
        api = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        api.start();
        im = new ImStubServer(ImStubServer.DEFAULT_PORT);
        im.start();
    }

    @After
    public void tearDown() {
        im.stop();
        api.stop();
    }

    @Test
    public void friendsAndFansOfTheSignedInUserShow() throws Exception {
        PageHost.signIn(1001, "sid-a");
        ApiSeed.post("relation.friend.save", "{\"targetUcid\":1001,\"ucid\":3003,\"userName\":\"Zoe\"}");
        ApiSeed.post("relation.friend.save", "{\"targetUcid\":1001,\"ucid\":3004,\"userName\":\"Adam\"}");
        ApiSeed.post("relation.follow.save", "{\"targetUcid\":1001,\"ucid\":2002,\"userName\":\"Fan Two\"}");
        // This follow targets 4004, not the signed-in user, so it must count neither in the fans
        // badge nor in the fans list.
        ApiSeed.post("relation.follow.save", "{\"targetUcid\":4004,\"ucid\":2003,\"userName\":\"Not mine\"}");

        BrivoviaBizActivity host = PageHost.open(IMHomeFragment.class.getName(), new Bundle());
        IMHomeFragment home = (IMHomeFragment) host.getCurrentFragment();
        // Switches the home page's pager to index 1, where the friends list is.
        IMHomeFragment.getViewPager(home).setCurrentItem(1);
        final ListView friends = (ListView) host.findViewById(R.id.lv_friend_list);
        PageHost.idleUntil(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 3);
        assertEquals(3, friends.getAdapter().getCount()); // the header and two friends, A before Z
        // Item 1 is the first friend after the header, and Adam must sort before Zoe even though
        // Zoe was seeded first.
        assertEquals("Adam", ((cn.brivovia.im.biz.friend.model.pojo.FriendInfo) friends.getAdapter().getItem(1)).getName());
        // The fans entry counts the users who follow the signed-in user.
        TextView fansCount = host.findViewById(R.id.rl_fans_item).findViewById(R.id.tv_count);
        PageHost.idleUntil(() -> fansCount.getVisibility() == View.VISIBLE);
        // The expected text is built from the same format resource with a count of 1, so the check
        // does not depend on the wording.
        assertEquals(host.getString(R.string.fans_or_follow_count, 1), fansCount.getText().toString());

        host.findViewById(R.id.rl_fans_item).performClick();
        BrivoviaBizActivity fansHost = PageHost.follow();
        final FansListFragment fans = (FansListFragment) fansHost.getCurrentFragment();
        final ListView list = (ListView) fansHost.findViewById(R.id.list_view);
        // the list's footer counts in its adapter: wait for the fans themselves
        PageHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        // Subtracting the footer count leaves only the real fans: one here, which shows the follow
        // of 4004 was left out.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("Fan Two", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
    }
}
