/*
 * Receives PicUploadManager results for a ThemePublisher. A call to onPicUploaded that is not
 * cancelled stops the queue and asks the user what to do. A finished, uncancelled batch is
 * submitted. Both methods ignore results once the activity is gone or finishing.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.List;

import jiuyou.gx.R;

final class UploadListener implements PicUploadManager.Callback {
    final ThemePublisher owner;

    UploadListener(ThemePublisher service) {
        owner = service;
    }

    @Override
    public final void onPicUploaded(boolean cancelled, int successCount, int failCount, UploadResult result) {
        if (owner.activity == null || owner.activity.isFinishing()) {
            return;
        }
        // Every uncancelled call here is treated as a failure, and the task list is cleared,
        // dropping the remaining images, before the dialog is shown.
        if (!cancelled) {
            //停止该帖的上传  判断当前所有任务停止
            owner.uploader.tasks.clear();
            StatManager.getInstance().recordEventFull("sendactivitiepicfail", owner.submit.a1Prefix + "ft_all",
                    "" + owner.submit.a2Prefix, "");
            owner.showInterruptDialog(successCount, owner.app.getString(R.string.forum_img_interrupt_action_post));
        }
    }

    @Override
    public final void onAllPicsUploaded(boolean cancelled, List<UploadResult> results) {
        if (owner.activity == null || owner.activity.isFinishing()) {
            return;
        }
        if (!cancelled) {
            // Only an uncancelled batch is submitted; a cancelled one ends without any request.
            owner.submitThread(owner.submit, results);
        }

    }

    @Override
    public final void onPicCached(int percent) {

    }
}
