/*
 * Opens the local album to pick images for the post fragment, allowing at most nine images in
 * total. The album result goes to a new PickPicturesResultListener for the fragment; at the limit,
 * a toast is shown instead.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.sns.publish.TopicPostFragment;
import cn.brivovia.sns.publish.PickPicturesResultListener;

import jiuyou.gx.R;

final class PickImageAction implements ActionDialog.DialogItemClickListener {
    final PostMenuItemClickListener owner;

    PickImageAction(PostMenuItemClickListener listener) {
        owner = listener;
    }

    @Override
    public final void onItemClick() {
        final TopicPostFragment fragment = this.owner.fragment;
        if(fragment.imageAdapter.getItems().size() < 9) {
            Bundle data = new Bundle();
            // The album may pick only the remaining slots; for example, with 4 images attached,
            // IMAGE_MAX_SIZE_KEY is 9 - 4 = 5.
            data.putInt(LocalAlbumFragment.IMAGE_MAX_SIZE_KEY, 9 - fragment.imageAdapter.getItems().size());
            data.putBoolean(LocalAlbumFragment.IMAGE_SHOW_SQUARE_KEY, true);
            fragment.startFragmentForResult(LocalAlbumFragment.class, data, new PickPicturesResultListener(fragment));
        } else {
            ToastUtil.showToast(fragment.app.getString(R.string.label_selected_image_warning_toast, Integer.valueOf(9)));
        }
    }
}
