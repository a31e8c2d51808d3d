/*
 * Posted retry loop for uploading an avatar. Each run either starts the upload when the session is
 * valid or posts itself again after one second. Once the activity's retry count reaches 3, it
 * reports request 10015 as an error and resets the count.
 */
package unnamed;

import cn.brivovia.library.component.crop.CropDialogActivity;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

public final class UploadAvatarRetryTask implements Runnable {
    final CropDialogActivity activity;
    final int width;
    final int height;
    final byte[] avatarBytes;
    public UploadAvatarRetryTask(final CropDialogActivity activity, int width, int height, byte[] avatarBytes) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.avatarBytes = avatarBytes;
    }

    @Override
    public final void run() {
        Logger.info("CropActivity recreate#postDelayed uploadAvatar %d times", Integer.valueOf(CropDialogActivity.getRetryCount(this.activity)));
        // The count is checked before it is incremented. Starting from 0, the runs at counts 0, 1
        // and 2 each make an attempt, and the fourth run reports the error.
        if(CropDialogActivity.getRetryCount(this.activity) >= 3) {
            this.activity.onRequestError(new Request(10015), null, 0, 0, "");
            // The count is reset only on this error path; a started upload leaves it incremented.
            CropDialogActivity.resetRetryCount(this.activity);
        }
        else {
            CropDialogActivity.incrementRetryCount(this.activity);
            AccountState.getInstance().getAccountInfo();
            if(UserSession.isSessionValid()) {
                CropDialogActivity.startUpload(this.activity, CropDialogActivity.getCropType(this.activity), this.width, this.height, this.avatarBytes);
            }
            else {
                // The same instance is posted again, so width, height and bytes carry over
                // unchanged into every retry.
                CropDialogActivity.getHandler(this.activity).postDelayed(this, 1000L);
            }
        }
    }
}
