/*
 * Reacts to change notices from a topic detail screen, passed as a Bundle whose
 * "detail_change_type" picks the action. Type 1 merges the newest topic and its comments into the
 * held TopicInfo, redraws the list, updates the cached topic and broadcasts a notification; type 2
 * runs a feed refresh on a thread pool; types 3 and 4 refresh the adapter. Any other value,
 * including 0 when the key is absent, does nothing.
 */
package cn.brivovia.sns.feed.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import unnamed.FeedRefreshRunnable;
import unnamed.ThreadPools;
import unnamed.TopicActionHandler;
import unnamed.TopicModel;

/**
 * 话题详情内容变更回调监听
 */
public class TopicDetailChangeListener extends IResultListener {

    public final TopicActionHandler handler;
    public final TopicInfo info;

    public TopicDetailChangeListener(TopicActionHandler h, TopicInfo info) {
        this.handler = h;
        this.info = info;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            int type = bundle.getInt("detail_change_type");
            if (type == 1) {
                //有人评论时，排序
                if (info == null)
                    return;
                TopicInfo newestTopicInfo = bundle.getParcelable("topicInfo");
                newestTopicInfo.setComments(bundle.getParcelableArrayList("comments"));

                TopicInfo.cloneTopicInfo(info, newestTopicInfo);
                // Unpinning runs after the copy, so whatever the copy sets, the held topic ends
                // unpinned unless handler.from is 2.
                if (handler.from != 2) {
                    info.setPinned(false);
                }
                handler.adapter.adapter.notifyDataSetChanged();

                TopicModel.getInstance().updateCachedTopic(info);

                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("sns_comment_order_success"));

            } else if (type == 2) {
                ThreadPools.execute(new FeedRefreshRunnable(this));
            } else if (type == 3) {
                handler.adapter.refresh(true, true);
            } else if (type == 4) {
                handler.adapter.refresh(true, true);
            }
        }
    }
}
