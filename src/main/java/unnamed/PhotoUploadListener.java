/*
 * Completes a photo upload on the edit page. An error dismisses the loading dialog and shows a
 * failure toast. A success that arrives while the fragment is attached appends the new photo,
 * reloads the grid, and submits the list if it changed.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;

import jiuyou.gx.R;

/**
 * 上传照片返回监听
 *
 */
public final class PhotoUploadListener implements UploadImageRequest.UploadCallback {
    final UserInfoEditFragment fragment;

    public PhotoUploadListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUploadError(RequestResult result) {
        UiHelper.dismissDialog(fragment.getLoadingDialog());
        ToastUtil.showToast(R.string.txt_upload_photo_fail);
    }

    @Override
    public final void onUploadSuccess(UploadResult result) {
        // A success result is ignored once the fragment is detached or has no activity.
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        StatManager.getInstance().recordEvent("uploadphotosuccess", "bjzl_xxz");

        UserPhoto thumb = new UserPhoto();
        // Despite the local names, photoUrl ends up holding result.url and thumbnailsUrl holds
        // result.thumbnailsUrl.
        String originUrl = result.thumbnailsUrl;
        String thumbUrl = result.url;
        thumb.photoUrl = thumbUrl;
        thumb.thumbnailsUrl = originUrl;
        fragment.getPhotos().add(thumb);
        // The new photo goes at the end of the list, and the grid is reloaded with false before
        // the change check decides whether to submit.
        UserInfoEditFragment.reloadPhotos(fragment, false);

        if (fragment.checkPhotoChanges()) {
            UserInfoEditFragment.submitPhotoList(fragment);
        }
    }
}
