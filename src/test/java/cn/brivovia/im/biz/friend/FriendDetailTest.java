/*
 * Covers a friend's chat settings page and the friend's own page, with the API and IM stubs
 * running. Tests reach the settings through the chat header's right button, toggle do-not-disturb
 * or pin, and check each result in the view, in an in-app cache such as DisturbBlockManager or
 * FollowCache, and in records read back from the API stub through ApiSeed. Helpers build the
 * shared steps: openChatWithBob waits for the title, openChatWithFollowedBob adds a follow and
 * waits for its sync, openPin waits for the pin toggle's listener, and openMenu with indexOf finds
 * popup items by label.
 */
package cn.brivovia.im.biz.friend;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.DialogButtons;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;

import jiuyou.gx.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;
import unnamed.DisturbBlockManager;
import unnamed.FollowCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

/**
 * M7/M8: a friend's chat settings page (from the chat page's header) shows the friend and sets do-not-disturb on and
 * off; from it the friend's own page blocks him (More, Block, confirm), and its menu then offers to unblock.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendDetailTest {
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
    public void friendDetailSetsDisturbanceAndBlocksTheFriend() throws Exception {
        BrivoviaBizActivity host = openChatWithFollowedBob();
        host.findViewById(R.id.btn_option_icon_right).performClick();
        BrivoviaBizActivity detailHost = PageHost.follow();
        // The settings page shows the seeded user name.
        assertEquals("Bob", ((TextView) detailHost.findViewById(R.id.friend_detail_nickname)).getText().toString());

        assertEquals(View.VISIBLE, detailHost.findViewById(R.id.layout_disturb).getVisibility()); // 1001 follows 2002
        // The row, not the toggle, takes the click; the toggle is read after idling so it shows
        // what the click's handler set.
        detailHost.findViewById(R.id.layout_disturb).performClick();
        ToggleButton disturb = (ToggleButton) detailHost.findViewById(R.id.friend_chat_detail_toggole_no_disturb);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(disturb.isChecked());
        // Turning it on records 2002 in DisturbBlockManager under type 2.
        assertTrue(DisturbBlockManager.getInstance(BrivoViaClientApplication.getInstance()).isBlockedById(2, 2002));
        // The wait lasts until friend.basic.get returns data, and only then is msgReceiveType read
        // from the stored record.
        PageHost.idleUntil(() -> ApiSeed.post("friend.basic.get", "{\"ucid\":2002}").optJSONObject("data") != null);
        JSONObject stored = ApiSeed.post("friend.basic.get", "{\"ucid\":2002}").getJSONObject("data");
        assertEquals(2, stored.getInt("msgReceiveType"));
        // A second click turns it off, clearing both the toggle and the manager's entry.
        detailHost.findViewById(R.id.layout_disturb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(disturb.isChecked());
        assertFalse(DisturbBlockManager.getInstance(BrivoViaClientApplication.getInstance()).isBlockedById(2, 2002));

        // friend_detail opens the friend's own page; its name is awaited before the menu is used.
        detailHost.findViewById(R.id.friend_detail).performClick();
        BrivoviaBizActivity page = PageHost.follow();
        PageHost.idleUntil(() -> "Bob".contentEquals(((TextView) page.findViewById(R.id.info_name)).getText()));
        ListView menu = openMenu(page);
        int block = indexOf(menu, "Add to blacklist");
        // The row view passed in is built by getView, so the click does not wait on the popup
        // list's layout.
        menu.performItemClick(menu.getAdapter().getView(block, null, menu), block, block);
        PageHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming with the "Blacklisted user" button sends the block; the wait then polls the
        // stub's blacklist until it holds one entry.
        DialogButtons.press(ShadowDialog.getLatestDialog(), "Blacklisted user");
        PageHost.idleUntil(() -> blocks() == 1);
        assertEquals(1, blocks()); // kept by the stand-in as 1001's block of 2002
        shadowOf(Looper.getMainLooper()).idle();
        // A menu opened again after the block must offer the unblock item.
        assertTrue(indexOf(openMenu(page), "Remove from blacklist") >= 0);
    }

    @Test
    public void aNewNameSeenOnTheFriendsPageRetitlesTheChat() throws Exception {
        PageHost.signIn(1001, "sid-a");
        ApiSeed.post("user.basic.save", "{\"ucid\":2002,\"basic\":{\"userName\":\"Bob\"}}");
        BrivoviaBizActivity host = openChatWithBob();
        final TextView title = (TextView) host.findViewById(R.id.tv_title);

        // Bob renames himself; his home page shows the new name, and the open chat takes it up
        ApiSeed.post("user.basic.save", "{\"ucid\":2002,\"basic\":{\"userName\":\"Robert\"}}");
        Bundle user = new Bundle();
        user.putInt("ucid", 2002);
        // view_user_home_page opens 2002's page, which must show the new stored name; the chat
        // opened before must then change its title without being reopened.
        FrameworkFacade.getInstance().getEnvironment().sendMessage("view_user_home_page", user);
        BrivoviaBizActivity page = PageHost.follow();
        PageHost.idleUntil(() -> "Robert".contentEquals(((TextView) page.findViewById(R.id.info_name)).getText()));
        PageHost.idleUntil(() -> "Robert".equals(title.getText().toString()));
        assertEquals("Robert", title.getText().toString());
    }

    @Test
    public void aChatPinnedBeforeAnyMessageIsShownPinnedWhenTheSettingsOpenAgain() throws Exception {
        BrivoviaBizActivity host = openChatWithFollowedBob();

        // no message yet, so no conversation: the pin row creates it
        ToggleButton pin = openPin(host);
        ((View) pin.getParent()).performClick();
        assertTrue(pin.isChecked());
        pin.getRootView().findViewById(R.id.btn_back).performClick();

        ToggleButton again = openPin(host);
        // The reopened toggle is polled until checked, since it starts out unchecked until the
        // page has loaded the chat's state.
        PageHost.idleUntil(again::isChecked);
        assertTrue(again.isChecked());
    }

    /** Signs 1001 in as a follower of Bob (2002) and opens the chat with him once the follow list has synced. */
    private static BrivoviaBizActivity openChatWithFollowedBob() throws Exception {
        PageHost.signIn(1001, "sid-a");
        ApiSeed.post("user.basic.save", "{\"ucid\":2002,\"basic\":{\"userName\":\"Bob\"}}");
        // relation.follow.save stores 1001 following 2002 on the API stub; FollowCache holds it
        // only after the sync awaited below.
        ApiSeed.post("relation.follow.save", "{\"id\":1,\"ucid\":1001,\"targetUcid\":2002,\"userName\":\"Bob\"}");
        BrivoviaBizActivity host = openChatWithBob();
        // the first sync of the follow list waits five seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        PageHost.idleUntil(() -> FollowCache.getInstance().isFollowing(2002));
        return host;
    }

    /** Opens the chat settings from the chat's header; answers the pin toggle once the page has loaded the chat's state. */
    private static ToggleButton openPin(BrivoviaBizActivity chat) throws Exception {
        chat.findViewById(R.id.btn_option_icon_right).performClick();
        ToggleButton pin = (ToggleButton) PageHost.follow().findViewById(R.id.friend_chat_detail_toggole_topchat);
        // The toggle's private mOnCheckedChangeListener is read by reflection; a click before the
        // page sets it would flip the toggle with no listener to handle the change.
        PageHost.idleUntil(() -> ReflectionHelpers.getField(pin, "mOnCheckedChangeListener") != null);
        return pin;
    }

    /** Opens the chat with 2002 and waits for its title, "Bob". */
    private static BrivoviaBizActivity openChatWithBob() throws Exception {
        Bundle args = new Bundle();
        args.putInt("biz_type", 2);
        args.putLong("target_id", 2002);
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", args);
        BrivoviaBizActivity host = PageHost.follow();
        final TextView title = (TextView) host.findViewById(R.id.tv_title);
        PageHost.idleUntil(() -> "Bob".equals(title.getText().toString()));
        return host;
    }

    private static int blocks() throws Exception {
        // Counts the stub's blacklist entries for 1001 and 2002; after the block it must be
        // exactly 1.
        return ApiSeed.post("relation.blacklist.list", "{\"ucid\":1001,\"targetUcid\":2002}").getJSONObject("data").getJSONArray("list").length();
    }

    private static ListView openMenu(BrivoviaBizActivity page) {
        page.findViewById(R.id.btn_more).performClick();
        // The menu is found in the latest popup window the application shadow recorded, not in the
        // page's own views.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_listview);
    }

    public static int indexOf(ListView menu, String label) {
        // Builds each row with getView and compares its text child with label, returning -1 when
        // no row matches, which the unblock check treats as failure.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (label.contentEquals(((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.text)).getText())) {
                return i;
            }
        }
        return -1;
    }
}
