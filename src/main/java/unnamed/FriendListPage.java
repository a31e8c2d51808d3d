/*
 * A list of friends that first shows a shared static cache and then asks FriendCache for fresh
 * data, with itself as the LoadCallback. onSuccess assigns each friend a section letter, sorts the
 * list, stores it in sCache and binds it to the adapter. Friend change notifications start a
 * reload from the server. Tapping a friend replaces any open chat page with a new one for that
 * friend in the content container. reload must be called to register for notifications and to
 * start loading.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import java.util.ArrayList;
import java.util.Collections;

import jiuyou.gx.R;

/**
 * The float chat home's friends page: my friends by first letter; a tap opens the chat with the
 * friend.
 */
public final class FriendListPage extends FrameLayout implements INotify, AdapterView.OnItemClickListener, LoadCallback<ArrayList<FriendInfo>> {
    /** The last loaded friends, shown at once on the next reload; dropped when the window hides. */
    public static ArrayList<FriendInfo> sCache;

    final int windowIndex;
    final FragmentStack fragmentStack;
    final ListView listView;
    FriendListAdapter<FriendInfo> adapter;

    public FriendListPage(Context context, int windowIndex, FragmentStack fragmentStack) {
        super(context);
        this.windowIndex = windowIndex;
        this.fragmentStack = fragmentStack;
        LayoutInflater.from(context).inflate(R.layout.window_im_page_list, this, true);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setEmptyView(findViewById(R.id.tv_empty_notice));
        listView.setOnItemClickListener(this);
    }

    /**
     * Shows the cached friends and asks for the list again, from the server when fromServer is set.
     */
    public final void reload(boolean fromServer) {
        // Registration happens here rather than in the constructor, so notifications arrive only
        // after the first reload.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("im_friend_info_change", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("im_friend_list_change", this);
        if (sCache != null) {
            show(sCache);
        }
        // The cached list is already on screen, so the page stays filled while the request runs;
        // onSuccess replaces it when the answer arrives.
        FriendCache.getInstance().requestFriendList(fromServer, this);
    }

    @Override
    public void onSuccess(ArrayList<FriendInfo> friends) {
        if (friends == null) {
            friends = new ArrayList<FriendInfo>();
        }
        // The first letter (of the pinyin key for Chinese names) is the section; others go under "#".
        for (FriendInfo friend : friends) {
            // Friends with a null or empty name keep whatever sortLetters they already had.
            if (friend != null && !TextUtils.isEmpty(friend.name)) {
                // If buildSearchKey returns an empty key, the name's own first character is used
                // instead. Whichever is used, a first character "b" becomes "B", while "9" fails
                // [A-Z] and is filed under "#".
                String key = SearchKeyBuilder.buildSearchKey(friend.name.substring(0, 1));
                String first = (TextUtils.isEmpty(key) ? friend.name : key).substring(0, 1).toUpperCase();
                friend.sortLetters = first.matches("[A-Z]") ? first : "#";
            }
        }
        // The sort happens in place on the list the caller passed, and that same list is then kept
        // as sCache.
        Collections.sort(friends, new FriendLetterComparator());
        sCache = friends;
        show(friends);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // A failure is only logged, so whatever the list already shows, including cached friends,
        // stays on screen.
        Logger.warn("FriendListPage# load friends failed code:%d msg:%s", errorCode, errorMessage);
    }

    private void show(ArrayList<FriendInfo> friends) {
        // The adapter is created on the first show and only its items are swapped afterwards, so
        // the ListView keeps a single adapter.
        if (adapter == null) {
            adapter = new FriendListAdapter<FriendInfo>(friends, getContext());
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(friends);
        }
    }

    @Override
    public void onNotify(Notification notification) {
        if ("im_friend_info_change".equals(notification.mId) || "im_friend_list_change".equals(notification.mId)) {
            // Any friend change reloads from the server rather than from the cache.
            reload(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FriendInfo friend = (FriendInfo) parent.getItemAtPosition(position);
        if (friend != null) {
            Bundle bundle = new Bundle();
            // The chat page is opened with the single-chat type, the friend's ucid and the
            // friend's logo URL.
            bundle.putSerializable("extra_args_target_type", ChatConstants.ChatType.SingleChat);
            bundle.putLong("extra_args_target_id", friend.ucid);
            bundle.putString("changed_icon_url", friend.logoUrl);
            // Removing first closes any chat page already open in any container, so only the new
            // one stays.
            fragmentStack.removeWindow(ChatWindowFragment.class);
            fragmentStack.openWindow(R.id.fl_content_container, ChatWindowFragment.class, bundle);
        }
    }
}
