/*
 * Applies the result bundle returned by a topic detail page to the user feed list of the fragment
 * reached through the stored listener. The int under "detail_change_type" picks the action: 1
 * merges the returned topic and its comments into the held TopicInfo and redraws the list, 3
 * removes the held topic and may show the empty state, and 4 reloads the list through the
 * presenter.
 */
package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ListDataAdapter;
import unnamed.UserFeedItemClickListener;

/**
 * The IResultListener for the page opened by UserFeedItemClickListener
 */
public class TopicDetailResultListener extends IResultListener {

    final UserFeedItemClickListener listener;
    final TopicInfo info;

    public TopicDetailResultListener(UserFeedItemClickListener listener, TopicInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onResult(Bundle resultData) {
        if (resultData == null) {
            return;
        }

        // getInt returns 0 when the key is missing, and 0 matches no case, so such a bundle
        // changes nothing.
        final int resultCode = resultData.getInt("detail_change_type");

        switch (resultCode) {
            case 1:
                // 评论改变时，更新帖子并刷新列表
                if (info != null) {
                    TopicInfo newInfo = resultData.getParcelable("topicInfo");

                    // The comments travel as a separate list in the bundle, so they are set on
                    // newInfo before newInfo is merged with the held info.
                    ArrayList<TopicComment> topicComments = resultData.getParcelableArrayList("comments");
                    if (newInfo != null) {
                        newInfo.setComments(topicComments);
                        TopicInfo.cloneTopicInfo(info, newInfo);
                        // The pinned flag on the held info is cleared after the merge, before the
                        // adapter redraws.
                        info.setPinned(false);
                        listener.fragment.listPresenter.adapter.notifyDataSetChanged();
                        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("sns_comment_order_success"));
                    }
                }
                break;
            case 3:
                // Case 3 removes every adapter entry equal to the held info, going by equals() and
                // not by position.
                ListDataAdapter listAdapter = listener.fragment.listPresenter.adapter;
                if (info != null && listAdapter.items != null && listAdapter.items.size() != 0) {
                    // An explicit Iterator is used so entries can be removed during the loop
                    // without a ConcurrentModificationException.
                    Iterator iterator = listAdapter.items.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().equals(info)) {
                            iterator.remove();
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                }
                // This check runs even when info is null or the list was already empty, so an
                // empty list always switches to the empty state.
                if (listener.fragment.listPresenter.adapter.isEmpty()) {
                    listener.fragment.showEmptyState();
                }

                // 发消息通知用户主页信息改变
                Bundle deletebundle = new Bundle();
                // After a deletion the user home page is told that its feed list changed.
                deletebundle.putBoolean("user_feed_list_changed", true);
                listener.fragment.sendNotification("base_biz_user_home_page_info_change", deletebundle);
                break;
            case 4:
                listener.fragment.listPresenter.refresh(true, true);
                break;
        }
    }
}
