/*
 * Full-screen dialog for recording, playing back and uploading a short voice clip. Given an
 * existing VoiceTag it starts in playback mode; given null it starts ready to record. The recorder
 * built in the constructor reports to VoiceRecordDialogCallback, playback goes through
 * VoiceManager and AudioPlayer, and the done button uploads the file at recordPath. The result
 * returns through VoiceUploadCallback or, for two request types, through onRequestFinished; either
 * one builds a VoiceTag from the uploaded URL, recordPath and recordDuration and hands it to
 * resultCallback.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.sns.user.homepage.widget.RecordLinearLayout;

import java.io.File;

import jiuyou.gx.R;

public final class VoiceRecordDialog extends Dialog implements View.OnClickListener, RequestManager.RequestListener {
    Context context;
    /**
     * The voice passed in by the caller; null means no clip exists yet, and this choice picks the
     * texts and the play source used throughout.
     */
    VoiceTag voiceInfo;
    /**
     * Released when the dialog leaves its window.
     */
    VoiceRecordHelper recordTask;
    private TextView recordTitle;
    private TextView recordTimeText;
    RecordLinearLayout recordLayout;
    private LinearLayout recordingContainer;
    private LinearLayout staticContainer;
    ImageView playButton;
    private LinearLayout repeatLayout;
    LinearLayout doneLayout;
    private View closeButton;
    private LinearLayout recordContainer;
    private LinearLayout completeLayout;
    private RecordingView recordingView;
    private FrameLayout imageContainer;
    /**
     * Called when the user closes the dialog with the close button or the back key; set by the
     * owner after construction.
     */
    public DismissCallback dismissCallback;
    /**
     * Receives the uploaded voice; onRequestFinished clears it after one call.
     */
    public ResultCallback resultCallback;
    /**
     * Shown while an upload runs and dismissed on each result and error path.
     */
    SpinningDialog loadingDialog;
    /**
     * Local file path uploaded by the done button and copied into each result tag.
     */
    String recordPath = "";
    /**
     * Copied into each result tag alongside recordPath.
     */
    int recordDuration;
    /**
     * Reused for each playback; when voiceInfo is null it is played as it stands, so it must
     * already hold the recorded clip by then.
     */
    VoiceMessage voiceModel;

    public interface DismissCallback {
        void onDismiss();
    }

    public interface ResultCallback {
        void onResult(VoiceTag voiceTag);
    }

    public VoiceRecordDialog(Context dialogContext, VoiceTag voiceTag) {
        this(dialogContext, voiceTag, (byte) 0);
    }

    /**
     * The byte parameter only tells this constructor apart from the public one and is never read.
     */
    private VoiceRecordDialog(Context dialogContext, VoiceTag voiceTag, byte unused) {
        super(dialogContext, 16973830);
        context = dialogContext;
        voiceInfo = voiceTag;
        getWindow().setBackgroundDrawable(new ColorDrawable(-1728053248));
        // setContentView must run before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.dialog_record);
        staticContainer = (LinearLayout) findViewById(R.id.dialog_recording_container_static);
        recordingContainer = (LinearLayout) findViewById(R.id.dialog_recording_container);
        loadingDialog = UiHelper.createLoadingDialog(context, context.getResources().getString(R.string.wait_check_post));
        recordLayout = (RecordLinearLayout) findViewById(R.id.record_ll_recording);
        recordLayout.setOnClickListener(this);
        // The record area starts disabled; refreshViews makes it clickable but does not enable it.
        recordLayout.setEnabled(false);
        playButton = (ImageView) findViewById(R.id.record_img);
        playButton.setOnClickListener(this);
        recordTitle = (TextView) findViewById(R.id.record_tv);
        recordTimeText = (TextView) findViewById(R.id.record_time_tv);
        repeatLayout = (LinearLayout) findViewById(R.id.record_repeat_ll);
        repeatLayout.setOnClickListener(this);
        doneLayout = (LinearLayout) findViewById(R.id.record_done_ll);
        doneLayout.setOnClickListener(this);
        // Done starts unclickable, and refreshViews resets it to unclickable each time it runs.
        doneLayout.setClickable(false);
        closeButton = findViewById(R.id.record_close);
        closeButton.setOnClickListener(this);
        recordContainer = (LinearLayout) findViewById(R.id.record_container);
        completeLayout = (LinearLayout) findViewById(R.id.record_ll_complete);
        imageContainer = (FrameLayout) findViewById(R.id.record_img_container);
        voiceModel = new VoiceMessage();
        recordingView = new RecordingView(recordContainer, voiceInfo);
        refreshViews();
        // The recorder draws through recordingView and reports to VoiceRecordDialogCallback, which
        // holds this dialog.
        recordTask = VoiceManager.getInstance(context).createRecorder(recordingView, 1000, 30000, new VoiceRecordDialogCallback(this));
    }

    /**
     * Stops playback and frees the recorder when the dialog leaves the window, so neither keeps
     * running after it closes.
     */
    @Override // android.app.Dialog, android.view.Window.Callback
    public final void onDetachedFromWindow() {
        AudioPlayer.getInstance(context).stop(true);
        if (recordTask != null) {
            recordTask.release();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Resets the dialog to its starting layout, at construction and from the repeat button. With
     * no voiceInfo it shows the static recording hint and hides the play button; with one it shows
     * the play button and the listen text. Either way the record area is shown unpressed, the
     * completion layout is hidden and done is made unclickable.
     */
    private void refreshViews() {
        if (voiceInfo == null) {
            staticContainer.setVisibility(View.VISIBLE);
            recordingContainer.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            playButton.setClickable(false);
            recordTimeText.setText(context.getString(R.string.txt_recording_tips_prefix) + "30" + context.getString(R.string.txt_recording_tips_suffix));
        } else {
            staticContainer.setVisibility(View.INVISIBLE);
            recordingContainer.setVisibility(View.INVISIBLE);
            playButton.setImageResource(R.drawable.dialog_play_btn);
            playButton.setClickable(true);
            recordTimeText.setVisibility(View.VISIBLE);
            recordTimeText.setText(context.getString(R.string.txt_click_to_listen_2));
        }
        recordLayout.setVisibility(View.VISIBLE);
        recordLayout.setClickable(true);
        recordLayout.setPressed(false);
        completeLayout.setVisibility(View.GONE);
        recordTitle.setText(context.getString(R.string.txt_hold_to_speak));
        doneLayout.setClickable(false);
    }

    /**
     * Dispatches the four buttons by view id; any other id does nothing.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_close:
                // Close stops playback, dismisses and notifies dismissCallback if set; unlike the
                // back key it does not clear the callback.
                AudioPlayer.getInstance(context).stop();
                dismiss();
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                    return;
                }
                return;
            case R.id.record_done_ll:
                AudioPlayer.getInstance(context).stop(true);
                StatManager.getInstance().recordEventFull("btn_cfmvoice", "bjzl_jbzl", "", "");
                UiHelper.showDialog(loadingDialog);
                String path = recordPath;
                // Done uploads the file at recordPath as upload type 4, and VoiceUploadCallback
                // receives the result.
                new UploadImageRequest(new VoiceUploadCallback(this)).uploadImage(Uri.fromFile(new File(path)), 4);
                // Done stays disabled until a result or error handler enables it again, so a
                // second tap cannot start a second upload.
                doneLayout.setEnabled(false);
                return;
            case R.id.record_img:
                // Playback source order: a non-empty local path with non-zero duration, else a
                // non-empty URL, else voiceModel as it stands when there is no voiceInfo.
                if (voiceInfo != null) {
                    if (!TextUtils.isEmpty(voiceInfo.path)) {
                        String localPath = voiceInfo.path;
                        int duration = voiceInfo.duration;
                        // A local path with zero duration plays nothing, and the URL is not tried
                        // in that case.
                        if (!(TextUtils.isEmpty(localPath) || duration == 0 || voiceModel == null)) {
                            VoiceMessageFactory.fill(context, voiceModel, -1, localPath, duration);
                            VoiceManager.getInstance(context).playLocal(new VoicePlayButton(context), voiceModel, new PlaybackListener());
                        }
                    } else if (!TextUtils.isEmpty(voiceInfo.url)) {
                        String url = voiceInfo.url;
                        if (!TextUtils.isEmpty(url) && voiceModel != null) {
                            // Remote clips are filled with duration 0 and go through play rather
                            // than playLocal.
                            VoiceMessageFactory.fill(context, voiceModel, -1, url, 0);
                            VoiceManager.getInstance(context).play(new VoicePlayButton(context), voiceModel, new PlaybackListener());
                        }
                    }
                } else if (voiceModel != null) {
                    VoiceManager.getInstance(context).playLocal(new VoicePlayButton(context), voiceModel, new PlaybackListener());
                }
                return;
            case R.id.record_repeat_ll:
                // Repeat stops any playback and returns the views to the starting layout.
                AudioPlayer.getInstance(context).stop(true);
                refreshViews();
                return;
            default:
                return;
        }
    }

    /**
     * Updates the play button icon and hint text as playback changes; stop, error and completion
     * all restore the same idle look, whose text depends on whether voiceInfo exists.
     */
    final class PlaybackListener implements AudioPlayer.PlayListener {
        @Override
        public final void onPlayStarted() {
            playButton.setImageResource(R.drawable.dialog_stop_btn);
            if (voiceInfo == null) {
                recordTimeText.setText(context.getString(R.string.txt_voice_playing_1));
            } else {
                recordTimeText.setText(context.getString(R.string.txt_voice_playing_2));
            }
        }

        @Override
        public final void onPlayStopped() {
            playButton.setImageResource(R.drawable.dialog_play_btn);
            if (voiceInfo == null) {
                recordTimeText.setText(context.getString(R.string.txt_click_to_listen));
            } else {
                recordTimeText.setText(context.getString(R.string.txt_click_to_listen_2));
            }
        }

        @Override
        public final void onError() {
            playButton.setImageResource(R.drawable.dialog_play_btn);
            if (voiceInfo == null) {
                recordTimeText.setText(context.getString(R.string.txt_click_to_listen));
            } else {
                recordTimeText.setText(context.getString(R.string.txt_click_to_listen_2));
            }
        }

        @Override
        public final void onCompletion(int duration, String path) {
            playButton.setImageResource(R.drawable.dialog_play_btn);
            if (voiceInfo == null) {
                recordTimeText.setText(context.getString(R.string.txt_click_to_listen));
            } else {
                recordTimeText.setText(context.getString(R.string.txt_click_to_listen_2));
            }
        }
    }

    /**
     * Handles two upload request types. Both enable done again, hide the loading dialog and, if
     * resultCallback is set, deliver a VoiceTag built from the returned URL plus recordPath and
     * recordDuration; the callback is then cleared so it fires only once, and the dialog closes.
     */
    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 70005:
                doneLayout.setEnabled(true);
                UiHelper.dismissDialog(loadingDialog);
                String voiceUrl = bundle.getString("content");
                if (resultCallback != null) {
                    VoiceTag voiceTag = new VoiceTag();
                    voiceTag.url = voiceUrl;
                    voiceTag.path = recordPath;
                    voiceTag.duration = recordDuration;
                    resultCallback.onResult(voiceTag);
                }
                resultCallback = null;
                dismiss();
                return;
            case 70006:
                doneLayout.setEnabled(true);
                UiHelper.dismissDialog(loadingDialog);
                // The class loader is set so the bundle can unmarshal the UploadResult parcelable.
                bundle.setClassLoader(UploadResult.class.getClassLoader());
                UploadResult uploadResult = (UploadResult) bundle.getParcelable("result_info");
                // A missing result or an unsuccessful request keeps the dialog open and only shows
                // a failure toast.
                if (uploadResult != null && uploadResult.requestResult.isSuccess()) {
                    if (resultCallback != null) {
                        VoiceTag uploadedTag = new VoiceTag();
                        uploadedTag.url = uploadResult.url;
                        uploadedTag.path = recordPath;
                        uploadedTag.duration = recordDuration;
                        resultCallback.onResult(uploadedTag);
                    }
                    resultCallback = null;
                    dismiss();
                    return;
                }
                ToastUtil.showToast(R.string.text_upload_voice_fail);
                return;
            default:
                return;
        }
    }

    /**
     * On any request error it shows the network-unavailable toast when there is no network and the
     * upload-failure toast otherwise, then hides loading and enables done again so the user can
     * retry.
     */
    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.more_packet_network_unavailable_notice);
        } else {
            ToastUtil.showToast(R.string.text_upload_voice_fail);
        }
        UiHelper.dismissDialog(loadingDialog);
        doneLayout.setEnabled(true);
    }

    /**
     * Back dismisses through the base class, notifies dismissCallback, then clears it so it is not
     * called again.
     */
    @Override // android.app.Dialog
    public final void onBackPressed() {
        super.onBackPressed();
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
        dismissCallback = null;
    }
}
