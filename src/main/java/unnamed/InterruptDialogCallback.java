/*
 * Handles the two outcomes of the upload-interrupted dialog: going back to editing, or dropping
 * the failed image and retrying the upload.
 */
package unnamed;

final class InterruptDialogCallback implements MessageBoxDialog.MessageBoxCallback {
    final InterruptDialogTask owner;

    InterruptDialogCallback(InterruptDialogTask task) {
        owner = task;
    }

    @Override
    public final void onResult(boolean confirmExit) {
        // Clears the count of dropped images and hands the stored captcha key to the callback, so
        // the caller returns to editing.
        owner.owner.currentIndex = 0;//恢复回到帖子内容
        if (owner.owner.callback != null) {
            owner.owner.callback.onCaptchaRequired(owner.owner.submit.captchaKey);
        }
    }

    @Override
    public final void onPositiveClick() {

        // The image number is the failed position plus the images already dropped plus one; for
        // example index 1 with currentIndex 1 gives "3".
        String i = "" + (owner.index + owner.owner.currentIndex + 1);
        if (owner.owner.imageUrls != null && owner.owner.imageUrls.size() > 0) {
            String imageTag = ForumUtils.wrapImgTag(i);

            String replace = imageTag + "\n";
            owner.owner.submit.content = owner.owner.submit.content.replace(replace, "");
            owner.owner.imageUrls.remove(owner.index);
            owner.owner.currentIndex++;
        }

        // Runs even when the list is empty, in which case uploadImages submits the post at once
        // without images.
        owner.owner.uploadImages(owner.owner.imageUrls);
    }
}
