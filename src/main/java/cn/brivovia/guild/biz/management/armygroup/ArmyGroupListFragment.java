/*
 * Shows the guild's groups as a paged list once the user is known to hold the group privilege.
 * onCreateView builds the views once and passes the privilege from the arguments to
 * checkPrivilege, which fetches it by message if absent and then calls showPrivilegeResult. Only
 * with the privilege does loadGroupList fetch the guild id and request the first page.
 * onRequestFinished fills or extends the adapter and stores pageInfo, which loadNextPage reads to
 * ask for the following page.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.List;

import jiuyou.gx.R;

import unnamed.ApiRequestFactory;
import unnamed.ArmyGroupListBackHandler;
import unnamed.ArmyGroupListRetryClickListener;
import unnamed.ArmyGroupListRefreshClickListener;
import unnamed.GameRequestManager;
import unnamed.GuildGroupAdapter;
import unnamed.ListLoadMoreFooter;

/**
 * 战队分组列表
 */
@RegisterNotifications("guild_army_refresh_group_list")
public class ArmyGroupListFragment extends GuildBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, RequestManager.RequestListener {

    private ListView groupListView;
    private LinearLayout emptyNoticeLayout;
    private Button submitButton;
    private GuildGroupAdapter groupAdapter;
    private ListLoadMoreFooter listPageLoader;
    private View bottomLayout;
    private SubToolBar toolBar;
    /**
     * Last loaded page, written by onRequestFinished and read by loadNextPage; null until the
     * first page arrives.
     */
    PageInfo pageInfo;

    /**
     * Taken from the "myPrivilege" argument or fetched in checkPrivilege; showPrivilegeResult
     * treats null as no access.
     */
    Privilege privilege;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is kept across calls, so views, listeners and the privilege check are set up
        // only the first time.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_group_list_fragment, null);
            groupListView = (ListView) findViewSafe(R.id.lv_group);
            groupListView.setOnItemClickListener(this);
            emptyNoticeLayout = (LinearLayout) findViewSafe(R.id.ll_empty_notice);


            NGStateView stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.setErrorClickListener(new ArmyGroupListRetryClickListener(this));
            setStateView(stateView);

            submitButton = (Button) findViewSafe(R.id.btn_submit);
            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.refer = "detail_guildgrp";
            toolBar.listener = new ArmyGroupListBackHandler(this);
            toolBar.setTitle(app.getString(R.string.group_management));
            toolBar.setMoreVisible(true);
            submitButton.setOnClickListener(this);
            bottomLayout = findViewSafe(R.id.group_list_bottom_rl);

            listPageLoader = new ListLoadMoreFooter(groupListView);
            listPageLoader.setRetryListener(new ArmyGroupListRefreshClickListener(this));

            privilege = (Privilege) getBundleArguments().getParcelable("myPrivilege");
            checkPrivilege();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void checkPrivilege() {
        if (privilege == null) {
            // The loading dialog covers the message round trip and is dismissed before the result
            // is read, whether or not the fetch succeeded.
            showLoading(R.string.loading_privilege_info, true);
            sendMessageForResult("guild_get_my_privilege", null, new IResultListener() {
                @Override
                public void onResult(Bundle resultBundle) {
                    dismissLoading();
                    boolean result = resultBundle.getBoolean("result");
                    if (result) {
                        // The bundle needs Privilege's class loader before getParcelable can
                        // rebuild the object.
                        resultBundle.setClassLoader(Privilege.class.getClassLoader());
                        privilege = resultBundle.getParcelable("myPrivilege");
                    }
                    showPrivilegeResult();
                }
            });
        } else {
            showPrivilegeResult();
        }
    }

    final void showPrivilegeResult() {
        // Without the privilege, or after a failed fetch, the bottom bar is not shown and an error
        // state with a no-privilege message replaces the list.
        if (privilege != null && privilege.hasPrivilege(app.getString(R.string.value_group))) {
            bottomLayout.setVisibility(View.VISIBLE);
            loadGroupList();
        } else {
            String reason = app.getString(R.string.guild_approve_no_privilege, app.getString(R.string.guild_group));
            updateStateView(NGStateView.ViewState.ERROR, reason, R.drawable.bbs_tips);
        }
    }

