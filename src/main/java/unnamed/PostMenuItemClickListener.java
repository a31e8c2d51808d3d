/*
 * Handles picks in the post screen's photo menu dialog. Index 0 dismisses the dialog and opens the
 * camera unless nine images are already attached. Index 1 sets PickImageAction as the dialog's
 * dismissListener. Any other index just dismisses the dialog.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.publish.TopicPostFragment;

import jiuyou.gx.R;

public final class PostMenuItemClickListener implements DirectoryAdapterCallback {
    final TopicPostFragment fragment;

    public PostMenuItemClickListener(TopicPostFragment frag) {
        super();
        fragment = frag;
    }

    @Override
    public final void onItemClick(ActionDialog actionDialog, Object position, View v, int index) {
        // The index is shifted by one, so case 1 is the first row; for example, index 1 becomes
        // case 2, the album row.
        switch(index + 1) {
        case 1:
            actionDialog.dismiss();
            TopicPostFragment fragment = this.fragment;
            if(fragment.imageAdapter.getItems().size() < 9) {
                fragment.photoPicker.openCamera();
            } else {
                ToastUtil.showToast(fragment.app.getString(R.string.label_selected_image_warning_toast, Integer.valueOf(9)));
            }
            break;
        case 2:
            actionDialog.dismissListener = new PickImageAction(this);
            break;
        default:
            actionDialog.dismiss();
            break;
        }
    }

}
