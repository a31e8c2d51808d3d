/*
 * Shows a paged, multi-select list of guild join applications awaiting approval, and loads it only
 * when the "privilege" argument holds the member privilege code. loadData checks that privilege,
 * asks for the guild id with the "guild_info_get_id" message and requests page `page` through
 * GuildTodoApi with a GuildApproveCallback. loadNextPage asks for pageInfo.currPage + 1 with a
 * JoinGuildApproveDataCallback. onPageDataLoaded merges each received page into the adapter and
 * maintains pageInfo and the footer flags that loadNextPage depends on. onNotify handles join
 * results and batch-mode requests whose approve_page_type is 0, and leaves type 1 to the gift
 * approval screen.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.library.uilib.generic.BottomLoadListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

import unnamed.ApproveDialogs;
import unnamed.GuildApproveCallback;
import unnamed.JoinGuildApproveDataCallback;
import unnamed.JoinGuildApproveClickListener;
import unnamed.GuildTodoApi;
import unnamed.JoinGuildApproveListAdapter;
import unnamed.JoinGuildFailListener;
import unnamed.ToastUtil;
import unnamed.CommonViewHelper;

/**
 * 入会审批主界面
 *
 */
@RegisterNotifications({"guild_approve_join_guild_success", "guild_approve_batch_mode"})
public class GuildApproveFragment extends GuildBaseFragment implements View.OnClickListener, INotify {
    // Page requested by loadData; it is never changed here, so each loadData call starts from this
    // page.
    int page = 1;
    // Paging state of the last page; it is null until a page arrives and becomes null again after
    // an empty last page, which keeps loadNextPage idle.
    PageInfo pageInfo;
    private BottomLoadListView listView;
    private JoinGuildApproveListAdapter adapter;
    private Privilege privilege;
    private View loadingView;
    // Starts as the adapter's own list and is then replaced by each received page list, while the
    // adapter keeps its original list and rows are copied into it.
    private List<JoinGuildApproveInfo> dataList = Collections.emptyList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only while contentView is null, so recreating the view reuses the existing
        // list and adapter without a second load.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_todo_approve, container, false);
            listView = (BottomLoadListView) contentView.findViewById(android.R.id.list);
            listView.setFooterVisible(true);
            listView.loadMoreOnScroll = true;
            listView.keepFooter = true;
            listView.noMoreText = getString(R.string.add_settled_game_search_no_more);
            listView.setFooterClickListener(new JoinGuildApproveClickListener(this));
            loadingView = findViewSafe(R.id.loading);
            loadingView.setOnClickListener(this);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            dataList = new ArrayList<JoinGuildApproveInfo>();
            adapter = new JoinGuildApproveListAdapter(getActivity(), getEnvironment(), 1);
            adapter.items = dataList;
            listView.setAdapter(adapter);
            listView.hasMore = false;
            loadData();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Reloads from the first page. The footer flags are reset, the privilege is read again from
    // the arguments on every call, and loading starts only if some entry's code equals the
    // value_member string. A null or empty privilege list counts as missing and shows the
    // no-member-privilege empty state.
    private void loadData() {
        listView.hasMore = true;
        listView.keepFooter = false;
        privilege = getBundleArguments().getParcelable("privilege");
        boolean hasData = privilege != null && privilege.privilegeInfoList != null && privilege.privilegeInfoList.size() > 0;
        boolean hasPrivilege = false;
        if (hasData) {
            List<PrivilegeInfo> privileges = privilege.privilegeInfoList;
            String valueMember = getString(R.string.value_member);
            for (PrivilegeInfo priv : privileges) {
                if (valueMember.equals(priv.code)) {
                    hasPrivilege = true;
                    break;
                }
            }
        }
        if (hasPrivilege) {
            CommonViewHelper.toggleLoadingView(loadingView, true);
            // A null result is ignored, and -1 means the guild id is unknown and only shows a
            // toast. The loading view is hidden when the id arrives and shown again just before
            // the list request.
            sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle resultBundle) {
                    if (resultBundle != null) {
                        final Long mGuildId = resultBundle.getLong("guildId");
                        CommonViewHelper.toggleLoadingView(loadingView, false);
                        if (-1 == mGuildId) {
                            ToastUtil.showToast(R.string.add_settled_game_check_guild_error);
                        } else {
                            CommonViewHelper.toggleLoadingView(loadingView, true);
                            GuildTodoApi.getInstance().requestJoinGuildList(mGuildId, page, new GuildApproveCallback(GuildApproveFragment.this));
                        }
                    }
                }
            });
        } else {
            ViewStub emptyViewStub = (ViewStub) findViewSafe(R.id.empty_view_stub);
            if (emptyViewStub != null) {
                View emptyView = emptyViewStub.inflate();
                emptyView.setVisibility(View.VISIBLE);
                TextView title = (TextView) emptyView.findViewById(R.id.tv_empty_prompt);
                title.setText(R.string.guild_approve_no_member_privilege);
                emptyView.findViewById(R.id.tv_empty_prom_descr).setVisibility(View.GONE);
                findViewSafe(R.id.view_divider).setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        }
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loading://发生错误后点击屏幕刷新
                loadData();
                break;
        }
    }

    @Override
    public void onNotify(Notification msg) {
        final Bundle bundle = msg.mBundleData;
        if (bundle == null) {
            return;
        }
        // Stops while the fragment is detached, because the branches below use getActivity and
        // start fragments.
        if (!isAdded()) {
            return;
        }
        if ("guild_approve_join_guild_success".equals(msg.mId)) { //加入公会操作结果
            int pageType = bundle.getInt("approve_page_type");
            // Page type 0 marks join approvals; the gift screen receives the same notification and
            // handles type 1.
            if (pageType == 0) {
                boolean result = bundle.getBoolean("result");
                // On success the opinion toast appears only for join type 1, while the list is
                // reloaded for every type.
                if (result) {
                    int mApproveJoinGuildType = bundle.getInt("approve_join_guild_type");
                    if (mApproveJoinGuildType == 1) {
                        int opinion = bundle.getInt("approve_opinion"); //审批意见
                        ApproveDialogs.showApproveToast(getActivity(), opinion);
                    }
                    loadData();
                } else {
                    // On failure only join type 1 gets error handling, from ApproveDialogs with a
                    // JoinGuildFailListener, and no reload happens in this branch.
                    int errorCode = bundle.getInt("result_failed_error_code");
                    String errorMsg = bundle.getString("result_failed_error_msg");
                    int mApproveJoinGuildType = bundle.getInt("approve_join_guild_type");
                    if (mApproveJoinGuildType == 1) {
                        ApproveDialogs.handleApproveError(getActivity(), errorCode, errorMsg, new JoinGuildFailListener(this));
                    }
                }
            }
        } else if ("guild_approve_batch_mode".equals(msg.mId)) { //批量操作
            int mApprovePageType = bundle.getInt("approve_page_type");
            if (mApprovePageType == 0) {
                // The adapter rows go to JoinGuildApproveBatchListFragment inside the
                // notification's own bundle, and any result from that fragment triggers a full
                // reload.
                bundle.putParcelableArrayList("approve_batch_data", (ArrayList) adapter.items);
                startFragmentForResult(JoinGuildApproveBatchListFragment.class, bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle resultBundle) {
                        reloadData(GuildApproveFragment.this);
                    }
                });
            }
        }
    }

    // Asks for the page after pageInfo.currPage; for example, currPage 1 requests page 2. It does
    // nothing while pageInfo is null and never shows the loading view.
    public static void loadNextPage(final GuildApproveFragment fragment) {
        if (fragment.pageInfo != null) {
            fragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
                @Override
                public void onResult(Bundle resultBundle) {
                    if (resultBundle != null) {
                        final Long mGuildId = resultBundle.getLong("guildId");
                        if (-1L == mGuildId) {
                            ToastUtil.showToast(R.string.add_settled_game_check_guild_error);
                        } else {
                            GuildTodoApi.getInstance().requestJoinGuildList(mGuildId, fragment.pageInfo.currPage + 1, new JoinGuildApproveDataCallback(fragment));
                        }
                    }
                }
            });
        }
    }

    public static View getLoadingView(GuildApproveFragment fragment) {
        return fragment.loadingView;
    }

    public static void reloadData(GuildApproveFragment fragment) {
        fragment.loadData();
    }

    // Handles one received page. The empty stub is shown only when both dataList and page are
    // missing, and its texts are not set here. A page with nextPage -1 stops loading, and if its
    // list is also empty it clears pageInfo, clears the rows when it is page 1 and returns without
    // an empty view.
    public static void onPageDataLoaded(GuildApproveFragment fragment, Bundle bundle) {
        PageInfo page = (PageInfo) bundle.getParcelable("page"); //待审批单据分页数据
        fragment.dataList = bundle.getParcelableArrayList("dataList"); //待审批数据
        if (fragment.dataList == null && page == null) {
            //空数据界面
            ViewStub emptyViewStub = (ViewStub) fragment.findViewSafe(R.id.empty_view_stub);
            if (emptyViewStub != null) {
                emptyViewStub.inflate().setVisibility(View.VISIBLE);
                fragment.findViewSafe(R.id.view_divider).setVisibility(View.GONE);
                fragment.listView.setVisibility(View.GONE);
            }
        } else {
            List<JoinGuildApproveInfo> newList = fragment.dataList;
            if (page != null) {
                fragment.pageInfo = page;
                int nextPage = page.nextPage;
                if (-1 == nextPage) {
                    fragment.listView.hasMore = false;
                    if (newList == null || newList.size() == 0) {
                        // Clearing pageInfo keeps loadNextPage idle until loadData runs again.
                        fragment.pageInfo = null;
                        fragment.listView.keepFooter = false;
                        if (1 == page.currPage && fragment.adapter.items != null) {
                            fragment.adapter.items.clear();
                            fragment.adapter.notifyDataSetChanged();
                        }
                        fragment.listView.onLoadComplete();
                        return;
                    } else {
                        fragment.listView.keepFooter = false;
                    }
                }
            }
            if (fragment.adapter.items == null) {
                fragment.adapter.items = new ArrayList<JoinGuildApproveInfo>();
            }
            // currPage 1 marks a fresh load, so stale rows are dropped before the new ones are
            // added, while later pages are appended.
            if (page != null && 1 == page.currPage) {
                fragment.adapter.items.clear();
            }
            fragment.adapter.items.addAll(newList);
            fragment.adapter.notifyDataSetChanged();
            fragment.pageInfo = page;
            fragment.listView.onLoadComplete();
        }
    }

}