    /**
     * The guild id arrives asynchronously, so the loading state set at the end covers both the id
     * lookup and the page request. A null result bundle sends no request. Page 1 is requested
     * here; loadNextPage passes currPage + 1 in the same position.
     */
    private void loadGroupList() {
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle resultBundle) {
                if (resultBundle != null) {
                    Long guildId = resultBundle.getLong("guildId");
                    GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGuildGroupPageRequest(guildId, 3, 1, 10), ArmyGroupListFragment.this);
                }
            }
        });
        updateStateView(NGStateView.ViewState.LOADING, null, 0);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.btn_submit:
                // No arguments are passed; after a successful create, that screen refreshes this
                // list through the "guild_army_refresh_group_list" notification.
                startFragment(CreateArmyGroupFragment.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 50045:
                updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                // The class loader must be set before the GuildGroupInfo items and the page info
                // can be unparcelled.
                bundle.setClassLoader(GuildGroupInfo.class.getClassLoader());
                List<GuildGroupInfo> list = bundle.getParcelableArrayList("groupInfoList");
                PageInfo pageInfo = bundle.getParcelable("page");

                // A later page is appended to the existing adapter, which an earlier first page
                // must have created. Otherwise the list is rebuilt: a non-empty list gets a fresh
                // adapter, an empty one swaps the list for the empty notice, and a null list
                // changes nothing.
                if (listPageLoader.isNewerPage(pageInfo)) {
                    groupAdapter.addGroups(list);
                } else if (list != null) {
                    if (list.size() > 0) {
                        groupAdapter = new GuildGroupAdapter(getActivity(), list);
                        groupListView.setAdapter(groupAdapter);
                        groupListView.setVisibility(View.VISIBLE);
                        emptyNoticeLayout.setVisibility(View.GONE);
                    } else {
                        groupListView.setVisibility(View.GONE);
                        emptyNoticeLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (groupAdapter != null) {
                    groupAdapter.notifyDataSetChanged();
                }
                // The footer is told about every loaded page, first or later. The page is then
                // kept in the field for loadNextPage; the local of the same name shadows that
                // field until here.
                listPageLoader.onPageLoaded(pageInfo);
                this.pageInfo = pageInfo;
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int stateCode, int errCode, String errMsg) {
        switch (request.getRequestType()) {
            case 50045:
                // A failed group page request, whether first or later page, replaces the view with
                // the error state.
                updateStateView(NGStateView.ViewState.ERROR, null, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items come from the list's own adapter. The null check skips positions that hold no
        // group, and only the chosen group's id is passed to the edit screen.
        GuildGroupInfo guildMemberInfo = (GuildGroupInfo) parent.getAdapter().getItem(position);
        if (guildMemberInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("groupId", guildMemberInfo.groupId);
            startFragment(EditArmyGroupFragment.class, bundle);
        }
    }

    @Override
    public void onNotify(Notification notification) {
        if ("guild_army_refresh_group_list".equals(notification.mId)) {
            loadGroupList();
        }
    }

    //加载下一页
    public static void loadNextPage(final ArmyGroupListFragment fragment) {
        // Reads fragment.pageInfo, so it must only run after a page has loaded; with currPage 2 it
        // asks for page 3.
        fragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle resultBundle) {
                if (resultBundle != null) {
                    Long guildId = resultBundle.getLong("guildId");
                    GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGuildGroupPageRequest(guildId, 3, fragment.pageInfo.currPage + 1, 10), fragment);
                }
            }
        });
    }

    /**
     * These static accessors let code outside the instance rerun the privilege check or reach the
     * toolbar.
     */
    public static void checkPrivilegeOf(ArmyGroupListFragment fragment) {
        fragment.checkPrivilege();
    }

    public static SubToolBar getToolBar(ArmyGroupListFragment fragment) {
        return fragment.toolBar;
    }
}
