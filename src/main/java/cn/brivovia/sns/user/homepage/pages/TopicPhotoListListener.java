/*
 * Receives the reply to the topic photo request sent from showHomePage with a show_count of 4. It
 * stores the photo list on the page info and redraws only the recent-topic section through
 * refreshPhotos.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.info.model.pojo.UserTopicPhotoListInfo;

class TopicPhotoListListener extends IResultListener {
    final UserHomePageFragment fragment;

    TopicPhotoListListener(UserHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        // Assumes a non-null bundle; the photo list is replaced only when both it and the page
        // info exist.
        UserTopicPhotoListInfo photoInfo = (UserTopicPhotoListInfo) resultData.getParcelable("topic_photo_list");
        if (photoInfo != null && fragment.getHomePageInfo() != null) {
            fragment.getHomePageInfo().userTopicPhotoListInfo = photoInfo;
            fragment.refreshPhotos(fragment.getHomePageInfo());
        }
    }
}
