/*
 * Maps a download item to the texts, progress-button state and visibilities of its row. Items with
 * a download record are mapped from the record's error state and download state; items without one
 * are mapped from the wrapper's game type, installed flag and upgrade flag. The constructor loads
 * localized strings once from the application's resources into fields, and the mapping methods
 * only read those fields. updateItemView fills a whole DownloadItemViewHolder, while
 * bindStatusText and bindButton apply the status-line part and the button part to separate views.
 * All three consult downloadState only when errorState is ERROR_STATE_NO_ERROR, so any error state
 * takes priority.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import jiuyou.gx.R;

public final class DownloadTextHelper {

    /**
     * Status-line texts picked per download or error state; the constructor assigns each one and
     * nothing changes them afterwards.
     */
    private String mCompletedText;
    private String mAddedQueueTipText;
    private String mWaitDownloadTipText;
    private String mNotWifiErrorText;
    private String mRetryFailedText;
    private String mRetryNetworkUnavailableText;
    private String mExtractFailedText;
    private String mExtractFailedNoSpaceText;
    private String mInstallFailedText;

    /**
     * Detail-line texts, which updateItemView writes only in book mode and only for waiting or
     * error states.
     */
    private String mWaitingForDownloadText;//等待下载
    private String mExtractingErrorText;//解压错误
    private String mInstallErrorText;//安装错误

    private String mExtractingText;
    private String mExtractingTipsText;
    private String mInstallingText;
    private String mStoppedText;
    private String mDownloadingText;
    private String mInitText;

    /**
     * Mostly button labels; mInstallText, mOpenText and mNeedUpgradeText also serve as status
     * texts for items without a download record. mEmptyText clears the button label in the paused
     * and stopped states.
     */
    private String mCancelText; //取消
    private String mEmptyText;
    private String mInstallText; //安装
    private String mRetryText;//重试
    private String mDownloadText;
    private String mOpenText;
    private String mNeedUpgradeText;

    /**
     * Button label for STATE_DEFAULT and STATE_INIT; mInitText is the status text for those same
     * states.
     */
    private String mDownloadStateInitText;

    /**
     * Shared instance created lazily by getInstance.
     */
    private static DownloadTextHelper instance;
    public static int FLAG_OFF = 0;
    public static int FLAG_ON = 1;

    /**
     * Creates the instance on the first call and returns that same object on every later call. The
     * constructor reads resources through BrivoViaClientApplication.getInstance(), so the first
     * call needs the application object to exist.
     */
    public static DownloadTextHelper getInstance() {
        if (instance == null) {
            instance = new DownloadTextHelper();
        }
        return instance;
    }

    /**
     * Reads every string once. The fields keep these values for the life of the object, so the
     * mapping methods never go back to resources, except for the formatted retry-count text.
     */
    public DownloadTextHelper() {
        Resources resources = BrivoViaClientApplication.getInstance().getResources();

        mInitText = resources.getString(R.string.init_for_download);
        mDownloadingText = resources.getString(R.string.downloading);
        mStoppedText = resources.getString(R.string.stopped);
        mInstallingText = resources.getString(R.string.installing);
        mExtractingText = resources.getString(R.string.extracting);
        mExtractingTipsText = resources.getString(R.string.extracting_tips);
        mCompletedText = resources.getString(R.string.mygame_download_manager_state_completed);
        mAddedQueueTipText = resources.getString(R.string.mygame_download_manager_state_tips_added_queue);
        mWaitDownloadTipText = resources.getString(R.string.mygame_download_manager_state_tips_wait_download);
        mNotWifiErrorText = resources.getString(R.string.download_record_error_state_not_wifi);
        mRetryFailedText = resources.getString(R.string.download_record_error_state_retry_failed);
        mRetryNetworkUnavailableText = resources.getString(R.string.download_record_error_state_retry_network_unavailable);
        mExtractFailedText = resources.getString(R.string.download_record_error_state_extract_failed);
        mExtractFailedNoSpaceText = resources.getString(R.string.download_record_error_state_extract_failed_no_space);
        mInstallFailedText = resources.getString(R.string.download_record_error_state_install_failed);
        mWaitingForDownloadText = resources.getString(R.string.waiting_for_download);
        mExtractingErrorText = resources.getString(R.string.extracting_error);
        mInstallErrorText = resources.getString(R.string.install_error);

        mCancelText = resources.getString(R.string.btn_text_cancel); //取消
        mEmptyText = "";
        mInstallText = resources.getString(R.string.install); //安装
        mRetryText = resources.getString(R.string.retry);
        mDownloadText = resources.getString(R.string.download_text);
        mOpenText = resources.getString(R.string.open);
        mNeedUpgradeText = resources.getString(R.string.need_upgrade);

        mDownloadStateInitText = resources.getString(R.string.download_state_init);
    }

    /**
     * Builds the status text for an active download: the speed per second, plus the remaining time
     * when it is at least one second. The remaining bytes are clamped to 0 if downloadedBytes
     * exceeds fileSize. They are divided by speed with integer division, and the time is passed to
     * formatTime in milliseconds. Example: fileSize 10,000,000, downloaded 4,000,000, speed
     * 200,000 gives 6,000,000 / 200,000 = 30 s, so formatTime receives 30000. With 100,000 bytes
     * left at the same speed the quotient is 0, so only the speed is shown. A speed of 0 also
     * yields the speed part alone.
     */
    private static String buildSpeedText(long fileSize, long downloadedSize, long speed) {
        long lastFileSize = fileSize >= downloadedSize ? (fileSize - downloadedSize) : 0;

        long leftSeconds = 0;
        if (speed > 0) {
            leftSeconds = lastFileSize / speed; //剩余时间
        }
        StringBuilder builder = new StringBuilder();
        if (leftSeconds > 0) {
            builder.append(ToastUtil.formatSize(speed))
                    .append("/s")
                    .append(" (剩")
                    .append(ToastUtil.formatTime((int) (leftSeconds * 1000)))
                    .append(")");
        } else {
            builder.append(ToastUtil.formatSize(speed))
                    .append("/s");
        }
        return builder.toString();
    }

    /**
     * Fills one row from its data. It returns without touching any view if the holder or wrapper
     * is null or the wrapper's content is null. It first picks the button text, status text,
     * detail text, button state, progress flag, enabled flag and visibilities, then applies them.
     * speed is used only in the downloading state. bundle supplies "retryCount" only in the
     * retrying error state. mode decides whether the detail line is written.
     */
    public final void updateItemView(DownloadItemViewHolder downloadItemViewHolder, DownLoadItemDataWrapper downLoadItemDataWrapper, Bundle bundle, long speed, int mode) {
        if (downloadItemViewHolder == null) {
            return;
        }
        if (downLoadItemDataWrapper == null) {
            return;
        }
        if (downLoadItemDataWrapper.isContentNull()) {
            return;
        }

        //正常显示的状态
        StatusCode targetStatusCode = StatusCode.IDLE;
        //按钮显示的文字
        String buttonText = "";
        //详情显示的文字
        String detailText = "";
        //状态显示的文字
        String statusText = "";
        //进度按钮是否显示进度
        boolean shouldShowProgress = false;
        //进度按钮是否可用
        boolean progressBackBtnEnabled = true;
        //状态
        int statusVisibility = View.GONE;
        //wifi
        int wifiVisibility = View.GONE;

        // Without a record, the choice rests on the wrapper's flags alone. Game type 2 or an
        // installed item gets the open label, otherwise an item needing an upgrade gets the
        // upgrade label, and every remaining item gets the download label.
        DownloadRecord downloadRecord = downLoadItemDataWrapper.getDownloadRecord();
        if (downloadRecord == null) {
            if (downLoadItemDataWrapper.getGameType() == 2 || downLoadItemDataWrapper.isInstalled()) {
                buttonText = mOpenText;
                statusText = mOpenText;
                // The open case is the only place the button is put into StatusCode.ERROR.
                targetStatusCode = StatusCode.ERROR;
            } else if (downLoadItemDataWrapper.needUpgrade()) {
                //需要更新
                buttonText = mNeedUpgradeText;
                statusText = mNeedUpgradeText;
                targetStatusCode = StatusCode.IDLE;
            } else {
                //未安装
                buttonText = mDownloadText;
                // The button offers download while the status text is the install string.
                statusText = mInstallText;
                targetStatusCode = StatusCode.IDLE;
            }
        } else {
            // 有下载信息，则以下载信息为准
            int errorState = downloadRecord.errorState;
            // The outer switch is on errorState. Only ERROR_STATE_NO_ERROR looks at downloadState,
            // so a record that is both downloading and in an error state shows the error branch.
            switch (errorState) {
                case DownloadRecord.ERROR_STATE_NO_ERROR:
                    //没有错误状态
                    switch (downloadRecord.downloadState) {
                        // STATE_DEFAULT keeps the button idle and the status line hidden.
                        // STATE_INIT uses the same label but switches the button to PROGRESS and
                        // shows the status line.
                        case DownloadRecord.STATE_DEFAULT://初始化
                            buttonText = mDownloadStateInitText;
                            statusText = mInitText;
                            targetStatusCode = StatusCode.IDLE;
                            progressBackBtnEnabled = true;
                            wifiVisibility = View.GONE;
                            statusVisibility = View.GONE;
                            break;
                        case DownloadRecord.STATE_INIT://初始化
                            buttonText = mDownloadStateInitText;
                            statusText = mInitText;
                            detailText = mInitText;
                            targetStatusCode = StatusCode.PROGRESS;
                            progressBackBtnEnabled = true;
                            wifiVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            break;
                        // Downloading is the only case that asks for the wifi icon. Its status
                        // text is the live speed and remaining time from buildSpeedText, and the
                        // button label is empty.
                        case DownloadRecord.STATE_DOWNLOADING://下载中
                            buttonText = "";
                            statusText = buildSpeedText(downloadRecord.fileLength, downloadRecord.downloadedBytes, speed);
                            targetStatusCode = StatusCode.PROGRESS;
                            progressBackBtnEnabled = true;
                            wifiVisibility = View.VISIBLE;
                            statusVisibility = View.VISIBLE;
                            break;
                        // Pause and stop map identically. Both set the showProgress flag with an
                        // empty label in PROGRESS state.
                        case DownloadRecord.STATE_PAUSE://暂停
                            buttonText = mEmptyText;
                            statusText = mStoppedText;
                            shouldShowProgress = true;
                            targetStatusCode = StatusCode.PROGRESS;
                            wifiVisibility = View.GONE;
                            progressBackBtnEnabled = true;
                            statusVisibility = View.VISIBLE;
                            break;
                        case DownloadRecord.STATE_COMPLETE://完成
                            buttonText = mInstallText;
                            statusText = mCompletedText;
                            targetStatusCode = StatusCode.COMPLETE;
                            progressBackBtnEnabled = true;
                            wifiVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            detailText = mCompletedText;
                            break;
                        // A plain download failure shows the retry-failed text in the status line
                        // but the network-unavailable text in the detail line.
                        case DownloadRecord.STATE_ERROR://下载失败
                            buttonText = mRetryText;//重试
                            statusText = mRetryFailedText;
                            targetStatusCode = StatusCode.IDLE;
                            progressBackBtnEnabled = true;
                            wifiVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            detailText = mRetryNetworkUnavailableText;
                            break;
                        // Installing and extracting are the only states that disable the button.
                        case DownloadRecord.STATE_INSTALLING://安装
                            buttonText = mInstallingText;
                            statusText = mInstallingText;
                            targetStatusCode = StatusCode.IDLE;
                            wifiVisibility = View.GONE;
                            progressBackBtnEnabled = false;
                            statusVisibility = View.VISIBLE;
                            detailText = mInstallingText;
                            break;
                        case DownloadRecord.STATE_EXTRACTING://解压
                            buttonText = mExtractingText;
                            statusText = mExtractingTipsText;
                            targetStatusCode = StatusCode.IDLE;
                            wifiVisibility = View.GONE;
                            progressBackBtnEnabled = false;
                            statusVisibility = View.VISIBLE;
                            detailText = mExtractingText;
                            break;
                        // Queued and pending both offer cancel and the waiting detail text. Only
                        // the queued state sets showProgress.
                        case DownloadRecord.STATE_QUEUE: //已添加，待等待
                            buttonText = mCancelText; //取消
                            statusText = mAddedQueueTipText;
                            shouldShowProgress = true;
                            targetStatusCode = StatusCode.PROGRESS;
                            progressBackBtnEnabled = true;
                            wifiVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            detailText = mWaitingForDownloadText;
                            break;
                        case DownloadRecord.STATE_PENDING:  //等待下载
                            buttonText = mCancelText; //取消
                            statusText = mWaitDownloadTipText;
                            targetStatusCode = StatusCode.PROGRESS;
                            progressBackBtnEnabled = true;
                            wifiVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            detailText = mWaitingForDownloadText;
                            break;
                        case DownloadRecord.STATE_STOP: //暂停
                            buttonText = mEmptyText;
                            statusText = mStoppedText;
                            shouldShowProgress = true;
                            targetStatusCode = StatusCode.PROGRESS;
                            progressBackBtnEnabled = true;
                            wifiVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            break;
                        // An unrecognized download state is shown as completed, but with the
                        // cancel label.
                        default:
                            buttonText = mCancelText; //取消
                            statusText = mCompletedText;
                            targetStatusCode = StatusCode.COMPLETE;
                            progressBackBtnEnabled = true;
                            wifiVisibility = View.GONE;
                            statusVisibility = View.VISIBLE;
                            break;
                    }
                    break;
                // The wifi interruption sets showProgress while leaving the button idle with a
                // retry label; the wifi icon stays hidden.
                case DownloadRecord.ERROR_STATE_WIFI_INTERRUPT:
                    buttonText = mRetryText;//重试
                    statusText = mNotWifiErrorText;
                    shouldShowProgress = true;
                    targetStatusCode = StatusCode.IDLE;
                    progressBackBtnEnabled = true;
                    statusVisibility = View.VISIBLE;
                    break;
                // Bundle.getInt returns 0 when "retryCount" is absent, so a bundle without the key
                // shows a count of 0. Without any bundle the row falls back to the stopped text
                // and an empty detail, which the book-mode check then skips.
                case DownloadRecord.ERROR_STATE_RETRYING:
                    buttonText = mCancelText;//取消
                    targetStatusCode = StatusCode.PROGRESS;
                    progressBackBtnEnabled = true;
                    if (bundle != null) {
                        int retryCount = bundle.getInt("retryCount");
                        String text = BrivoViaClientApplication.getInstance().getResources().getString(R.string.download_retry_count, retryCount);
                        statusText = text;
                        detailText = text;
                    } else {
                        statusText = mStoppedText;
                        detailText = "";
                    }
                    statusVisibility = View.VISIBLE;
                    break;
                case DownloadRecord.ERROR_STATE_RETRY_NEYWORK_UNAVAILABLE:
                    buttonText = mRetryText;//重试
                    statusText = mRetryNetworkUnavailableText;
                    detailText = statusText;
                    targetStatusCode = StatusCode.IDLE;
                    progressBackBtnEnabled = true;
                    statusVisibility = View.VISIBLE;
                    break;
                // The two download-storage errors take their status texts from DownloadStateHelper
                // rather than from cached fields, and both reuse the extracting-error detail text.
                case DownloadRecord.ERROR_STATE_DOWNLOAD_STORAGE_NOT_ENOUGH:
                    buttonText = mRetryText;//重试
                    statusText = DownloadStateHelper.getStorageNotEnoughText();
                    detailText = mExtractingErrorText;
                    targetStatusCode = StatusCode.IDLE;
                    progressBackBtnEnabled = true;
                    statusVisibility = View.VISIBLE;
                    break;
                case DownloadRecord.ERROR_STATE_DOWNLOAD_STORAGE_ERROR:
                    buttonText = mRetryText;//重试
                    statusText = DownloadStateHelper.getStorageUnavailableText();
                    detailText = mExtractingErrorText;
                    targetStatusCode = StatusCode.IDLE;
                    progressBackBtnEnabled = true;
                    statusVisibility = View.VISIBLE;
                    break;
                case DownloadRecord.ERROR_STATE_EXTRACT_FAILED:
                    buttonText = mRetryText;//重试
                    statusText = mExtractFailedText;
                    detailText = mExtractingErrorText;
                    targetStatusCode = StatusCode.IDLE;
                    progressBackBtnEnabled = true;
                    statusVisibility = View.VISIBLE;
                    break;
                case DownloadRecord.ERROR_STATE_INSTALL_FAILED:
                    buttonText = mInstallText; //安装
                    statusText = mInstallFailedText;
                    detailText = mInstallErrorText;
                    targetStatusCode = StatusCode.IDLE;
                    progressBackBtnEnabled = true;
                    statusVisibility = View.VISIBLE;
                    break;
                // Running out of space during extraction offers the install label rather than
                // retry.
                case DownloadRecord.ERROR_STATE_EXTRACT_STORAGE_NOT_ENOUGH:
                    buttonText = mInstallText; //安装
                    statusText = mExtractFailedNoSpaceText;
                    detailText = mExtractingErrorText;
                    targetStatusCode = StatusCode.IDLE;
                    progressBackBtnEnabled = true;
                    statusVisibility = View.VISIBLE;
                    break;
                // Any other error state is treated as a failed retry.
                default:
                    buttonText = mRetryText;//重试
                    statusText = mRetryFailedText;
                    detailText = statusText;
                    targetStatusCode = StatusCode.IDLE;
                    progressBackBtnEnabled = true;
                    statusVisibility = View.VISIBLE;
                    break;
            }
        }

        // Nothing at all is updated, not even the button, when the chosen status text is empty.
        if (!TextUtils.isEmpty(statusText)) {
            // The status, wifi, info and detail views are touched only for items with a record.
            // For items without one, the status text chosen above serves only for the emptiness
            // check.
            if (downloadRecord != null) {
                if (downloadItemViewHolder.statusText != null) {
                    downloadItemViewHolder.statusText.setVisibility(statusVisibility);
                    downloadItemViewHolder.statusText.setText(statusText);

                    // The icon comes from NetworkUtil.isNotWifi at bind time, so it reflects the
                    // connection when the row is bound, not later changes. wifiIcon is used
                    // without a null check inside this branch.
                    boolean shouldShowWifi = wifiVisibility == View.VISIBLE;
                    if (shouldShowWifi) {
                        if (NetworkUtil.getInstance().isNotWifi()) {//无Wifi状态
                            downloadItemViewHolder.wifiIcon.setBackgroundResource(R.drawable.body_icon_nowifi);
                        } else {
                            downloadItemViewHolder.wifiIcon.setBackgroundResource(R.drawable.body_icon_wifi);
                        }
                        downloadItemViewHolder.wifiIcon.setVisibility(View.VISIBLE);
                    } else {
                        downloadItemViewHolder.wifiIcon.setVisibility(View.GONE);
                    }

                    // Shown status text replaces the info layout, which is hidden here.
                    if (downloadItemViewHolder.infoLayout != null) {
                        downloadItemViewHolder.infoLayout.setVisibility(View.GONE);
                    }

                }

                // In book mode the detail line is written only for pending or queued records
                // without an error, or for any error state. States such as installing pick a
                // detail text that is not written, and the detail view then keeps whatever it
                // showed before.
                if ((mode == DownloadManagerAdapter.MODE_BOOK) && (!TextUtils.isEmpty(detailText))) {

                    if (downloadRecord.errorState == DownloadRecord.ERROR_STATE_NO_ERROR && (downloadRecord.downloadState == DownloadRecord.STATE_PENDING || downloadRecord.downloadState == DownloadRecord.STATE_QUEUE)) {
                        //wait
                        downloadItemViewHolder.detailText.setText(detailText);
                    } else if (downloadRecord.errorState != DownloadRecord.ERROR_STATE_NO_ERROR) {
                        downloadItemViewHolder.detailText.setText(detailText);
                    }
                }
            }

            downloadItemViewHolder.actionButton.showProgress = shouldShowProgress;
            downloadItemViewHolder.actionButton.setEnabled(progressBackBtnEnabled);

            // Items without a record get progress 0, because getProgress reads the record without
            // a null check.
            double progress = downloadRecord != null ? getProgress(downLoadItemDataWrapper) : 0;

            downloadItemViewHolder.actionButton.setState(targetStatusCode);
            downloadItemViewHolder.actionButton.setButtonText(buttonText);
            // isNeedAnimation is passed to both the button and the progress view and then cleared
            // below, so an animated progress change plays only on the first bind after the flag
            // was set.
            downloadItemViewHolder.actionButton.setProgress((float) progress, downLoadItemDataWrapper.isNeedAnimation(), downLoadItemDataWrapper.getGameId());

            if (downloadItemViewHolder.progressView != null) {
                // The progress view is shown only in PROGRESS state. Otherwise it is made
                // INVISIBLE, so it keeps its layout space.
                if (targetStatusCode == StatusCode.PROGRESS) {
                    downloadItemViewHolder.progressView.setVisibility(View.VISIBLE);
                    downloadItemViewHolder.progressView.setProgress(progress, downLoadItemDataWrapper.isNeedAnimation(), downLoadItemDataWrapper.getGameId());
                } else {
                    downloadItemViewHolder.progressView.setVisibility(View.INVISIBLE);
                }

                downloadItemViewHolder.progressView.setShowProgress(shouldShowProgress);
            }

            downLoadItemDataWrapper.setNeedAnimation(false);
        }
    }

    /**
     * Sets only the status line and wifi icon, using the same state mapping as updateItemView.
     * downloadRecord, statusTextView and wifiView are used without null checks. Unlike
     * updateItemView, it writes the text even when it is empty and does not change the status
     * view's visibility.
     */
    public final void bindStatusText(TextView statusTextView, final ImageView wifiView, DownloadRecord downloadRecord, Bundle bundle, long speed) {
        String statusText = "";
        boolean shouldShowWifi = false;
        // 有下载信息，则以下载信息为准
        int errorState = downloadRecord.errorState;
        switch (errorState) {
            case DownloadRecord.ERROR_STATE_NO_ERROR:
                //没有错误状态
                switch (downloadRecord.downloadState) {
                    case DownloadRecord.STATE_DEFAULT://初始化
                        statusText = mInitText;
                        break;
                    case DownloadRecord.STATE_INIT://初始化
                        statusText = mInitText;
                        break;
                    // As in updateItemView, only the downloading state shows the wifi icon, with
                    // the speed text from buildSpeedText.
                    case DownloadRecord.STATE_DOWNLOADING://下载中
                        statusText = buildSpeedText(downloadRecord.fileLength, downloadRecord.downloadedBytes, speed);
                        shouldShowWifi = true;
                        break;
                    case DownloadRecord.STATE_PAUSE://暂停
                        statusText = mStoppedText;
                        break;
                    case DownloadRecord.STATE_COMPLETE://完成
                        statusText = mCompletedText;
                        break;
                    case DownloadRecord.STATE_ERROR://下载失败
                        statusText = mRetryFailedText;
                        break;
                    case DownloadRecord.STATE_INSTALLING://安装
                        statusText = mInstallingText;
                        break;
                    case DownloadRecord.STATE_EXTRACTING://解压
                        statusText = mExtractingTipsText;
                        break;
                    case DownloadRecord.STATE_QUEUE: //已添加，待等待
                        statusText = mAddedQueueTipText;
                        break;
                    case DownloadRecord.STATE_PENDING:  //等待下载
                        statusText = mWaitDownloadTipText;
                        break;
                    case DownloadRecord.STATE_STOP: //暂停
                        statusText = mStoppedText;
                        break;
                    default:
                        statusText = mCompletedText;
                        break;
                }
                break;
            case DownloadRecord.ERROR_STATE_WIFI_INTERRUPT:
                statusText = mNotWifiErrorText;
                break;
            case DownloadRecord.ERROR_STATE_RETRYING:
                if (bundle != null) {
                    int retryCount = bundle.getInt("retryCount");
                    statusText = BrivoViaClientApplication.getInstance().getResources().getString(R.string.download_retry_count, retryCount);
                } else {
                    statusText = mStoppedText;
                }
                break;
            case DownloadRecord.ERROR_STATE_RETRY_NEYWORK_UNAVAILABLE:
                statusText = mRetryNetworkUnavailableText;
                break;
            case DownloadRecord.ERROR_STATE_EXTRACT_STORAGE_NOT_ENOUGH:
                statusText = mExtractFailedNoSpaceText;
                break;
            case DownloadRecord.ERROR_STATE_EXTRACT_FAILED:
                statusText = mExtractFailedText;
                break;
            case DownloadRecord.ERROR_STATE_INSTALL_FAILED:
                statusText = mInstallFailedText;
                break;
            // No case exists here for the two download-storage errors, so they fall through to the
            // retry-failed text instead of the DownloadStateHelper texts used by updateItemView.
            default:
                statusText = mRetryFailedText;
                break;
        }

        statusTextView.setText(statusText);
        if (shouldShowWifi) {
            wifiView.setVisibility(View.VISIBLE);
            if (NetworkUtil.getInstance().isNotWifi()) {//无Wifi状态
                wifiView.setBackgroundResource(R.drawable.body_icon_nowifi);
            } else {
                wifiView.setBackgroundResource(R.drawable.body_icon_wifi);
            }
        } else {
            wifiView.setVisibility(View.GONE);
        }
    }

    /**
     * Button-only counterpart of updateItemView's state mapping. It sets the label, state, enabled
     * flag, showProgress flag and progress on buttonView, and optionally on progressView. It
     * always applies, without the status-text check, and needs non-null buttonView and wrapper.
     * The download-storage errors reach the default branch, which gives the same retry label and
     * idle state that updateItemView assigns them.
     */
    public final void bindButton(CircularProgressButton buttonView, SmoothProgressTextView progressView, DownLoadItemDataWrapper downLoadItemDataWrapper) {

        //正常显示的状态
        StatusCode targetStatusCode = StatusCode.IDLE;
        //按钮显示的文字
        String buttonText = "";
        //进度按钮是否显示进度
        boolean shouldShowProgress = false;
        //进度按钮是否可用
        boolean progressBackBtnEnabled = true;

        DownloadRecord downloadRecord = downLoadItemDataWrapper.getDownloadRecord();
        if (downloadRecord == null) {
            if (downLoadItemDataWrapper.getGameType() == 2 || downLoadItemDataWrapper.isInstalled()) {
                buttonText = mOpenText;
                targetStatusCode = StatusCode.ERROR;
            } else if (downLoadItemDataWrapper.needUpgrade()) {
                //需要更新
                buttonText = mNeedUpgradeText;
                targetStatusCode = StatusCode.IDLE;
            } else {
                //未安装
                buttonText = mDownloadText;
                targetStatusCode = StatusCode.IDLE;
            }
        } else {
            // 有下载信息，则以下载信息为准
            switch (downloadRecord.errorState) {
                case DownloadRecord.ERROR_STATE_NO_ERROR://没有错误状态
                    switch (downloadRecord.downloadState) {
                        case DownloadRecord.STATE_DEFAULT: //初始化
                            buttonText = mDownloadStateInitText;
                            targetStatusCode = StatusCode.IDLE;
                            progressBackBtnEnabled = true;
                            break;
                        case DownloadRecord.STATE_INIT: //初始化
                            buttonText = mDownloadStateInitText;
                            targetStatusCode = StatusCode.PROGRESS;
                            progressBackBtnEnabled = true;
                            break;
                        case DownloadRecord.STATE_DOWNLOADING: //下载中
                            buttonText = "";
                            targetStatusCode = StatusCode.PROGRESS;
                            progressBackBtnEnabled = true;
                            break;
                        case DownloadRecord.STATE_PAUSE: //暂停
                            buttonText = mEmptyText;
                            shouldShowProgress = true;
                            targetStatusCode = StatusCode.PROGRESS;
                            progressBackBtnEnabled = true;
                            break;
                        case DownloadRecord.STATE_COMPLETE: //完成
                            buttonText = mInstallText; //安装
                            targetStatusCode = StatusCode.COMPLETE;
                            progressBackBtnEnabled = true;
                            break;
                        case DownloadRecord.STATE_ERROR://下载失败
                            buttonText = mRetryText;//重试
                            targetStatusCode = StatusCode.IDLE;
                            progressBackBtnEnabled = true;
                            break;
                        case DownloadRecord.STATE_INSTALLING: //安装
                            buttonText = mInstallingText;
                            targetStatusCode = StatusCode.IDLE;
                            progressBackBtnEnabled = false;
                            break;
                        case DownloadRecord.STATE_EXTRACTING: //解压
                            buttonText = mExtractingText;
                            targetStatusCode = StatusCode.IDLE;
                            progressBackBtnEnabled = false;
                            break;
                        case DownloadRecord.STATE_QUEUE: //已添加，待等待
                            buttonText = mCancelText; //取消
                            shouldShowProgress = true;
                            targetStatusCode = StatusCode.PROGRESS;
                            progressBackBtnEnabled = true;
                            break;
                        case DownloadRecord.STATE_PENDING:  //等待下载
                            buttonText = mCancelText; //取消
                            targetStatusCode = StatusCode.PROGRESS;
                            progressBackBtnEnabled = true;
                            break;
                        case DownloadRecord.STATE_STOP: //暂停
                            buttonText = mEmptyText;
                            shouldShowProgress = true;
                            targetStatusCode = StatusCode.PROGRESS;
                            progressBackBtnEnabled = true;
                            break;
                        default:
                            buttonText = mCancelText; //取消
                            targetStatusCode = StatusCode.COMPLETE;
                            progressBackBtnEnabled = true;
                            break;
                    }
                    break;
                // Wifi interruption is the one error state that sets showProgress while keeping
                // the button idle.
                case DownloadRecord.ERROR_STATE_WIFI_INTERRUPT:
                    buttonText = mRetryText;//重试
                    shouldShowProgress = true;
                    targetStatusCode = StatusCode.IDLE;
                    progressBackBtnEnabled = true;
                    break;
                case DownloadRecord.ERROR_STATE_RETRYING:
                    buttonText = mCancelText;//取消
                    targetStatusCode = StatusCode.PROGRESS;
                    progressBackBtnEnabled = true;
                    break;
                case DownloadRecord.ERROR_STATE_RETRY_NEYWORK_UNAVAILABLE:
                    buttonText = mRetryText;//重试
                    targetStatusCode = StatusCode.IDLE;
                    progressBackBtnEnabled = true;
                    break;
                case DownloadRecord.ERROR_STATE_EXTRACT_STORAGE_NOT_ENOUGH:
                    buttonText = mInstallText; //安装
                    targetStatusCode = StatusCode.IDLE;
                    progressBackBtnEnabled = true;
                    break;
                case DownloadRecord.ERROR_STATE_EXTRACT_FAILED:
                    buttonText = mRetryText;//重试
                    targetStatusCode = StatusCode.IDLE;
                    progressBackBtnEnabled = true;
                    break;
                case DownloadRecord.ERROR_STATE_INSTALL_FAILED:
                    buttonText = mInstallText; //安装
                    targetStatusCode = StatusCode.IDLE;
                    progressBackBtnEnabled = true;
                    break;
                default:
                    buttonText = mRetryText;//重试
                    targetStatusCode = StatusCode.IDLE;
                    progressBackBtnEnabled = true;
                    break;
            }
        }

        // Progress and animation are handled as in updateItemView: progress is 0 without a record,
        // and the animation flag is cleared after use.
        double progress = downloadRecord != null ? getProgress(downLoadItemDataWrapper) : 0;

        buttonView.showProgress = shouldShowProgress;
        buttonView.setEnabled(progressBackBtnEnabled);

        buttonView.setState(targetStatusCode);
        buttonView.setButtonText(buttonText);
        buttonView.setProgress((float) progress, downLoadItemDataWrapper.isNeedAnimation(), downLoadItemDataWrapper.getGameId());

        if (progressView != null) {
            if (targetStatusCode == StatusCode.PROGRESS) {
                progressView.setVisibility(View.VISIBLE);
                progressView.setProgress(progress, downLoadItemDataWrapper.isNeedAnimation(), downLoadItemDataWrapper.getGameId());
            } else {
                progressView.setVisibility(View.INVISIBLE);
            }

            progressView.setShowProgress(shouldShowProgress);
        }

        downLoadItemDataWrapper.setNeedAnimation(false);
    }

    /**
     * Needs a wrapper whose record is non-null. While extracting it returns the wrapper's
     * extraction progress; in every other state it returns ToastUtil.getPercent of downloaded
     * bytes over file length.
     */
    private static double getProgress(final DownLoadItemDataWrapper downLoadItemDataWrapper) {
        DownloadRecord downloadRecord = downLoadItemDataWrapper.getDownloadRecord();
        int downloadState = downloadRecord.downloadState;
        // 解压中使用解压进度，否则使用下载进度
        return downloadState == DownloadRecord.STATE_EXTRACTING ? downLoadItemDataWrapper.getExtractingProgress() : ToastUtil.getPercent(downloadRecord.downloadedBytes, downloadRecord.fileLength);
    }
}
