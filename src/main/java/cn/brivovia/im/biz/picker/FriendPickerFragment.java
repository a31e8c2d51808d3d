/*
 * Shows the user's friends as a letter-indexed list and hands back or forwards the one tapped.
 * Friend data arrives through the LoadCallback methods after onCreateView asks FriendCache for it.
 * refreshFriendList then tags each friend with an index letter, sorts the list and feeds the
 * adapter, while onScroll keeps a pinned letter header in step with the rows. Launch arguments
 * read in onActivityCreated decide what a tap does: return the friend as a result bundle and pop,
 * open an activity or fragment with the friend's fields, or both. selectedPosition carries the
 * tapped row into the result callbacks that come later.
 */
package cn.brivovia.im.biz.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.common.widget.SideBar;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.im.biz.group.pojo.GroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.ChatConstants.ChatType;
import unnamed.FriendCache;
import unnamed.FriendLetterComparator;
import unnamed.FriendListAdapter;
import unnamed.FriendSideBarListener;
import unnamed.LoadCallback;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.SearchKeyBuilder;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class FriendPickerFragment extends IMFragmentWrapper
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LoadCallback {

    private ListView listView;
    private LinearLayout headerLayout;
    private TextView headerTitleView;
    private TextView emptyNoticeView;

    /*
     * 字母索引布局
     */
    private SideBar sideBar;
    /**
     * Created on the first refreshFriendList call and reused after that; later data reaches it
     * through setItems.
     */
    private FriendListAdapter<FriendInfo> adapter;
    /*
     * 好友列表实体数据
     */
    private List<FriendInfo> friends;

    /**
     * Set from launch arguments in onActivityCreated; on a tap redirectActivity is checked before
     * redirectFragment, and dismissOnSelect defaults to true.
     */
    private String redirectFragment;
    private boolean redirectIsDialog;
    private String redirectActivity;
    private boolean dismissOnSelect;
    private Bundle extraData;

    // 供外部监听器访问
    public static ListView getListView(FriendPickerFragment fragment) {
        return fragment.listView;
    }

    public static FriendListAdapter getAdapter(FriendPickerFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public final void onSuccess(Object data) {
        @SuppressWarnings("unchecked")
        List<FriendInfo> arg = (ArrayList<FriendInfo>) data;
        AccountState.getInstance().getAccountInfo();
        UserSession.getUcid();
        friends = arg;
        refreshFriendList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only on the first call; a retained contentView is handed back as is, so
        // the friends are not requested again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_friend_list_fragment, container, false);
            initHeaderBar(R.id.layout_header_bar, null);

            TextView letterHintView = (TextView) findViewById(R.id.tv_zoomed_in_letter_float_layer);
            sideBar = (SideBar) findViewById(R.id.alphabetical_index_bar);
            // The side bar shows its enlarged letter in this overlay view.
            sideBar.letterHint = letterHintView;

            listView = (ListView) findViewById(R.id.lv_friend_list);
            headerLayout = (LinearLayout) findViewById(R.id.im_friend_title_layout);
            headerTitleView = (TextView) headerLayout.findViewById(R.id.tv_friend_list_title);
            emptyNoticeView = (TextView) findViewById(R.id.tv_empty_notice);

            // Asks the cache for friends with this fragment as callback; the answer comes back
            // through onSuccess or onError.
            FriendCache.getInstance().requestFriendList(false, this);

            // Runs before any data has arrived so an adapter exists at once: with friends still
            // null it is bound to a new empty list and the empty notice shows.
            refreshFriendList();
            sideBar.listener = new FriendSideBarListener(this);
            listView.setOnScrollListener(this);
            listView.setOnItemClickListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Assigns index letters, sorts, pushes the list to the adapter and toggles the empty notice;
     * both onCreateView and onSuccess call it.
     */
    private void refreshFriendList() {
        if (friends != null) {
            for (FriendInfo info : friends) {
                String name = info.name;
                // The name's first character is converted with SearchKeyBuilder, and a non-empty
                // key replaces the name for picking the letter. For example, if the key is empty
                // and the name starts with '7', '7' is not in A-Z, so sortLetters becomes '#'.
                String pinyin = SearchKeyBuilder.buildSearchKey(name.substring(0, 1));
                if (!TextUtils.isEmpty(pinyin)) {
                    name = pinyin;
                }
                String firstLetter = name.substring(0, 1).toUpperCase();
                if (firstLetter.matches("[A-Z]")) {
                    info.sortLetters = firstLetter;
                } else {
                    info.sortLetters = "#";
                }
            }
            // 根据a-z进行排序
            Collections.sort(friends, new FriendLetterComparator());
        }

        // The list was sorted in place, so the adapter gets the new order. With data, the adapter
        // is created once and later fed via setItems; with no data and no adapter yet, an empty
        // list stands in so the list view always has an adapter.
        if (friends != null) {
            if (adapter == null) {
                adapter = new FriendListAdapter<FriendInfo>(friends, getActivity());
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(friends);
            }
        } else if (adapter == null) {
            friends = new ArrayList<FriendInfo>();
            adapter = new FriendListAdapter<FriendInfo>(friends, getActivity());
            listView.setAdapter(adapter);
        }

        // A missing or empty list shows the notice and sets the divider height to 0; any friends
        // hide the notice and restore a 1-pixel divider.
        if (friends == null || friends.size() == 0) {
            emptyNoticeView.setVisibility(View.VISIBLE);
            listView.setDividerHeight(0);
        } else {
            emptyNoticeView.setVisibility(View.GONE);
            listView.setDividerHeight(1);
        }

    }

    @Override
    public void onError(int errCode, String desc) {
        if (TextUtils.isEmpty(desc)) {
            desc = BrivoViaClientApplication.getInstance().getString(R.string.friend_network_load_err);
        } else {
            ToastUtil.showToast(desc);
        }

        boolean isNetworkAvailable = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) != NetworkType.UNAVAILABLE;


        if (!isNetworkAvailable) {
            desc = BrivoViaClientApplication.getInstance().getString(R.string.more_packet_network_unavailable_notice);
        }
        ToastUtil.showToast(desc);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Keeps the pinned letter header in step with scrolling: it pushes the header up as the first
     * row leaves the screen, hides it at the very top, and titles it with the first visible
     * friend's index letter.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstVisibleItemView = view.getChildAt(0);
        if (firstVisibleItemView != null) {
            int headerHeight = headerLayout.getHeight();
            int bottom = firstVisibleItemView.getBottom();
            int top = firstVisibleItemView.getTop();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headerLayout.getLayoutParams();
            // The first row's bottom has moved above the header's height, so the header is shifted
            // up by the overlap. For example, with a 40px header and a row bottom at 25px,
            // topMargin becomes -15.
            if (bottom < headerHeight) {
                // Each row view is cast to LinearLayout, so any other row type throws
                // ClassCastException here.
                LinearLayout secondVisibleItem = (LinearLayout) view.getChildAt(1);
                // 得到第二个可见的item,即当前列表显示的第一个item下面的item
                if (secondVisibleItem != null) {
                    // 第二个可见的item不是emptyView
                    if (secondVisibleItem.getChildCount() > 0) {
                        // When the next row's first child is not visible, the header is left where
                        // it is and its title is not changed.
                        if (secondVisibleItem.getChildAt(0).getVisibility() != View.VISIBLE) {
                            return;
                        }
                    }
                }
                float headerTopMargin = bottom - headerHeight;
                layoutParams.topMargin = (int) headerTopMargin;
                headerLayout.setLayoutParams(layoutParams);
                headerLayout.setVisibility(View.VISIBLE);
            } else {
                // 第一个item显示完全的情况
                if (layoutParams.topMargin != 0) {
                    // Undoes any earlier push so the header sits in its normal place;
                    // setLayoutParams is skipped when the margin is already 0.
                    layoutParams.topMargin = 0;
                    headerLayout.setLayoutParams(layoutParams);
                }
                // At the start of the list with the first row fully in view, the header is hidden
                // and its title left as it was.
                if (firstVisibleItem == 0) {
                    // 第一个item是第一个数据item
                    if (top >= 0) {
                        // 此时隐藏标题
                        headerLayout.setVisibility(View.GONE);
                        return;
                    } else {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            // The title is the index letter of the friend at firstVisibleItem; a null item hides
            // the header.
            FriendInfo firstVisibleFriend = (FriendInfo) view.getItemAtPosition(firstVisibleItem);
            if (firstVisibleFriend != null) {
                headerLayout.setVisibility(View.VISIBLE);
                String title = firstVisibleFriend.sortLetters;
                headerTitleView.setText(title);
            } else {
                headerLayout.setVisibility(View.GONE);
            }
        } else {
            // With no rows laid out yet, the header is left visible.
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Packs the friend at position in the sorted friends list into the result bundle, using the
     * same keys as a redirect plus resultCode RESULT_OK, then pops this fragment; position must be
     * in range.
     */
    final void returnFriendAt(int position) {
        FriendInfo friendInfo = friends.get(position);
        Bundle resultBundle = new Bundle();
        resultBundle.setClassLoader(GroupInfo.class.getClassLoader());
        resultBundle.putParcelable("selected_friend", friendInfo);
        resultBundle.putLong("target_id", friendInfo.getUcid());
        resultBundle.putInt("biz_type", ChatType.SingleChat.value);
        resultBundle.putString("name", friendInfo.getName());
        resultBundle.putString("logo_url", friendInfo.getLogoUrl());
        resultBundle.putInt("resultCode", Activity.RESULT_OK);
        setResultBundle(resultBundle);

        popIfForeground();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Without any arguments the title is the default friends string, dismissOnSelect is true
        // and no redirect is set.
        super.onActivityCreated(savedInstanceState);

        Bundle args = getBundleArguments();
        if (args != null) {
            String title = args.getString("title");
            if (title == null) title = getString(R.string.friends);
            setTitle(title);
            dismissOnSelect = args.getBoolean("dismiss_on_select", true);
            redirectActivity = args.getString("redirect_activity");
            redirectFragment = args.getString("redirect_fragment");
            redirectIsDialog = args.getBoolean("redirect_is_dialog", false);
            extraData = args.getBundle("extra_data");
        } else {
            setTitle(getString(R.string.friends));
            dismissOnSelect = true;
        }
    }

    /**
     * Position of the last tapped row, kept so the result callbacks that fire later return that
     * same friend.
     */
    int selectedPosition;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        FriendInfo friendInfo = friends.get(position);
        if (dismissOnSelect) {
            returnFriendAt(position);
        }
        if (redirectActivity != null) {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), redirectActivity);
            intent.setExtrasClassLoader(FriendInfo.class.getClassLoader());
            intent.putExtra("selected_friend", friendInfo);
            intent.putExtra("target_id", friendInfo.getUcid());
            intent.putExtra("biz_type", ChatType.SingleChat.value);
            intent.putExtra("name", friendInfo.getName());
            intent.putExtra("logo_url", friendInfo.getLogoUrl());
            if (extraData != null) {
                // extra_data is merged after the friend fields, so any key of the same name in it
                // replaces them.
                intent.putExtras(extraData);
            }
            if (dismissOnSelect) {
                startActivity(intent);
            } else {
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(intent, 1);
            }
        } else if (redirectFragment != null) {
            Bundle bundle = new Bundle();
            bundle.setClassLoader(FriendInfo.class.getClassLoader());
            bundle.putParcelable("selected_friend", friendInfo);
            bundle.putLong("target_id", friendInfo.getUcid());
            bundle.putInt("biz_type", ChatType.SingleChat.value);
            bundle.putString("name", friendInfo.getName());
            bundle.putString("logo_url", friendInfo.getLogoUrl());
            if (extraData != null) {
                bundle.putAll(extraData);
            }
            if (redirectIsDialog) {
                String fragment = redirectFragment;
                FragmentActivity context = getActivity();
                BaseDialogFragment fragmentInstance = null;
                if (context != null) {
                    // Builds the dialog from its class name with the bundle as arguments; that
                    // class must extend BaseDialogFragment or the cast fails.
                    fragmentInstance = (BaseDialogFragment) Fragment.instantiate(context, fragment, bundle);
                    if (fragmentInstance != null) {
                        fragmentInstance.setEnvironment(getEnvironment());
                        fragmentInstance.showInActivity(context);
                    }
                }
                if (fragmentInstance != null && !dismissOnSelect) {
                    // Links the dialog back to this fragment under request code 1, only when the
                    // picker stays open to take a result.
                    fragmentInstance.setTargetFragment(this, 1);
                }
            } else {
                if (dismissOnSelect) {
                    getEnvironment().startFragment(redirectFragment, bundle);
                } else {
                    getEnvironment().startFragmentForResult(
                            redirectFragment,
                            bundle,
                            new IResultListener() {
                                @Override
                                public void onResult(Bundle bundle) {
                                    // The returned bundle is ignored; any result returns the
                                    // friend tapped earlier.
                                    returnFriendAt(selectedPosition);
                                }
                            },
                            false,
                            false
                    );
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK returns the stored friend; any other result leaves
        // the picker as it is before passing to the base class.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            returnFriendAt(selectedPosition);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
