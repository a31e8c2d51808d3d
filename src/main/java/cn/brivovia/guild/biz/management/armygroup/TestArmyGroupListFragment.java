/*
 * Lists the guild's army groups page by page with a load-more footer, and offers back,
 * create-group and share buttons. Each load starts by asking GuildInfoManager for the guild id:
 * loadGroupList passes LoadFirstPageCallback, and requestGroupList passes LoadNextPageCallback.
 * List replies arrive as request type 50045 in onRequestFinished, which either appends the page or
 * rebuilds the list, then stores the page info in lastPage for getLastPage. On a failed list
 * request, the loading view turns into a network-error view.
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
import android.widget.TextView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.List;

import jiuyou.gx.R;

import unnamed.GuildGroupAdapter;
import unnamed.GuildInfoManager;
import unnamed.ListLoadMoreFooter;
import unnamed.LoadFirstPageCallback;
import unnamed.LoadNextPageCallback;
import unnamed.PageConfig;
import unnamed.ShareHelper;
import unnamed.TestArmyGroupClickListener;
import unnamed.CommonViewHelper;

public class TestArmyGroupListFragment extends BrivoviaBizFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RequestManager.RequestListener {
    private Button submitButton;
    private ListView groupListView;
    private LinearLayout emptyNoticeView;
    private GuildGroupAdapter groupAdapter;
    private View moreAnchorView;

    private ListLoadMoreFooter pageLoader;
    private PageInfo lastPage;
    private View loadingView;
    private PageConfig stateHelper;
    /**
     * Written only through setPendingGroupId.
     */
    private long pendingGroupId;

    public static long setPendingGroupId(TestArmyGroupListFragment testArmyGroupListFragment, long pendingId) {
        testArmyGroupListFragment.pendingGroupId = pendingId;
        return pendingId;
    }

    /**
     * Static entry for helper classes to request the group list with LoadNextPageCallback; unlike
     * loadGroupList, it does not show the loading view.
     */
    public static void requestGroupList(TestArmyGroupListFragment testArmyGroupListFragment) {
        GuildInfoManager.getInstance().getGuildId(new LoadNextPageCallback(testArmyGroupListFragment));
    }

    public static PageInfo getLastPage(TestArmyGroupListFragment testArmyGroupListFragment) {
        return testArmyGroupListFragment.lastPage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are found and wired only on the first call; later calls reuse contentView.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_group_list_fragment, null);

            groupListView = ((ListView) findViewSafe(R.id.lv_group));
            groupListView.setOnItemClickListener(this);
            emptyNoticeView = ((LinearLayout) findViewSafe(R.id.ll_empty_notice));
            loadingView = contentView.findViewById(R.id.loading);
            submitButton = ((Button) findViewSafe(R.id.btn_submit));
            findViewSafe(R.id.btnHeaderBarBack).setOnClickListener(this);
            findViewSafe(R.id.btnMore).setOnClickListener(this);
            submitButton.setOnClickListener(this);

            TextView titleView = ((TextView) findViewSafe(R.id.tvHeaderBarTitle));
            titleView.setText(app.getString(R.string.group_management));

            // The footer is attached to the list view, and its retry action goes to
            // TestArmyGroupClickListener.
            pageLoader = new ListLoadMoreFooter(groupListView);
            pageLoader.setRetryListener(new TestArmyGroupClickListener(this));
            stateHelper = new PageConfig();
            // The load starts only after every view is found, because the reply and error handlers
            // use the list, the footer and the loading view.
            loadGroupList();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void loadGroupList() {
        // The loading view stays visible until a 50045 reply or error hides it.
        GuildInfoManager.getInstance().getGuildId(new LoadFirstPageCallback(this));
        CommonViewHelper.toggleLoadingView(loadingView, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnHeaderBarBack:
                onBackPressed();
                break;
            case R.id.btn_submit:
                FrameworkFacade.getInstance().getEnvironment().startFragment(CreateArmyGroupFragment.class.getName(), null);
                break;
            case R.id.btnMore:
                ShareHelper.getInstance().show(getActivity(), moreAnchorView, null, getShareItems());
                break;
            // Restarts the first-page load; onRequestError hands this fragment to showNetworkError
            // along with this view.
            case R.id.loading:
                loadGroupList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle data) {
        switch (request.getRequestType()) {
            case 50045:
                CommonViewHelper.toggleLoadingView(loadingView, false);
                // The class loader must be set before the group list and page info are read from
                // the bundle.
                data.setClassLoader(GuildGroupInfo.class.getClassLoader());
                List<GuildGroupInfo> groups = data.getParcelableArrayList("groupInfoList");
                PageInfo pageInfo = data.getParcelable("page");
                // When the footer reports the page as newer, its groups are appended to the
                // existing adapter. Otherwise a non-empty page replaces the adapter, and an empty
                // one hides the list and shows the empty notice. A null list on a page that is not
                // newer changes nothing.
                if (pageLoader.isNewerPage(pageInfo)) {
                    groupAdapter.addGroups(groups);
                } else if (groups != null) {
                    if (groups.size() > 0) {
                        groupAdapter = new GuildGroupAdapter(getActivity(), groups);
                        groupListView.setAdapter(groupAdapter);
                    } else {
                        groupListView.setVisibility(View.GONE);
                        emptyNoticeView.setVisibility(View.VISIBLE);
                    }
                }
                // The adapter stays null until a non-empty page has been shown, so an empty first
                // page skips this refresh.
                if (groupAdapter != null) {
                    groupAdapter.notifyDataSetChanged();
                }
                // The footer is given every page info, including an empty page's.
                pageLoader.onPageLoaded(pageInfo);
                lastPage = pageInfo;
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle data, int errorCode, int msgCode, String errorMessage) {
        switch (request.getRequestType()) {
            // Only list requests change the view; the loading view is hidden, then turned into the
            // network-error view with this fragment passed along.
            case 50045:
                CommonViewHelper.toggleLoadingView(loadingView, false);
                CommonViewHelper.showNetworkError(loadingView, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows exist only after a non-empty page has set the adapter, so groupAdapter is set
        // whenever a row can be clicked.
        groupAdapter.handleItemClick(position);
    }
}
