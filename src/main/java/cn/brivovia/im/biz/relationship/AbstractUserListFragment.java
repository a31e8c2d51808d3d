/*
 * Shared base for paged lists of users, leaving page fetching to subclasses through loadPage.
 * Building the content view wires the list, toolbar and adapter, then hands the presenter a
 * UserListLoadCallback for this fragment and starts a refresh. showData reads each result's page
 * info to report whether more pages exist and to switch between the empty and content states.
 * nextPage is kept across results and exposed through getNextPage. Remark-change notifications
 * rename the matching row in place.
 */
package cn.brivovia.im.biz.relationship;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.base.template.ListDataFragment;

import java.util.List;

import jiuyou.gx.R;

import unnamed.ActivityRouter;
import unnamed.SimpleFriendListAdapter;
import unnamed.ImageLoaderSingleton;
import unnamed.PagedLoadCallback;
import unnamed.ListPresenter;
import unnamed.PageState;
import unnamed.UserListLoadCallback;
import unnamed.UserListNavigator;

@RegisterNotifications(
        {
                "sns_relationship_follow_user_state_change",
                "base_biz_user_remark_changed"
        }
)
public abstract class AbstractUserListFragment extends ListDataFragment<BaseUserInfo, SimpleFriendListAdapter> implements AdapterView.OnItemClickListener {

    protected SimpleFriendListAdapter adapter;
    private int nextPage = 1;
    // Passed to ActivityRouter.openHomePage on a row tap. Subclasses may change it, as
    // FansListFragment sets 13.
    int targetType = 11;

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onNotify(Notification notification) {
        // Only remark changes are handled here. An empty remark falls back to the nickname, and a
        // row is renamed only for a positive ucid, a non-empty name and a row present in the
        // adapter.
        if ("base_biz_user_remark_changed".equals(notification.mId)) {
            long targetUcid = notification.mBundleData.getLong("targetUcid", 0);
            String remark = notification.mBundleData.getString("remark");
            String nickname = notification.mBundleData.getString("nick_name");
            String candidate = TextUtils.isEmpty(remark) ? nickname : remark;
            if (targetUcid > 0 && !TextUtils.isEmpty(candidate)) {
                SimpleFriendListAdapter adapter = this.adapter;
                BaseUserInfo friend = adapter.findByUcid(targetUcid);
                if (friend != null) {
                    friend.setName(candidate);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    // Final, so every subclass gets the same order: list and adapter first, then the toolbar, then
    // the load and refresh.
    @Override
    public final void onCreateContentView(LayoutInflater layoutInflater, ViewGroup container) {

        super.onCreateContentView(layoutInflater, container);

        setupListView();

        SubToolBar toolBar = new SubToolBar(container.getContext());
        setToolBar(toolBar);
        setupToolBar(container.getContext(), toolBar);

        ListPresenter<BaseUserInfo, SimpleFriendListAdapter> presenter = listPresenter;
        updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        presenter.loadData(new UserListLoadCallback(this));
        getRefreshLayout().autoRefresh();
    }

    protected void setupListView() {
        final ListView listView = getListView();
        listView.setDivider(getResources().getDrawable(R.drawable.drawable_list_divider));//设置分割线属性
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);

        final ListPresenter<BaseUserInfo, SimpleFriendListAdapter> presenter = listPresenter;
        presenter.setOnScrollListener(ImageLoaderSingleton.getInstance().createScrollListener(false, null));
        // Automatic loading is turned off; loading is driven by the load controller started in
        // onCreateContentView.
        presenter.setAutoLoad(false);

        // An adapter from an earlier view is reused, so its rows and state carry over. Subclasses
        // supply theirs through createAdapter.
        if (adapter == null) {
            adapter = createAdapter();
        }

        presenter.setAdapter(adapter);
    }

    protected void setupToolBar(Context context, SubToolBar toolBar) {
        toolBar.listener = new UserListNavigator(this);
        toolBar.setMoreVisible(false);
    }

    @Override
    public final void showData(List<BaseUserInfo> items, Bundle resultBundle, boolean append) {
        // Without page info, currPage and total stay 0 and nextPage keeps its last value, starting
        // at 1. For example, currPage 2 with nextPage 3 means more pages; nextPage 2 on page 2
        // ends loading. A total of 0 shows the empty state whatever the items.
        PageInfo pageInfo = resultBundle.getParcelable("key_page_info");
        int currPage = 0;
        int total = 0;
        if (pageInfo != null) {
            currPage = pageInfo.currPage;
            this.nextPage = pageInfo.nextPage;
            total = pageInfo.total;
        }
        boolean isEmpty = items == null || items.size() <= 0;
        boolean hasMore = this.nextPage > currPage;
        getLoadMoreContainer().loadMoreFinish(isEmpty, hasMore);
        updateEmptyState(total);
    }

    protected void updateEmptyState(int total) {
        if (total <= 0) {
            updateStateView(NGStateView.ViewState.EMPTY, null, 0);
        } else {
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        }
    }

    protected SimpleFriendListAdapter createAdapter() {
        return new SimpleFriendListAdapter(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped user's name goes along as the title in the tag bundle.
        BaseUserInfo item = (BaseUserInfo) parent.getItemAtPosition(position);
        if (item != null) {
            Bundle tagBundle = new Bundle();
            tagBundle.putString("title", item.getName());
            ActivityRouter.openHomePage(item.getUcid(), targetType, null, tagBundle);
        }
    }

    // Static accessor for the next page number taken from the latest result.
    public static int getNextPage(AbstractUserListFragment fragment) {
        return fragment.nextPage;
    }

    // FansListFragment answers through loadCallback and records page info on the given PageState.
    public abstract void loadPage(int page, PagedLoadCallback<List<BaseUserInfo>, Bundle> loadCallback, PageState state);
}
