/*
 * After a drag reorders the photos, it logs a stat event, refreshes which photo carries the avatar
 * label, and submits the photo list only when the fragment reports a change.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

/**
 * 照片拖动后排序监听
 *
 */
public final class PhotoArrangeListener implements PhotoDragCallback {
    final UserInfoEditFragment fragment;

    public PhotoArrangeListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPhotoArranged() {
        StatManager.getInstance().recordEventFull("btn_photoarrange", "bjzl_xxz", "", "");
        // The label is refreshed before the change check, so it follows the new order even when
        // nothing is submitted.
        fragment.updatePhotoAvatarLabel();
        if (fragment.checkPhotoChanges()) {
            UserInfoEditFragment.submitPhotoList(fragment);
        }
    }
}
