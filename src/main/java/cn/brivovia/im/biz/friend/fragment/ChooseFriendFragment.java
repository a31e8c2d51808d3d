/*
 * Lets the user pick friends to invite into the group given by the "groupId" argument.
 * onCreateView builds the view once, wires the side bar, list scrolling and invite button, then
 * loadFriendList shows a loading state and asks FriendCache for the friend list, with this
 * fragment as the LoadCallback. onSuccess keeps the list and, when it is non-empty and the group
 * id is positive, sends a group member request handled by GroupMemberRequestListener; otherwise it
 * goes straight to refreshList. refreshList gives each friend a sort letter, sorts the list, and
 * creates or refills the adapter, while onScroll keeps a floating letter header pinned over the
 * list. Selection changes relabel the invite button, and clicking it sends an invite for the
 * adapter's selected ucids behind a spinning dialog.
 */
package cn.brivovia.im.biz.friend.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.common.widget.SideBar;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ApiRequestFactory;
import unnamed.FriendCache;
import unnamed.FriendLetterComparator;
import unnamed.FriendSelectAdapter;
import unnamed.ChooseFriendClickListener;
import unnamed.GameRequestManager;
import unnamed.GroupMemberRequestListener;
import unnamed.GroupRequests;
import unnamed.InviteRequestListener;
import unnamed.LoadCallback;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.SearchKeyBuilder;
import unnamed.SideBarLetterListener;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.UiHelper;

/**
 * The fragment is its own scroll listener, friend load callback and adapter selection listener, so
 * all three feed the same fields and views.
 */
