/*
 * Shows a paged list of followed users, fetched 18 per page through the
 * "sns_relationship_follow_list" message and handed to the base class's paged-load callback. The
 * toolbar title carries the count whenever updateEmptyState reports a positive number; otherwise
 * the no-follow empty subtitle is shown. followCount links updateEmptyState and onNotify. A
 * follow-state notification removes a row and lowers the count, updates a row's status in place,
 * or refreshes the whole list when an absent user gets a new follow state. Item clicks record
 * analytics events, one of which waits on an asynchronous status lookup.
 */
package cn.brivovia.im.biz.relationship;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import java.util.List;

import jiuyou.gx.R;

import unnamed.PageState;
import unnamed.PagedLoadCallback;
import unnamed.StatManager;

public class FollowListFragment extends AbstractUserListFragment {

    private SubToolBar toolBar;
    /**
     * Last count reported to updateEmptyState. onNotify decrements it when a row is removed, so
     * the title can be recomputed without reloading.
     */
    private int followCount;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        targetType = 14;
    }

    @Override
    protected final void setupToolBar(Context context, SubToolBar toolBar) {
        super.setupToolBar(context, toolBar);
        // Kept so updateEmptyState can rewrite the title later. Until this runs the field is null
        // and updateEmptyState leaves the title alone.
        this.toolBar = toolBar;
        toolBar.setTitle(getString(R.string.text_follow));
    }

    @Override
    protected final void setupListView() {
        super.setupListView();
        if (stateView != null) {
            // Configured up front so an empty first page already shows the no-follow subtitle.
            stateView.showEmpty(NGStateView.EmptyStyle.SUBTITLE_ONLY);
            stateView.setEmptySubtitle(getString(R.string.sns_no_follow));
        }
    }

    @Override
    public final void loadPage(int page,
                                  final PagedLoadCallback<List<BaseUserInfo>, Bundle> callback,
                                  final PageState pageState) {
        Bundle params = new Bundle();
        params.putInt("page", page);
        params.putInt("size", 18);
        // The reply comes back asynchronously. A non-null "list" counts as success. Without it the
        // error goes to the callback with "code" (default 0) and "message".
        sendMessageForResult("sns_relationship_follow_list", params, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                List<BaseUserInfo> list = bundle.getParcelableArrayList("list");
                if (list != null) {
                    PageInfo pageInfo = bundle.getParcelable("key_page_info");
                    // Page info is stored before onSuccess, so the paging state is current when
                    // the callback runs.
                    pageState.setPageInfo(pageInfo);
                    callback.onSuccess(list, bundle);
                } else {
                    callback.onError(bundle.getInt("code", 0), bundle.getString("message"));
                }
            }
        });
    }

    @Override
    protected final void updateEmptyState(int count) {
        super.updateEmptyState(count);
        this.followCount = count;
        // getString needs the fragment to be attached, so the title is only touched while
        // isAdded() holds. Example: a count of 5 gives the text_follow string followed by " (5)".
        if (toolBar != null && isAdded()) {
            if (count > 0) {
                toolBar.setTitle(getString(R.string.text_follow) + " (" + count + ")");
            } else {
                // Zero re-applies the empty style, since the state view may have changed, and
                // drops the count from the title.
                if (stateView != null) {
                    stateView.showEmpty(NGStateView.EmptyStyle.SUBTITLE_ONLY);
                    stateView.setEmptySubtitle(getString(R.string.sns_no_follow));
                }
                toolBar.setTitle(getString(R.string.text_follow));
            }
        }

    }

    @Override
    public void onNotify(final Notification notification) {
        super.onNotify(notification);
        if ("sns_relationship_follow_user_state_change".equals(notification.mId)) {
            if (this.adapter == null) {
                return;
            }

            // 当前用户关注状态更新，则更新列表
            FollowUserResult relationshipResult = notification.mBundleData.getParcelable("key_bundle_relationship_result");
            long targetUcid = notification.mBundleData.getLong("targetUcid", 0);
            // A missing result or a non-positive target ucid ends handling here. A status of -1 is
            // ignored below.
            if (relationshipResult == null || targetUcid <= 0) {
                return;
            }
            int followStatus = relationshipResult.state;
            BaseUserInfo item = this.adapter.findByUcid(targetUcid);
            List<BaseUserInfo> data = this.adapter.items;
            if (data == null || followStatus == -1) {
                return;
            }
            boolean updateEmpty = false;
            if (item != null) {
                // 取消关注，则从列表删除
                if (followStatus == 0
                        || followStatus == 2) {
                    data.remove(item);
                    updateEmpty = true;
                    followCount--;
                } else {
                    // 更新关注状态
                    item.followStatus = followStatus;
                }

                this.adapter.notifyDataSetChanged();
                // Runs after notifyDataSetChanged so the title matches the list. For example, 5
                // becomes 4, and reaching 0 brings back the empty state.
                if (updateEmpty) {
                    updateEmptyState(followCount);
                }
            }

            // 刷新列表
            else if (followStatus == 1
                    || followStatus == 3) {
                listPresenter.refresh(true, true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        super.onItemClick(adapterView, view, position, id);
        // One event is recorded at once. A second event needs the user's follow status, so it is
        // recorded inside the asynchronous lookup's result.
        final BaseUserInfo itemAtPosition = (BaseUserInfo) adapterView.getItemAtPosition(position);
        if (itemAtPosition != null) {
            StatManager.getInstance().recordEvent("detail_homepage", "gzlb_all", String.valueOf(itemAtPosition.getUcid()));
            Bundle bundle = new Bundle();
            bundle.putLong("targetUcid", itemAtPosition.getUcid());
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_follow_user_status", bundle, new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    FollowUserResult relationshipResult = bundle.getParcelable("key_bundle_relationship_result");
                    StatManager.getInstance().recordEventFull("detail_homepage", "tdzy_all_im_gxlb", String.valueOf(itemAtPosition.getUcid()), getStatusCode(relationshipResult.getFollowStatus()));
                }
            });
        }
    }

    /**
     * Maps 0 to "msr", 1 and 2 to "gz", and 3 to "hxgz". Any other value returns null. For
     * example, getStatusCode(2) returns "gz".
     */
    public static String getStatusCode(int followStatus) {
        String statusFollowCode = null;
        switch (followStatus) {
            case 0:
                statusFollowCode = "msr";
                break;
            case 1:
            case 2:
                statusFollowCode = "gz";
                break;
            case 3:
                statusFollowCode = "hxgz";
                break;
        }
        return statusFollowCode;
    }
}
