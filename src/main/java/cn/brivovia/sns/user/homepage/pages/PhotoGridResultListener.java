/*
 * Takes the photo list that another page returns and applies it to the edit fragment reached
 * through the item click listener. The returned list replaces the fragment's photos and its cached
 * photo info. A home page change notification carrying that photo info is sent, and then the photo
 * grid is rebuilt.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

import unnamed.PhotoItemClickListener;

public class PhotoGridResultListener extends IResultListener {
    final PhotoItemClickListener itemListener;

    public PhotoGridResultListener(PhotoItemClickListener listener) {
        itemListener = listener;
    }

    @Override
    public void onResult(Bundle resultBundle) {
        if (resultBundle != null) {
            UserPhotoInfo userPhotoInfo = resultBundle.getParcelable("param_photo_info");
            if (userPhotoInfo != null && userPhotoInfo.userPhotoList != null) {
                // The result is applied only when the fragment already has cached photo info;
                // otherwise the returned list is dropped.
                if (itemListener.fragment.getHomePageInfo() != null && itemListener.fragment.getHomePageInfo().userPhotoInfo != null) {
                    itemListener.fragment.photos = userPhotoInfo.userPhotoList;

                    Bundle bundle = new Bundle();
                    UserHomePageInfo homePageInfo = new UserHomePageInfo();

                    // The new info shares the fragment's cached userPhotoInfo object, so setting
                    // its list on the next line also updates the fragment's own cache before the
                    // notification goes out.
                    homePageInfo.userPhotoInfo = itemListener.fragment.getHomePageInfo().userPhotoInfo;
                    homePageInfo.userPhotoInfo.userPhotoList = itemListener.fragment.getPhotos();
                    bundle.putParcelable("base_info", homePageInfo);
                    bundle.putBoolean("user_photos_changed", true);
                    FrameworkFacade.getInstance().getEnvironment()
                            .sendNotification(
                                    Notification
                                            .obtain(
                                                    "base_biz_user_home_page_info_change",
                                                    bundle));
                    // Passing false redraws the grid from the photos list set above instead of
                    // copying it again from the cached info.
                    UserInfoEditFragment.reloadPhotos(itemListener.fragment, false);
                }
            }
        }
    }
}
