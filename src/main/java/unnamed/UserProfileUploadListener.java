/*
 * Continues the profile save after an avatar upload. On success it copies the image and thumbnail
 * URLs into the fragment's guide info and calls saveProfile. On error it dismisses the loading
 * dialog, shows a toast and reports the failure code.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.sns.user.info.UserProfileFillFragment;

import jiuyou.gx.R;

public final class UserProfileUploadListener implements UploadImageRequest.UploadCallback {
    final UserProfileFillFragment fragment;

    public UserProfileUploadListener(UserProfileFillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUploadSuccess(UploadResult uploadResult) {
        // A detached fragment drops the result: no save runs and the loading dialog is left as it
        // is.
        if (!this.fragment.isAdded()) {
            return;
        }
        if (this.fragment.getActivity() != null) {
            String thumbnailsUrl;
            if (UserProfileFillFragment.getGuideInfo(this.fragment) != null) {
                // A null uploadResult stores empty strings for both URLs, and the save still goes
                // ahead.
                String avatarUrl = uploadResult == null ? "" : uploadResult.url;
                UserProfileFillFragment.getGuideInfo(this.fragment).setCustomAvatar(avatarUrl);
                if (uploadResult == null) {
                    thumbnailsUrl = "";
                } else {
                    thumbnailsUrl = uploadResult.thumbnailsUrl;
                }
                UserProfileFillFragment.getGuideInfo(this.fragment).setCustomThumbnailAvatar(thumbnailsUrl);
            }
            UserProfileFillFragment.saveProfile(this.fragment);
        }
    }

    @Override
    public final void onUploadError(RequestResult uploadResult) {
        UiHelper.dismissDialog(UserProfileFillFragment.getLoadingDialog(this.fragment));
        ToastUtil.showText(R.string.txt_upload_photo_fail);
        // A null error result still gets the toast but no failure stat.
        if (uploadResult != null) {
            ProfileStatReporter.reportSaveFail(UserProfileFillFragment.getType(this.fragment), uploadResult.code);
        }
    }
}
