/*
 * Shows the subscribed public accounts as a letter-sorted list with a side index bar. onCreateView
 * builds the views once and starts a load, and loadData sends "im_get_public_account_list". The
 * result listener either shows the error state or passes the list to bindAccounts, which gives
 * each account a sort letter, sorts the list, and fills or refreshes the adapter. Subscribe and
 * unsubscribe notifications trigger a forced reload, and tapping a row opens that account's chat.
 * Helper listeners reach the list, the adapter, reloading and going back through the static
 * methods.
 */
package cn.brivovia.im.biz.publicaccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.PublicAccountChatFragment;
import cn.brivovia.im.biz.common.widget.SideBar;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountListInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ChatConstants;
import unnamed.PublicAccountListAdapter;
import unnamed.PublicAccountListClickListener;
import unnamed.PublicAccountListRequest;
import unnamed.PublicAccountListTitleListener;
import unnamed.PublicAccountSideBarListener;
import unnamed.SearchKeyBuilder;
import unnamed.SortLetterComparator;

/**
 * 已订阅的公众号列表，按首字母分组，侧边栏快速定位
 */
@RegisterNotifications({"im_subscribe_public_account", "im_unsubscribe_public_account"})
public class PublicAccountListFragment extends IMFragmentWrapper implements AdapterView.OnItemClickListener {

    // Created in onCreateView; bindAccounts gives it an adapter on the first load.
    private ListView listView;

    private SideBar sideBar;

    // Null until the first successful load; later loads only swap its items.
    private PublicAccountListAdapter<PublicAccountListInfo> adapter;

    // Replaced as a whole by each bind, never appended to.
    private List<PublicAccountListInfo> accounts = new ArrayList<>();

    // Static accessors like these are used by the listener helpers to reach private state.
    public static ListView getListView(PublicAccountListFragment fragment) {
        return fragment.listView;
    }

    public static PublicAccountListAdapter getAdapter(PublicAccountListFragment fragment) {
        return fragment.adapter;
    }

    public static void reloadData(PublicAccountListFragment fragment) {
        fragment.loadData(true);
    }

    public static void goBack(PublicAccountListFragment fragment) {
        fragment.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept across calls, so the views, listeners and first load are set up only
        // once per fragment instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_public_account_list, container, false);
            initHeaderBar(R.id.header_bar, getString(R.string.public_account));
            headerBar.setViewVisible(headerBar.searchButton, true);
            headerBar.listener = new PublicAccountListTitleListener(this);

            listView = findViewById(R.id.lv_public_account_list);
            listView.setOnItemClickListener(this);
            sideBar = findViewById(R.id.alphabetical_index_bar);
            sideBar.letterHint = (TextView) findViewById(R.id.tv_zoomed_in_letter_float_layer);
            sideBar.listener = new PublicAccountSideBarListener(this);

            NGStateView stateView = findViewById(R.id.special_container);
            stateView.setErrorClickListener(new PublicAccountListClickListener(this));
            setStateView(stateView);
            // The first load may use the cache; only the subscription notifications force a fresh
            // request.
            loadData(false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * A forced load skips the request cache, so a subscribe or unsubscribe shows at once.
     */
    private void loadData(boolean force) {
        // The loading state shows first, and the result listener replaces it with the error, empty
        // or content state.
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
        Bundle bundle = new Bundle();
        bundle.putBoolean(PublicAccountListRequest.PARAM_FORCE_REQUEST, force);
        sendMessageForResult("im_get_public_account_list", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                // The reply can arrive after the fragment has left its activity, and returning
                // early keeps the views from being touched then.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // A null reply and any code other than 2000000 both show the error state and leave
                // the current list untouched.
                if (result == null || result.getLong("code") != 2000000) {
                    updateStateView(NGStateView.ViewState.ERROR, null, 0);
                    return;
                }
                ArrayList<PublicAccountListInfo> list = result.getParcelableArrayList("key_bundle_result");
                // A missing list binds as empty, which shows the empty state rather than the error
                // state.
                bindAccounts(list == null ? new ArrayList<PublicAccountListInfo>() : list);
            }
        });
    }

    /**
     * Files each account under the first letter of its name's search key, "#" when that is not
     * A-Z, then sorts with "#" last.
     */
    private void bindAccounts(List<PublicAccountListInfo> list) {
        for (PublicAccountListInfo info : list) {
            String name = info.name;
            // A null or empty name goes straight to "#" without calling buildSearchKey.
            if (TextUtils.isEmpty(name)) {
                info.sortLetters = "#";
                continue;
            }
            // Only the first character is converted; when buildSearchKey returns nothing, the
            // first character of the raw name is used instead.
            String searchKey = SearchKeyBuilder.buildSearchKey(name.substring(0, 1));
            if (!TextUtils.isEmpty(searchKey)) {
                name = searchKey;
            }
            // For example, a name whose key starts with "b" files under "B", while one starting
            // with "3" files under "#", because only A to Z match.
            String firstLetter = name.substring(0, 1).toUpperCase();
            info.sortLetters = firstLetter.matches("[A-Z]") ? firstLetter : "#";
        }
        // The list received is sorted in place and then becomes accounts.
        Collections.sort(list, new SortLetterComparator());
        accounts = list;
        // The adapter is created on the first bind with the current activity; later binds reuse
        // it.
        if (adapter == null) {
            adapter = new PublicAccountListAdapter<>(accounts, getActivity());
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(accounts);
        }
        updateStateView(accounts.isEmpty() ? NGStateView.ViewState.EMPTY : NGStateView.ViewState.CONTENT, null, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through parent.getAdapter(), so the position lines up with what the
        // ListView shows; a null item opens nothing.
        PublicAccountListInfo info = (PublicAccountListInfo) parent.getAdapter().getItem(position);
        if (info != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_args_target_type", ChatConstants.ChatType.PublicAccount);
            bundle.putLong("extra_args_target_id", info.paId);
            // The target type, account id and stat refer reach PublicAccountChatFragment as its
            // arguments.
            bundle.putString("extra_args_stat_refer", "gzhlb_all");
            startFragment(PublicAccountChatFragment.class, bundle);
        }
    }

    @Override
    public void onNotify(Notification notification) {
        super.onNotify(notification);
        // contentView is null before the first onCreateView; at that point there is no list to
        // reload, and that initial call will load anyway.
        if (notification != null && contentView != null
                && ("im_subscribe_public_account".equals(notification.mId)
                || "im_unsubscribe_public_account".equals(notification.mId))) {
            loadData(true);
        }
    }
}
