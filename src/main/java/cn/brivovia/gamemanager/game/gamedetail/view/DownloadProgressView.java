/*
 * A shimmering, orange-backed download button for the game detail page that turns a game's
 * download record or installed-package state into a label, a left icon, a background and, while
 * downloading, a percentage. bindDownloadState must run first: it stores the record and detail and
 * sets state and displayMode, which onProgress, setProgress and initViews then read. initViews
 * builds statistics parameters from the current state, setStatData's fields and several
 * preferences, rewrites the JSON held in gameInfo, and passes the game to submitAction.
 * submitAction hands a DownloadProgressStartTask to a thread pool.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.library.stat.StatInfo;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.DownloadProgressStartTask;
import unnamed.DownloadStateHelper;
import unnamed.DownloadStatus;
import unnamed.InterestedGameManager;
import unnamed.Logger;
import unnamed.SettingsManager;
import unnamed.ShimmerTextView;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.CommonViewHelper;

public class DownloadProgressView extends ShimmerTextView {

    public DownloadProgressView(Context context) {
        super(context);
        initView();
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setBackgroundColor(getContext().getResources().getColor(R.color.color_f67b29));
    }

    /**
     * Current button state, one of the DownloadStatus constants; bindDownloadState rewrites it and
     * initViews reads it to choose the statistics action.
     */
    public int state = DownloadStatus.NONE;
    private String buttonText = "";
    /**
     * One of the ButtonState constants. Only SHOW_PROGRESS lets onProgress change the text and
     * selects the downloading background selector.
     */
    private int displayMode = ButtonState.PLAIN_TEXT;
    /**
     * Size appended to the download, old-download and upgrade labels. Only a positive fileLength
     * overwrites it, so a record without a length keeps the size from an earlier bind.
     */
    private long totalBytes = 0;
    public DownloadRecord downloadRecord;
    public GameDetail gameDetail;
    public Boolean canAutoDownload = false;
    public int actionPosition = 0;
    public int listPosition = -1;
    public String fromPage;
    public StatInfo statInfo;
    public Object gameInfo;
    /**
     * Any value other than -1 makes initViews report the tag list from InterestedGameManager as
     * the source page.
     */
    public int relatedPosition = -1;

    /**
     * gameStateInt 1 reads the record: with bottomLayout its errorState first and then its
     * downloadState, without it the package state from DownloadStateHelper. 0 shows a disabled
     * coming-soon label, and any other value shows an enabled Open label with no icon. For
     * gameStateInt 1 the record is dereferenced, so it must not be null. progress is a percentage
     * for setProgress; -1 or below asks for one computed from the record.
     */
    public final void bindDownloadState(int gameStateInt, DownloadRecord gameDownloadRecord, boolean bottomLayout, GameDetail gameDetail, float progress) {
        boolean disableClick = false;
        int iconResId = R.drawable.game_detail_btn_icon_start;
        this.downloadRecord = gameDownloadRecord;
        this.gameDetail = gameDetail;

        // This reads state as the previous bind left it, before this call overwrites it.
        // disableClick is later passed to setProgress as its second argument.
        if (state == 0 || state == DownloadStatus.NONE) {
            disableClick = true;
        }

        if (gameStateInt == 1) {
            setEnabled(true);
            if (bottomLayout) {
                // A non-zero errorState wins over downloadState: it maps to retry, to install
                // again, or, while a retry runs, to the downloading progress view.
                if (gameDownloadRecord.errorState != DownloadRecord.ERROR_STATE_NO_ERROR) { // 异常状态
                    switch (gameDownloadRecord.errorState) {
                        case DownloadRecord.ERROR_STATE_WIFI_INTERRUPT:
                        case DownloadRecord.ERROR_STATE_RETRY_NEYWORK_UNAVAILABLE:
                        case DownloadRecord.ERROR_STATE_EXTRACT_FAILED:
                            buttonText = "重试";
                            state = DownloadStatus.RETRY;
                            displayMode = ButtonState.PLAIN_TEXT;
                            break;
                        case DownloadRecord.ERROR_STATE_INSTALL_FAILED:
                        case DownloadRecord.ERROR_STATE_EXTRACT_STORAGE_NOT_ENOUGH:
                            reset();
                            buttonText = "安装";
                            state = DownloadStatus.INSTALL;
                            displayMode = ButtonState.PLAIN_TEXT;
                            iconResId = R.drawable.game_detail_btn_icon_install;
                            break;
                        case DownloadRecord.ERROR_STATE_RETRYING:
                            buttonText = "";
                            state = DownloadStatus.DOWNLOADING;
                            displayMode = ButtonState.SHOW_PROGRESS;
                            iconResId = R.drawable.game_detail_btn_icon_pause;
                            break;
                        default:
                            buttonText = "重试";
                            state = DownloadStatus.RETRY;
                            displayMode = ButtonState.PLAIN_TEXT;
                            break;
                    }
                } else {
                    switch (gameDownloadRecord.downloadState) {
                        case DownloadRecord.STATE_DEFAULT: {
                            reset();
                            buttonText = "下载游戏";
                            state = DownloadStatus.DOWNLOAD;
                            displayMode = ButtonState.PLAIN_TEXT;
                            iconResId = R.drawable.game_detail_btn_icon_download;
                            break;
                        }
                        case DownloadRecord.STATE_INIT:
                        case DownloadRecord.STATE_DOWNLOADING: {
                            buttonText = "";
                            state = DownloadStatus.DOWNLOADING;
                            displayMode = ButtonState.SHOW_PROGRESS;
                            iconResId = R.drawable.game_detail_btn_icon_pause;
                            break;
                        }
                        case DownloadRecord.STATE_PAUSE:
                        case DownloadRecord.STATE_STOP: {
                            buttonText = "";
                            state = DownloadStatus.PAUSED;
                            displayMode = ButtonState.SHOW_PROGRESS;
                            // Paused still shows progress but sets disableClick, and the end of
                            // the method also clears the inherited active flag.
                            disableClick = true;
                            break;
                        }
                        case DownloadRecord.STATE_COMPLETE: {
                            reset();
                            buttonText = "安装";
                            state = DownloadStatus.INSTALL;
                            iconResId = R.drawable.game_detail_btn_icon_install;
                            displayMode = ButtonState.AFTER_ACTION;
                            break;
                        }
                        case DownloadRecord.STATE_ERROR: {
                            buttonText = "重试";
                            state = DownloadStatus.RETRY;
                            displayMode = ButtonState.PLAIN_TEXT;
                            break;
                        }
                        case DownloadRecord.STATE_INSTALLING: {
                            buttonText = "安装中...";
                            state = DownloadStatus.INSTALLING;
                            displayMode = ButtonState.PLAIN_TEXT;
                            iconResId = R.drawable.game_detail_btn_icon_install;
                            break;
                        }
                        // Extracting shows progress without an icon; iconResId 0 skips loading any
                        // drawable.
                        case DownloadRecord.STATE_EXTRACTING:
                            buttonText = "解压中";
                            state = DownloadStatus.EXTRACTING;
                            displayMode = ButtonState.SHOW_PROGRESS;
                            iconResId = 0;
                            break;
                        case DownloadRecord.STATE_QUEUE:
                        case DownloadRecord.STATE_PENDING: {
                            buttonText = "";
                            state = DownloadStatus.DOWNLOADING;
                            displayMode = ButtonState.SHOW_PROGRESS;
                            iconResId = R.drawable.game_detail_btn_icon_pause;
                            break;
                        }
                        // Any other downloadState, including unknown values, ends in the Open
                        // state.
                        default: {
                            reset();
                            buttonText = "打开";
                            state = DownloadStatus.OPEN;
                            displayMode = ButtonState.AFTER_ACTION;
                            iconResId = R.drawable.game_detail_btn_icon_open;

                            break;
                        }
                    }
                }
            } else {
                // "0" offers a download, an old-version download when pkgBase.isOld is set. "300"
                // opens the game, "200" shows installing with the button disabled, and "301"
                // offers an upgrade. Any other string keeps the previous text, state and mode and
                // only drops the icon.
                String gameState = DownloadStateHelper.getPackageState(gameDownloadRecord.gameId, gameDownloadRecord.pkgName, gameDownloadRecord.versionCode);
                if ("0".equals(gameState)) {
                    if (gameDetail != null && gameDetail.game.pkgBase.isOld) {
                        buttonText = "下载旧版，等待开测";
                        state = DownloadStatus.DOWNLOAD_OLD;
                    } else {
                        buttonText = "下载游戏";
                        state = DownloadStatus.DOWNLOAD;
                    }
                    reset();
                    iconResId = R.drawable.game_detail_btn_icon_download;
                    displayMode = ButtonState.PLAIN_TEXT;
                } else if ("300".equals(gameState)) {
                    buttonText = "打开";
                    state = DownloadStatus.OPEN;
                    displayMode = ButtonState.PLAIN_TEXT;
                    iconResId = R.drawable.game_detail_btn_icon_open;
                } else if ("200".equals(gameState)) {
                    buttonText = "安装中...";
                    state = DownloadStatus.INSTALLING;
                    setEnabled(false);
                    displayMode = ButtonState.PLAIN_TEXT;
                    iconResId = 0;
                } else if ("301".equals(gameState)) {
                    buttonText = "升级";
                    state = DownloadStatus.UPGRADE;
                    displayMode = ButtonState.PLAIN_TEXT;
                    iconResId = R.drawable.game_detail_btn_icon_upgrade;
                } else {
                    iconResId = 0;
                }
            }
        } else if (gameStateInt == 0) {
            buttonText = "即将开放下载，请先订阅游戏";
            state = DownloadStatus.COMING_SOON;
            displayMode = ButtonState.PLAIN_TEXT;
            setEnabled(false);
            iconResId = 0;
        } else {
            buttonText = "打开";
            state = DownloadStatus.OPEN;
            displayMode = ButtonState.PLAIN_TEXT;
            setEnabled(true);
            iconResId = 0;
        }
        // An iconResId of 0 leaves drawable null, which removes a left icon set by an earlier
        // bind.
        Drawable drawable = null;
        if (iconResId != 0) {
            drawable = getContext().getResources().getDrawable(iconResId);
        }
        int leftPadding = getContext().getResources().getDimensionPixelSize(R.dimen.margin_6dp);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        textView.setCompoundDrawablePadding(leftPadding);
        Drawable bgDrawable;
        if (displayMode == ButtonState.SHOW_PROGRESS) {
            // 显示进度时使用下载中的背景
            bgDrawable = getContext().getResources().getDrawable(
                    R.drawable.game_detail_downloading_btn_selector);
        } else {
            bgDrawable = getContext().getResources().getDrawable(R.drawable.game_detail_download_btn_selector);
        }
        CommonViewHelper.setBackgroundCompat(this, bgDrawable);
        if (downloadRecord != null && downloadRecord.fileLength > 0) {
            totalBytes = downloadRecord.fileLength;
        }
        if (displayMode == ButtonState.SHOW_PROGRESS) {
            // this.progress looks like a 0..1 fraction. ×10000/100 equals ×100, so 0.4567 is
            // shown as "45.67%". The text comes from the inherited field, not from the
            // progress argument.
            setText(buttonText + "(" + String.format("%.2f", Float.valueOf(this.progress * 10000.0F * 1.0F / 100.0F)) + "%)");
            // !(progress > -1) is also true for NaN, so both -1 and NaN fall back to the record's
            // downloadedBytes and fileLength; without a record the bar goes to 0.
            if (!(progress > -1)) {
                progress = (float) (downloadRecord != null ? ToastUtil.calcProgress(downloadRecord.downloadedBytes, downloadRecord.fileLength) : 0);
            }
            setProgress(progress, disableClick);
        } else {
            // Only these three states append the size, giving the label followed by the formatted
            // totalBytes in parentheses.
            if (state == DownloadStatus.DOWNLOAD || state == DownloadStatus.DOWNLOAD_OLD || state == DownloadStatus.UPGRADE) {
                setText(buttonText + "(" + ToastUtil.formatSize(totalBytes) + ")");
            } else {
                setText(buttonText);
            }
        }
        if (state == DownloadStatus.PAUSED) {
            active = false;
        }
    }

    /**
     * Int constants for displayMode, held in a class with a protected constructor.
     */
    public static final class ButtonState {
        /**
         * 显示进度
         */
        public static final int SHOW_PROGRESS = 1;
        /**
         * 普通字符样式
         */
        public static final int PLAIN_TEXT = 2;
        /**
         * 操作后字符样式
         */
        public static final int AFTER_ACTION = 3;
        /**
         * 隐藏
         */
        public static final int HIDDEN = 4;
        private final static int[] VALUES = new int[]{SHOW_PROGRESS, PLAIN_TEXT, AFTER_ACTION, HIDDEN};

        protected ButtonState() {
        }

    }

    /**
     * 保存统计相关数据
     */
    public final void setStatData(boolean canAutoDownload, int actionPosition, String fromPage, Object gameInfo) {
        this.canAutoDownload = canAutoDownload;
        this.actionPosition = actionPosition;
        this.fromPage = fromPage;
        this.gameInfo = gameInfo;
    }

    /**
     * Chooses the statistics action and source page, patches gameInfo, clears the search-action
     * preference and submits the game, in that order.
     */
    public final void initViews() {
        String gameId = downloadRecord != null ? String.valueOf(downloadRecord.gameId) : "";
        String zt_id = "";
        boolean fromNotifyGameDetail = SettingsManager.getInstance().getPreferences().getBoolean("pref_key_from_notifictions_detail", false);
        boolean fromNotifictionSpecial = SettingsManager.getInstance().getPreferences().getBoolean("pref_key_from_notifictions_special", false);
        int fromZtName = SettingsManager.getInstance().getPreferences().getInt("pref_key_from_notifictions_id", 0);
        String action = "btn_down";
        String fromPage;
        // Sources are tried in a fixed order. Any state other than download or old download
        // reports btn_upgrade with the stored fromPage. Otherwise a special-topic notification,
        // then a detail notification, then a related position, then the stored fromPage with
        // statInfo.a3 as zt_id.
        if (state != DownloadStatus.DOWNLOAD && state != DownloadStatus.DOWNLOAD_OLD) {
            action = "btn_upgrade";
            fromPage = this.fromPage;
        } else if (fromNotifictionSpecial) {
            fromPage = "xqy_zt_xx";
            zt_id = String.valueOf(fromZtName);
        } else if (fromNotifyGameDetail) {
            fromPage = "xqy_xx";
            zt_id = String.valueOf(fromZtName);
        } else if (-1 != relatedPosition) {
            InterestedGameManager.getInstance();
            fromPage = InterestedGameManager.getAllGzTag();
        } else {
            fromPage = this.fromPage;
            zt_id = statInfo != null ? statInfo.a3 : "";
        }
        // gameInfo.toString() must parse as a JSON array, and each element whose action is
        // btn_down gets action, a1, a2 and a3 replaced. On a parse error the exception is logged
        // and gameInfo stays as it was. On success gameInfo becomes the array, so elements
        // rewritten to btn_upgrade no longer match on a later call.
        if (gameInfo != null) {
            try {
                JSONArray jsonArray = new JSONArray(gameInfo.toString());
                for (int index = 0; index < jsonArray.length(); index++) {
                    if ("btn_down".equals(jsonArray.getJSONObject(index).optString("action"))) {
                        jsonArray.getJSONObject(index).put("action", action);
                        jsonArray.getJSONObject(index).put("a1", fromPage);
                        jsonArray.getJSONObject(index).put("a2", gameId);
                        jsonArray.getJSONObject(index).put("a3", zt_id);
                    }
                }
                gameInfo = jsonArray;
            } catch (JSONException e) {
                Logger.logException(e);
            }
        }
        // The search-action preference is reset to 0 even when gameDetail is null and nothing is
        // submitted.
        SettingsManager.getInstance().getPreferences().putInt("pref_key_from_search_action", 0);
        if (gameDetail != null) {
            submitAction(gameDetail.game, gameInfo);
        }
    }

    /**
     * The task receives this view along with the game and params, and it is run through
     * ThreadPools.execute rather than inline.
     */
    public final void submitAction(Game game, Object params) {
        ThreadPools.execute(new DownloadProgressStartTask(this, game, params));
    }

    @Override
    public final void onProgress(float progress) {
        if (displayMode == ButtonState.SHOW_PROGRESS) {
            setText(buttonText + "(" + String.format("%.2f", Float.valueOf(10000.0F * progress * 1.0F / 100.0F)) + "%)");
        }
    }

    @Override
    public final void setProgress(float percent, boolean hasAnim) {
        super.setProgress(percent / 100.0F, hasAnim);
    }
}
