/*
 * Shows the user's friends sorted by first letter with a sidebar index and a floating section
 * title, below a header of rows for follows, fans, groups and public accounts. Friends are
 * requested from FriendCache with a FriendListLoadCallback, and the static helpers let code
 * holding a fragment reference set the list, counts and adapter or trigger a refresh.
 * sortAndRefresh assigns each friend a sort letter, sorts, then binds the adapter on the main
 * thread, posting a FriendListRefreshTask when called from another thread. onResume requests the
 * cached list when nothing is shown and refreshes the group badge and fan and follow counts, and
 * notifications trigger a server reload or count updates. A paused flag, set between onStop and
 * onStart, makes clicks do nothing.
 */
package cn.brivovia.im.biz.imhomefragment;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.common.widget.SideBar;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.im.biz.group.fragment.MainGroupFragment;
import cn.brivovia.im.biz.publicaccount.PublicAccountListFragment;
import cn.brivovia.im.biz.relationship.FansListFragment;
import cn.brivovia.im.biz.relationship.FollowListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ActivityRouter;
import unnamed.FriendCache;
import unnamed.FriendEntryHolder;
import unnamed.FriendListAdapter;
import unnamed.FriendLetterComparator;
import unnamed.FriendListLoadCallback;
import unnamed.FriendListSideBarListener;
import unnamed.FriendListRefreshTask;
import unnamed.ImageLoaderSingleton;
import unnamed.SearchKeyBuilder;
import unnamed.StatManager;
import unnamed.ThreadPools;

/**
 * All five notifications are handled in onNotify.
 */
