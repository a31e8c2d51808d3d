/*
 * Shows the user's fans as a paged list on top of AbstractUserListFragment. Pages of 18 are
 * requested by message, and PageResultListener stores the page info on the PageState before
 * passing the list, or an error, to the callback. Building the adapter fetches new-fan ucids
 * synchronously, and FansAdapter highlights those rows until they are tapped. Taps also query the
 * follow status for a stat event. Follow-state notifications remove or update rows, and the
 * toolbar title carries the total.
 */
package cn.brivovia.im.biz.relationship;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jiuyou.gx.R;

import unnamed.SimpleFriendListAdapter;
import unnamed.PagedLoadCallback;
import unnamed.PageState;
import unnamed.StatManager;

/**
 * 粉丝列表页
 */
public class FansListFragment extends AbstractUserListFragment {

    /**
     * Kept from setupToolBar so updateEmptyState can retitle it later. It is null until then.
     */
    private SubToolBar toolBar;

    @Override
    protected final void setupToolBar(Context context, SubToolBar toolBar) {
        super.setupToolBar(context, toolBar);
        this.toolBar = toolBar;
        toolBar.setTitle(getString(R.string.fans));
    }

    @Override
    protected final void setupListView() {
        super.setupListView();
        // Presets the subtitle-only empty style with the no-fans text. updateEmptyState applies it
        // again whenever the total is 0.
        if (stateView != null) {
            stateView.showEmpty(NGStateView.EmptyStyle.SUBTITLE_ONLY);
            stateView.setEmptySubtitle(app.getString(R.string.sns_no_fans));
        }
    }

    @Override
    public final void loadPage(int page, final PagedLoadCallback<List<BaseUserInfo>, Bundle> loadCallback, PageState state) {

        Bundle data = new Bundle();
        data.putInt("page", page);
        data.putInt("size", 18);
        sendMessageForResult("sns_relationship_fans_list", data, new PageResultListener(this, state, loadCallback));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the new-fans list to be cleared, and sets the target type that row taps pass to
        // the home page to 13.
        sendMessage("sns_relationship_clear_new_fans_list");
        targetType = 13;
    }

    static class PageResultListener extends IResultListener {

        final FansListFragment fragment;

        final PageState paging;

        final PagedLoadCallback callback;

        PageResultListener(FansListFragment fragment, PageState paging, PagedLoadCallback callback) {
            this.fragment = fragment;
            this.paging = paging;
            this.callback = callback;
        }

        @Override
        public void onResult(Bundle resultBundle) {
            ArrayList<BaseUserInfo> list = resultBundle.getParcelableArrayList("list");
            // Any present list, even an empty one, counts as success. A missing list becomes an
            // error, with code 0 when the bundle holds none.
            if (list != null) {
                final PageInfo pageInfo = resultBundle.getParcelable("key_page_info");
                paging.setPageInfo(pageInfo);
                callback.onSuccess(list, resultBundle);
            } else {
                callback.onError(resultBundle.getInt("code", 0), resultBundle.getString("message"));
            }
        }
    }

    @Override
    protected final void updateEmptyState(int total) {
        super.updateEmptyState(total);
        // getString needs an attached fragment, so the title is only changed after setupToolBar
        // and while added. For example, a total of 25 gives the fans title followed by (25).
        if (toolBar != null && isAdded()) {
            if (total > 0) {
                toolBar.setTitle(getString(R.string.fans) + " (" + total + ")");
            } else {
                if (stateView != null) {
                    stateView.showEmpty(NGStateView.EmptyStyle.SUBTITLE_ONLY);
                    stateView.setEmptySubtitle(app.getString(R.string.sns_no_fans));
                }
                toolBar.setTitle(getString(R.string.fans));
            }
        }
    }

