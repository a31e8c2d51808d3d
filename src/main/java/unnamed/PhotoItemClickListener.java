/*
 * On a photo tap, it logs a stat event and opens the photo viewer in edit mode at the tapped
 * position, passing along the fragment's photo info. The viewer's result comes back through a
 * PhotoGridResultListener that is built with this listener.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.sns.user.homepage.pages.PhotoViewFragment;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;
import cn.brivovia.sns.user.homepage.pages.PhotoGridResultListener;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

/**
 * 照片点击事件监听
 *
 */
public final class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    public final UserInfoEditFragment fragment;

    public PhotoItemClickListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatManager.getInstance().recordEventFull("btn_photo", "bjzl_xxz", "", "");
        UserPhotoInfo photoInfo = fragment.getUserPhotoInfo();
        // With no photo info, nothing opens, although the stat event has already been logged.
        if (photoInfo != null) {
            Bundle data = new Bundle();
            data.putParcelable("param_photo_info", photoInfo);
            data.putBoolean("param_is_edit_mode", true);
            // The adapter position is passed unchanged as the viewer's starting index.
            data.putInt("param_photo_index", position);
            fragment.startFragmentForResult(PhotoViewFragment.class, data, new PhotoGridResultListener(this));
        }
    }
}