@RegisterNotifications({"im_group_notification_unread_count_updated", "im_friend_info_change", "im_friend_list_change", "sns_relationship_fans_added", "sns_relationship_fans_removed"})
public class FriendListFragment extends IMFragmentWrapper implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    // Header rows for fans and follows; their counts are set through the static setters below.
    FriendEntryHolder fansItem;

    FriendEntryHolder followItem;

    private FriendListAdapter<FriendInfo> adapter;

    private int newFansCount;

    private FriendEntryHolder groupItem;

    private TextView emptyNotice;

    private ListView listView;

    private List<FriendInfo> friends;

    private FriendEntryHolder publicAccountItem;

    private SideBar sideBar;

    private LinearLayout titleLayout;

    private TextView titleText;

    private int unreadGroupCount;

    private final int type = 1;
    private boolean paused = false;

    // Returns the same list it stores, so a caller can assign and use it in one expression.
    public static List setFriends(FriendListFragment friendListFragment, List friends) {
        friendListFragment.friends = friends;
        return friends;
    }

    public static void refreshFriendList(FriendListFragment friendListFragment) {
        friendListFragment.sortAndRefresh();
    }

    static void setFansCount(FriendListFragment friendListFragment, int count) {
        friendListFragment.fansItem.setCount(count);
    }

    public static ListView getListView(FriendListFragment friendListFragment) {
        return friendListFragment.listView;
    }

    static void setFollowCount(FriendListFragment friendListFragment, int count) {
        friendListFragment.followItem.setCount(count);
    }

    public static FriendListAdapter getAdapter(FriendListFragment friendListFragment) {
        return friendListFragment.adapter;
    }

    public static void refreshAdapter(FriendListFragment friendListFragment) {
        friendListFragment.bindAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onDestroyView clears contentView, so the layout is inflated again when the view is
        // rebuilt.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_friend_list, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView letterFloatLayer = (TextView) findViewSafe( R.id.tv_zoomed_in_letter_float_layer);
        sideBar = (SideBar) findViewSafe( R.id.alphabetical_index_bar);
        // The sidebar shows the touched letter in the enlarged float layer.
        sideBar.letterHint = letterFloatLayer;
        listView = (ListView) findViewSafe(R.id.lv_friend_list);
        titleLayout = (LinearLayout) findViewSafe(R.id.im_friend_title_layout);
        titleText = (TextView) titleLayout.findViewById(R.id.tv_friend_list_title);
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.im_group_list_header_view, null);
        // The header is added without a data object, so the adapter's item at its position is
        // null; onItemClick and onScroll rely on that null to skip it.
        listView.addHeaderView(headerView);
        followItem = new FriendEntryHolder(headerView, R.id.rl_follow_item, 4);
        fansItem = new FriendEntryHolder(headerView, R.id.rl_fans_item, 3);
        groupItem = new FriendEntryHolder(headerView, R.id.rl_group_item, 2);
        publicAccountItem = new FriendEntryHolder(headerView, R.id.rl_public_account_item, 5);
        emptyNotice = (TextView) headerView.findViewById(R.id.tv_empty_notice);
        // Header and entry rows all route to onClick, which dispatches by view id; a click whose
        // id matches none of the four rows does nothing.
        headerView.setOnClickListener(this);
        fansItem.itemView.setOnClickListener(this);
        followItem.itemView.setOnClickListener(this);
        groupItem.itemView.setOnClickListener(this);
        publicAccountItem.itemView.setOnClickListener(this);
        sideBar.listener = new FriendListSideBarListener(this);
        // The fragment's own scroll callbacks, which move the floating title, are handed to the
        // image loader's listener rather than set directly.
        listView.setOnScrollListener(ImageLoaderSingleton.getInstance().createScrollListener(false, this));
        listView.setOnItemClickListener(this);
        paused = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        paused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        paused = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The badge shows the last loaded unread count, 0 before any load; with no friends yet,
        // sortAndRefresh binds an empty adapter and shows the empty notice.
        updateGroupBadge();
        sortAndRefresh();
    }

    @Override
    public void onDestroyView() {
        paused = true;
        if (listView != null)
            listView.setAdapter(null);
        contentView = null;
        super.onDestroyView();
    }

    private void loadUnreadGroupCount() {
        // Synchronous request; a null reply keeps the previous count.
        Bundle bundle = sendMessageSync("get_unread_group_notification_count", null);
        if (bundle != null)
            unreadGroupCount = bundle.getInt("count");
    }

    private void requestFriendList(boolean fromServer) {
        FriendCache.getInstance().requestFriendList(fromServer, new FriendListLoadCallback(this));
    }

    private void updateGroupBadge() {
        groupItem.setBadgeCount(unreadGroupCount);
    }

    private boolean isViewUnavailable() {
        // True when there is no activity, the fragment is not added or is hidden, or its view is
        // gone; sorting and binding are then skipped until the next call.
        return (getActivity() == null || !isAdded() || isHidden() || contentView == null);
    }

    private void sortAndRefresh() {
        if (isViewUnavailable())
            return;
        // Each friend with a non-empty name gets a sort letter: its first character goes through
        // SearchKeyBuilder, a non-empty key replaces the name, and the upper-cased first letter is
        // kept if it is A to Z. For example "bob" with an empty key gives "B", and "7up" gives
        // "#"; friends with empty names keep their old letter.
        if (friends != null && friends.size() != 0) {
            for (FriendInfo friendCheckInfo : friends) {
                if (friendCheckInfo != null) {
                    if (TextUtils.isEmpty(friendCheckInfo.name))
                        continue;
                    String name = friendCheckInfo.name;
                    if (name == null || name.length() <= 0)
                        name = " ";
                    String searchKey = SearchKeyBuilder.buildSearchKey(name.substring(0, 1));
                    if (!TextUtils.isEmpty(searchKey))
                        name = searchKey;
                    if (!TextUtils.isEmpty(name)) {
                        String firstLetter = name.substring(0, 1).toUpperCase();
                        if (firstLetter.matches("[A-Z]")) {
                            friendCheckInfo.sortLetters = firstLetter;
                            continue;
                        }
                        friendCheckInfo.sortLetters = "#";
                    }
                }
            }
            // Sorts the list in place, so the same object the adapter holds is reordered.
            Collections.sort(friends, new FriendLetterComparator());
        }
        // Binding touches views, so it runs directly only on the main thread and is otherwise
        // posted there.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            bindAdapter();
        } else {
            ThreadPools.postToMain(new FriendListRefreshTask(this));
        }
    }

    private void bindAdapter() {
        if (isViewUnavailable())
            return;
        // A null list is replaced by an empty one so the adapter is always given a list.
        if (this.friends == null)
            this.friends = new ArrayList<>();
        if (this.adapter == null) {
            // The adapter is created once and later given the new list, but setAdapter runs each
            // time.
            this.adapter = new FriendListAdapter<>(this.friends, getActivity());
        } else {
            this.adapter.setItems(this.friends);
        }
        this.listView.setAdapter(this.adapter);
        // Dividers are one pixel when there are friends and none when the list is empty.
        this.listView.setDividerHeight((this.friends != null && this.friends.size() != 0)?1:0);
        // The empty notice appears only when there are
        // no friends.
        this.emptyNotice.setVisibility((this.friends == null || this.friends.size() == 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (this.paused)
            return;
        switch (view.getId()) {
            case R.id.rl_fans_item:
                startFragment(FansListFragment.class);
                StatManager.getInstance().recordEvent("list_fans", "imxx_hy");
                return;
            case R.id.rl_follow_item:
                startFragment(FollowListFragment.class);
                StatManager.getInstance().recordEvent("list_attention", "imxx_hy");
                return;
            case R.id.rl_group_item:
                startFragment(MainGroupFragment.class);
                StatManager.getInstance().recordEventFull("pg_grp", "imxx_hy", "", "");
                return;
            case R.id.rl_public_account_item:
                startFragment(PublicAccountListFragment.class);
                StatManager.getInstance().recordEventFull("pg_publiclist", "imxx_hy", "", "");
                return;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.paused)
            return;
        // Taps on the header give a null item and open nothing.
        FriendInfo friendInfo = (FriendInfo) parent.getAdapter().getItem(position);
        if (friendInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", friendInfo.getName());
            ActivityRouter.openHomePage(friendInfo.ucid, 11, null, bundle);
        }
        // The stat event is recorded separately with the friend's ucid.
        if (parent.getAdapter().getItem(position) != null)
            StatManager.getInstance().recordEventFull("detail_homepage", "tdzy_all_im_gxlb", String.valueOf(((FriendInfo) parent.getAdapter().getItem(position)).getUcid()), "hxgz");
    }

    @Override
    public void onResume() {
        // Only the cached list (false) is requested, and only when nothing is shown; server
        // reloads come from the friend notifications.
        if (adapter == null || adapter.getCount() == 0)
            requestFriendList(false);
        loadUnreadGroupCount();
        updateGroupBadge();
        Bundle param = new Bundle();
        // Fan and follow counts arrive asynchronously through FansFollowCountListener.
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_fans_and_follow_count", param, new FansFollowCountListener(this));
        super.onResume();
    }

    @Override
    public void onNotify(Notification notification) {
        if ("im_group_notification_unread_count_updated".equals(notification.mId)) {
            loadUnreadGroupCount();
            updateGroupBadge();
        } else if ("im_friend_info_change".equals(notification.mId) || "im_friend_list_change".equals(notification.mId)) {
            // Friend info or list changes reload from the server (true).
            requestFriendList(true);
        } else if ("sns_relationship_fans_added".equals(notification.mId) || "sns_relationship_fans_removed".equals(notification.mId)) {
            Bundle fansCountBundle = sendMessageSync("sns_relationship_new_fans_count", null);
            if (fansCountBundle != null)
                newFansCount = fansCountBundle.getInt("count");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Child 0 is the first visible row; when there is none, the title is simply shown.
        View firstVisibleItemView = view.getChildAt(0);
        if (firstVisibleItemView != null) {
            int titleHeight = titleLayout.getHeight();
            int bottomOfFirstVisibleItem = firstVisibleItemView.getBottom();
            int topOfFirstVisibleItem = firstVisibleItemView.getTop();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
            // When the first row's bottom is above the title height, the title is pushed up by a
            // negative top margin, e.g. a 40 px title and a bottom at 25 px give a margin of -15;
            // the push is skipped when the second row's first child is not visible.
            if (bottomOfFirstVisibleItem < titleHeight) {
                LinearLayout secondVisibleItem = (LinearLayout) view.getChildAt(1);
                if (secondVisibleItem != null && secondVisibleItem.getChildCount() > 0 && secondVisibleItem.getChildAt(0).getVisibility() != View.VISIBLE)
                    return;
                layoutParams.topMargin = (int) (float) (bottomOfFirstVisibleItem - titleHeight);
                titleLayout.setLayoutParams(layoutParams);
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                // Otherwise the margin is reset, and at position 0 the title is hidden while the
                // header's top is still on screen.
                if (layoutParams.topMargin != 0) {
                    layoutParams.topMargin = 0;
                    titleLayout.setLayoutParams(layoutParams);
                }
                if (firstVisibleItem == 0) {
                    if (topOfFirstVisibleItem >= 0) {
                        titleLayout.setVisibility(View.GONE);
                        return;
                    }
                    titleLayout.setVisibility(View.VISIBLE);
                }
            }
            // The title shows the sort letter of the first visible friend; a null item, such as
            // the header, hides it.
            if (view.getItemAtPosition(firstVisibleItem) != null) {
                titleLayout.setVisibility(View.VISIBLE);
                titleText.setText(((FriendInfo) view.getItemAtPosition(firstVisibleItem)).sortLetters);
                return;
            }
            titleLayout.setVisibility(View.GONE);
        }else {
            titleLayout.setVisibility(View.VISIBLE);
        }
    }
}