    /**
     * 0 maps to msr, 1 and 2 to gz, 3 to hxgz, and any other value to null.
     */
    public static String getFollowSourceTag(int relation) {
        String follow = null;
        switch (relation) {
            case 0:
                follow = "msr";
                break;
            case 1:
            case 2:
                follow = "gz";
                break;
            case 3:
                follow = "hxgz";
                break;
            default:
        }
        return follow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        BaseUserInfo item = (BaseUserInfo) parent.getItemAtPosition(position);
        if (item != null) {
            // createAdapter here returns a FansAdapter. HashSet.remove is true only when the ucid
            // was highlighted, so the list is redrawn only when a highlight is cleared.
            FansAdapter adapter = (FansAdapter) this.adapter;
            if (adapter != null) {
                long targetUcid = item.getUcid();
                if (adapter.highlightedUcids.remove(targetUcid)) {
                    adapter.notifyDataSetChanged();
                }
            }

            // Runs after the base class has opened the home page. The second stat event waits for
            // the follow-status lookup.
            StatManager.getInstance().recordEvent("detail_homepage", "fslb_all", String.valueOf(item.getUcid()));

            Bundle rpcBundle = new Bundle();
            rpcBundle.putLong("targetUcid", item.getUcid());
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_follow_user_status", rpcBundle,
                    new FollowDetailListener(this, item)
            );
        }
    }

    @Override
    protected final SimpleFriendListAdapter createAdapter() {

        Bundle dataBundle = sendMessageSync("sns_relationship_new_fans_list", Bundle.EMPTY);
        long[] newUcids = null;
        // With no reply, the set holds just 0. A reply without a list gives null, which
        // FansAdapter treats as no highlights.
        if (dataBundle == null) {
            newUcids = new long[]{0L};
        } else {
            newUcids = dataBundle.getLongArray("list");
        }
        return new FansAdapter(getActivity(), newUcids);
    }

    static class FollowDetailListener extends IResultListener {

        final FansListFragment fragment;

        final BaseUserInfo userInfo;

        FollowDetailListener(FansListFragment fragment, BaseUserInfo userInfo) {
            this.fragment = fragment;
            this.userInfo = userInfo;
        }

        @Override
        public void onResult(Bundle resultBundle) {
            FollowUserResult result = resultBundle.getParcelable("key_bundle_relationship_result");
            StatManager.getInstance().recordEventFull("detail_homepage", "tdzy_all_im_gxlb", String.valueOf(userInfo.getUcid()), FansListFragment.getFollowSourceTag(result.getFollowStatus()));
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // The base class handles remark changes first.
        super.onNotify(notification);

        if ("sns_relationship_follow_user_state_change".equals(notification.mId)) {

            if (adapter == null) {
                return;
            }

            FollowUserResult result = notification.mBundleData.getParcelable("key_bundle_relationship_result");
            long targetUcid = notification.mBundleData.getLong("targetUcid", 0);

            // Ignored without a result or a positive ucid.
            if (result == null || targetUcid <= 0) {
                return;
            }

            int status = result.state;
            BaseUserInfo user = adapter.findByUcid(targetUcid);
            List<BaseUserInfo> items = adapter.items;
            boolean needRefreshEmptyState = false;

            // For example, with three fans and status 0 or 1 for one of them, that row is removed
            // and updateEmptyState gets 2, giving (2) in the title. Any status other than -1 is
            // stored on the row instead.
            if (items == null || user == null || status == -1) {
                // 异常，不处理
                return;
            } else if (status == 0 || status == 1) {
                // 从列表中移除
                items.remove(user);
                needRefreshEmptyState = true;
            } else {
                user.followStatus = status;
            }

            adapter.notifyDataSetChanged();

            if (needRefreshEmptyState) {
                updateEmptyState(adapter.getCount());
            }
        }
    }

    /**
     * Its set is filled once at construction and only shrinks, as highlighted rows are tapped.
     */
    final class FansAdapter extends SimpleFriendListAdapter {

        HashSet<Long> highlightedUcids = new HashSet<Long>();

        public FansAdapter(Context context, long[] newUcids) {
            super(context);
            if (newUcids != null) {
                for (long ucid : newUcids) {
                    highlightedUcids.add(ucid);
                }
            }
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            BaseUserInfo item = getItem(position);
            if (item != null) {
                // Both branches set a background because rows are recycled through convertView.
                // Otherwise a reused view could keep the previous row's highlight.
                if (highlightedUcids.contains(item.getUcid())) {
                    view.setBackgroundResource(R.drawable.im_list_item_highlight_selector);
                } else {
                    view.setBackgroundResource(R.drawable.im_list_item_selector);
                }
            }
            return view;
        }
    }
}
