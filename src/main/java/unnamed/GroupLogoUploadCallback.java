/*
 * Links the image upload to the logo update. A successful upload with a non-empty thumbnail URL
 * starts GroupManageFragment.updateGroupLogo, whose reply GroupLogoUpdateRequestCallback handles.
 * An upload error dismisses the loading dialog and toasts a fixed failure string.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.im.biz.group.fragment.GroupManageFragment;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import jiuyou.gx.R;

public final class GroupLogoUploadCallback implements UploadImageRequest.UploadCallback {
    final GroupManageFragment fragment;

    public GroupLogoUploadCallback(GroupManageFragment frag) {
        fragment = frag;
    }

    @Override
    public final void onUploadSuccess(UploadResult result) {
        // A null result or an empty thumbnail URL does nothing at all, and the loading dialog is
        // not dismissed here either.
        if (result != null && !TextUtils.isEmpty(result.thumbnailsUrl)) {
            GroupManageFragment.updateGroupLogo(fragment, result.thumbnailsUrl);
        }
    }

    @Override
    public final void onUploadError(RequestResult requestResult) {
        UiHelper.dismissDialog(GroupManageFragment.getLoadingDialog(fragment));
        ToastUtil.showToastRes(R.string.txt_upload_photo_fail);
    }
}
