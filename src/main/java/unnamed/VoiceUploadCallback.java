/*
 * Receives the result of the voice upload started by the dialog's done button and updates the
 * dialog's views and callback from it.
 */
package unnamed;

import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import jiuyou.gx.R;

final class VoiceUploadCallback implements UploadImageRequest.UploadCallback {
    final VoiceRecordDialog dialog;

    VoiceUploadCallback(VoiceRecordDialog voiceRecordDialog) {
        dialog = voiceRecordDialog;
    }

    /**
     * On success it enables done again, hides loading, records the success stat, passes a VoiceTag
     * with the uploaded URL and the dialog's recordPath and recordDuration to resultCallback if
     * set, and dismisses the dialog only if it is still showing; resultCallback stays set.
     */
    @Override
    public final void onUploadSuccess(UploadResult uploadResult) {
        dialog.doneLayout.setEnabled(true);
        UiHelper.dismissDialog(dialog.loadingDialog);
        StatManager.getInstance().recordEvent("voicesuccess", "bjzl_jbzl");
        if (dialog.resultCallback != null) {
            VoiceTag voiceTag = new VoiceTag();
            voiceTag.url = uploadResult.url;
            voiceTag.path = dialog.recordPath;
            voiceTag.duration = dialog.recordDuration;
            dialog.resultCallback.onResult(voiceTag);
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * On failure the dialog stays open with done enabled again, so the upload can be retried.
     */
    @Override
    public final void onUploadError(RequestResult requestResult) {
        ToastUtil.showToast(R.string.text_upload_voice_fail);
        UiHelper.dismissDialog(dialog.loadingDialog);
        dialog.doneLayout.setEnabled(true);
    }
}