public class ChooseFriendFragment
      extends IMFragmentWrapper
      implements AbsListView.OnScrollListener, LoadCallback, FriendSelectAdapter.SelectionListener {
    /**
     * Null until a load succeeds. onSuccess replaces it with the loaded list, refreshList sorts it
     * in place, and refreshList sets it to an empty list when it runs with no data and no adapter.
     */
    private List<FriendInfo> friends;
    private FriendSelectAdapter<FriendInfo> adapter;
    /**
     * Read from the "groupId" argument in onCreateView. A missing key gives 0, and onSuccess then
     * skips the member request.
     */
    private long groupId;
    private ListView friendListView;
    private TextView emptyNotice;
    private LinearLayout titleLayout;
    private TextView listTitle;
    private SideBar sideBar;
    private TextView letterHint;
    /**
     * Handed to the adapter when it is created and returned by getGroupMemberIds. onClick reads
     * adapter.selectedUcids instead of this field.
     */
    private List<Long> selectedUcids = new ArrayList<>();
    private Button inviteButton;
    private View bottomLayout;
    private int mode = 1;

    public ChooseFriendFragment() {
    }

    // Static accessors like these are used by the listener helpers to reach private state.
    public static ListView getListView(ChooseFriendFragment fragment) {
        return fragment.friendListView;
    }

    public static FriendSelectAdapter<FriendInfo> getAdapter(ChooseFriendFragment fragment) {
        return fragment.adapter;
    }

    public static int getHeaderViewsCount(ChooseFriendFragment fragment) {
        return fragment.friendListView.getHeaderViewsCount();
    }

    /**
     * The ucids already in the group; the adapter shows them checked and disabled.
     */
    public static List<Long> getGroupMemberIds(ChooseFriendFragment fragment) {
        return fragment.selectedUcids;
    }

    /**
     * A touch on the side bar stops the list's fling first, so the jump to the letter holds.
     */
    public static void onSideBarTouched(ChooseFriendFragment fragment) {
        fragment.friendListView.smoothScrollBy(0, 0);
    }

    public static void refreshFriendList(ChooseFriendFragment fragment) {
        fragment.refreshList();
    }

    public static void switchStateView(ChooseFriendFragment fragment, NGStateView.ViewState state, String message) {
        fragment.updateStateView(state, message, 0);
    }

    public static void onActionClick(ChooseFriendFragment fragment) {
        // Used as a retry: it shows the loading state again and asks the cache for the friend list
        // once more.
        fragment.loadFriendList();
    }

    /**
     * The invite was answered; the page closes and the result is shown as a toast.
     */
    public final void onInviteFinished() {
        onBackPressed();
    }

    @Override
    public final void onSuccess(Object data) {
        // A null result passes this cast and is handled below. A list that is not an ArrayList
        // would throw ClassCastException here.
        friends = (ArrayList<FriendInfo>) data;
        // With no friends, or with no group (groupId 0 when the argument is missing), there is
        // nothing to check against members, so the list is shown at once.
        if (friends == null || friends.size() <= 0 || groupId <= 0) {
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            refreshList();
            return;
        }

        // Asks for page 0 of the members. The state view stays in LOADING here; what follows is up
        // to GroupMemberRequestListener.
        Request request = ApiRequestFactory.createGroupMemberListRequest(groupId, 0);
        GameRequestManager.getInstance().sendRequest(request, new GroupMemberRequestListener(this));
    }

    /*
     * 初始化view及事件监听
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView survives view recreation. View lookups, listener wiring and the first load
        // therefore run only on the first call, and later calls return the kept view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_choose_friend_fragment, null);
            initHeaderBar(R.id.layout_header_bar, getString(R.string.group_invite_friend));
            groupId = this.getBundleArguments().getLong("groupId");
            NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new ChooseFriendClickListener(this));
            this.setStateView(stateView);
            sideBar = (SideBar) findViewById(R.id.alphabetical_index_bar);
            letterHint = (TextView) findViewById(R.id.tv_zoomed_in_letter_float_layer);
            // The side bar gets the overlay TextView for the touched letter. Its letter listener
            // is attached a few lines below.
            sideBar.letterHint = letterHint;

            friendListView = (ListView) findViewById(R.id.lv_friend_list);

            emptyNotice = (TextView) findViewById(R.id.tv_empty_notice);

            titleLayout = (LinearLayout) findViewById(R.id.im_friend_title_layout);
            listTitle = (TextView) titleLayout.findViewById(R.id.tv_friend_list_title);
            inviteButton = (Button) findViewById(R.id.btn_bottom);
            bottomLayout = (View) findViewById(R.id.layout_bottom);


            inviteButton.setOnClickListener(this);
            sideBar.listener = new SideBarLetterListener(this);
            friendListView.setOnScrollListener(this);

            // The load starts last because its callbacks touch the list, header and state views
            // found above.
            loadFriendList();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /*
     * 加载朋友列表
     */
    private void loadFriendList() {
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        FriendCache.getInstance().requestFriendList(false, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_bottom:
            // The stat key is recorded before the empty check, so a click with nothing selected is
            // still counted.
            StatManager.getInstance().recordStatKey("btn_coninvite`hyyq_all``");
            // With nothing selected, no dialog is shown and no request is sent.
            if (adapter.selectedUcids.size() == 0) {
                return;
            }
            SpinningDialog spinningDialog = UiHelper.createLoadingDialog(this.getActivity(), getString(R
                  .string.please_wait));

            spinningDialog.showWithAnimation();

            // The dialog is not dismissed here. It is handed to InviteRequestListener together
            // with this fragment.
            Request similiarUserRequest = GroupRequests.inviteMembersJoin(groupId, adapter.selectedUcids);
            GameRequestManager.getInstance().sendRequest(similiarUserRequest, new InviteRequestListener(this, spinningDialog));
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    /**
     * 刷新列表UI
     */
    private void refreshList() {
        // Loads finish asynchronously. Once the fragment is detached, getActivity and the views
        // can no longer be used, so nothing is done.
        if (!isAdded()) {
            return;
        }
        if (friends != null) {
            for (FriendInfo friend : friends) {
                String name = friend.name;
                // A null or empty name becomes a single space, so substring(0, 1) cannot throw.
                // The space then ends up as "#" unless the search key says otherwise.
                if (name == null || name.length() <= 0) {
                    name = " ";
                }

                String firstChar = name.substring(0, 1);
                // A non-empty search key for the first character replaces it. Only its first
                // character is kept, upper-cased. For example, a key starting with "b" gives "B",
                // and a name starting with "9" with an empty key gives "#".
                String spl = SearchKeyBuilder.buildSearchKey(firstChar);
                if (!TextUtils.isEmpty(spl)) {

                    firstChar = spl;
                }

                String sortLetter = firstChar.substring(0, 1).toUpperCase();
                // toUpperCase uses the default locale. Only the plain letters A to Z are kept;
                // anything else is filed under "#".
                if (sortLetter.matches("[A-Z]")) {
                    friend.sortLetters = sortLetter;
                } else {
                    friend.sortLetters = "#";
                }
            }

            // 根据a-z进行排序源数据
            Collections.sort(friends, new FriendLetterComparator());
        }

        if (friends != null) {
            // The first load builds the adapter and attaches the selection listener. Later loads
            // only swap the items, so the listener and the adapter's selection stay.
            if (adapter == null) {

                adapter = new FriendSelectAdapter<FriendInfo>(friends, selectedUcids, getActivity());
                adapter.selectionListener = this;
                friendListView.setAdapter(adapter);
            } else {
                adapter.setItems(friends);
            }
        } else {
            // With no data and no adapter yet, an empty list still gets an adapter. friends
            // becomes non-null, so the checks below see size 0.
            if (adapter == null) {
                friends = new ArrayList<>();
                adapter = new FriendSelectAdapter<FriendInfo>(friends, selectedUcids, getActivity());
                adapter.selectionListener = this;
                friendListView.setAdapter(adapter);
            }

        }

        // No friends: the empty notice shows, and both the letter header and the invite bar are
        // hidden.
        emptyNotice.setVisibility(friends == null || friends.size() == 0 ? View.VISIBLE : View.GONE);
        titleLayout.setVisibility(friends == null || friends.size() == 0 ? View.GONE : View.VISIBLE);
        bottomLayout.setVisibility(friends == null || friends.size() == 0 ? View.GONE : View.VISIBLE);

    }

    @Override
    public final void onError(int errorCode, String message) {
        String errorMessage;
        // An empty message gets the generic load error. Otherwise the network notice replaces the
        // message when the network is unavailable, and the message is shown as-is when it is not.
        if (TextUtils.isEmpty(message)) {
            errorMessage = BrivoViaClientApplication.getInstance().getString(R.string.friend_network_load_err);
        } else {
            boolean isNetError = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE;
            errorMessage = isNetError ? BrivoViaClientApplication.getInstance().getString(R.string
                  .more_packet_network_unavailable_notice) : message;
        }
        updateStateView(NGStateView.ViewState.ERROR, errorMessage, 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Keeps the letter header pinned above the list. When the top row's bottom rises above the
     * header's height, the header is pushed up by that difference. For example, with a header
     * height of 40 and a row bottom of 25, topMargin becomes -15 and the header slides up 15
     * pixels.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View t = view.getChildAt(0);
        if (t != null) {
            int height = titleLayout.getHeight();
            int bottom = t.getBottom();
            int top = t.getTop();

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
            if (bottom < height) {
                //第二个子项的首个子视图不可见时，标题栏不随之移动
                LinearLayout filterFrame = (LinearLayout) view.getChildAt(1);
                // If the second row's first child is hidden, the method returns early. The header
                // keeps its margin and its old letter.
                if (filterFrame != null && filterFrame.getChildCount() > 0) {
                    View filter = filterFrame.getChildAt(0);
                    if (filter.getVisibility() != View.VISIBLE) {
                        return;
                    }
                }
                layoutParams.topMargin = bottom - height;
                titleLayout.setLayoutParams(layoutParams);
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                // The margin is reset only when it changed, so steady scrolling does not request a
                // layout on every call.
                if (layoutParams.topMargin != 0) {
                    layoutParams.topMargin = 0;
                    titleLayout.setLayoutParams(layoutParams);
                }
                // At the very top, with the first row fully visible (top >= 0), the header is
                // hidden and the method stops before the letter update.
                if (firstVisibleItem == 0) {
                    if (top >= 0) {
                        titleLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        titleLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (view.getItemAtPosition(firstVisibleItem) != null) {
                titleLayout.setVisibility(View.VISIBLE);
                // Shows the sort letter that refreshList gave to the first visible friend.
                listTitle.setText(((FriendInfo) view.getItemAtPosition(firstVisibleItem)).sortLetters);
            } else {
                titleLayout.setVisibility(View.GONE);
            }

        } else {
            // With no child rows laid out, the header is simply made visible.
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onSelectionChanged(List<Long> selectedUcids) {
        // The list holds the selected ucids. The invite button shows
        // the count, for example "Invite(3)", and is disabled when the count is zero.
        if (selectedUcids.size() == 0) {
            // The label comes from the app context kept by the wrapper, not from the activity.
            inviteButton.setText(app.getString(R.string.invite));
            inviteButton.setEnabled(false);
        } else {
            inviteButton.setText(app.getString(R.string.invite) + "(" + selectedUcids.size() + ")");
            inviteButton.setEnabled(true);
        }
    }
}
