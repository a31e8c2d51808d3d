/*
 * Shows a web page in a WebView and pairs it with a native download button for the game that the
 * page describes. onCreateView inflates the layout, loads the "url" argument and reads the
 * notification-origin values from preferences. The page later sends the game JSON through the
 * set-download-object notification, which builds currentRecord from the download database or from
 * the game's package info. Each download or package notification listed in registerNotifications
 * then updates currentRecord in place and redraws the button through cancel(). onClick turns the
 * button's current status into a resume, download, open, install or stop request and records a
 * stat for it.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.gamemanager.download.DownloadExecutor;
import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.gamemanager.game.gamedetail.view.DownloadProgressView;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ShareItemHandler;
import unnamed.SpecialDownloadActions;
import unnamed.SpecialDownloadClickListener;
import unnamed.BookmarkHelper;
import unnamed.GameBookmark;
import unnamed.DownloadStatus;
import unnamed.InterestedGameManager;
import unnamed.HomeWebViewClient;
import unnamed.StatReporter;
import unnamed.StatManager;
import unnamed.Logger;
import unnamed.SingletonRegistry;
import unnamed.PageConfig;
import unnamed.AppNavigator;
import unnamed.AppUtils;
import unnamed.ToastUtil;
import unnamed.ShareUtils;
import unnamed.SettingsManager;
import unnamed.DownloadDatabase;
import unnamed.IpcClient;

/**
 * The page is its own click listener for the download button and its own share handler, so both
 * kinds of action read the same fields.
 */
public class SpecialDownloadPage extends SingleWebPageFragment implements View.OnClickListener, ShareItemHandler {
    private String currentUrl = null;
    private String url;
    private String sourcePage;
    /**
     * Set from BookmarkHelper each time the page sends favorite info.
     */
    private boolean isFavorite = false;
    /**
     * Parsed from the favorite-info JSON; its url is the key used for the bookmark lookup.
     */
    private GameBookmark favoriteParameter;
    /**
     * Boxed values that start false and are overwritten in onCreateView from preferences;
     * fromNotificationDetail is passed into every setStatData call.
     */
    private Boolean fromNotificationDetail = false;
    private Boolean fromNotificationSpecial = false;
    /**
     * Stays -1 until a data-package extracting notification reports a progress value; after that
     * it keeps the last value, and every cancel() call passes it on.
     */
    private float extractProgress = -1;
    private DownloadProgressView downloadButton;
    /**
     * Read from preferences with a default of -1; in onClick a value other than -1 selects the
     * InterestedGameManager enter-game report.
     */
    private int alarmType = -1;
    /**
     * Taken from the parsed game. In onClick, 1 selects the download-button path and 2 opens the
     * game's serverUrl in a browser; the package-installed handler also requires 1.
     */
    private int gameType;
    /**
     * Created eagerly so onNotify can assign gameDetail.game straight away; game stays null until
     * the set-download-object notification, and the gameType 2 branch checks for that.
     */
    private GameDetail gameDetail = new GameDetail();
    /**
     * Null until the page sends a game, so isSameRecord rejects every download event until then.
     */
    private DownloadRecord currentRecord;
    /**
     * Holds the bundle of the latest retry notification that matched the current game id.
     */
    private Bundle retryBundle;
    /**
     * True when the record came from the database or a new-task event; reset to false after
     * install or deletion, and passed to bindDownloadState.
     */
    private boolean hasLocalRecord = false;
    /**
     * Raw game JSON from the page, used both for the stat data and as the payload of JSON stat
     * events when no source page is known.
     */
    private JSONObject gameJson;
    /**
     * Defaults to 0 when the preference is missing.
     */
    private int notificationGameId = 0;
    /**
     * The "sceneId" query parameter of the page url, or "" when it is absent.
     */
    private String sceneId = "";
    private ViewGroup toolbarContainer;
    /**
     * Fetched in onCreateView; queryMergedRecord and the delete handler both read through it.
     */
    private DownloadDatabase downloadDao;
    /**
     * -1 unless the page url carries from=1.
     */
    private int fromFlag = -1;

    /**
     * These static accessors expose the url and the inherited views to code outside the class that
     * holds only a reference to the page.
     */
    public static String getUrl(SpecialDownloadPage page) {
        return page.url;
    }

    public static WebViewEx getWebView(SpecialDownloadPage page) {
        return page.webView;
    }

    public static NGStateView getStateView(SpecialDownloadPage page) {
        return page.stateView;
    }

    public static SubToolBar getSubToolBar(SpecialDownloadPage page) {
        return page.subToolBar;
    }

    /**
     * The constant "game_article" is the stat source name this page reports.
     */
    @Override
    public final String getStatSource() {
        return "game_article";
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.contentView == null) {
            Logger.debug("H5Page#SpecialDownloadPage onCreateView");
            // attachToRoot is false because the returned view is attached by the caller.
            this.contentView = layoutInflater.inflate(R.layout.main_special_download_page, viewGroup, false);
            this.stateView = (NGStateView) findViewSafe(R.id.special_container);
            // The loading state stays until the page changes it; the error listener is installed
            // now so a failed load can be retried from the state view.
            this.stateView.setState(NGStateView.ViewState.LOADING);
            this.stateView.setErrorClickListener(new SpecialDownloadClickListener(this));
            // The database is obtained before any notification handler can need it.
            downloadDao = SingletonRegistry.getInstance(DownloadDatabase.class);
            // The WebView is built in code and placed into the container with MATCH_PARENT in both
            // directions.
            this.webView = new WebViewEx(getActivity());
            addTab(this.webView);
            this.webView.setWebViewClient(new HomeWebViewClient());
            ((FrameLayout) this.contentView.findViewById(R.id.webview_container)).addView(this.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            subToolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            // Toolbar actions are handed to SpecialDownloadActions, which receives this page.
            this.subToolBar.listener = new SpecialDownloadActions(this);
            this.subToolBar.setMoreVisible(true);
            // The favorite-info handler later writes favoriteHandler into pageParams, so it has to
            // exist before that notification arrives.
            this.pageParams = new PageConfig();
            this.toolbarContainer = (ViewGroup) findViewSafe(R.id.toolbar);
            this.downloadButton = (DownloadProgressView) findViewSafe(R.id.btnSpecialDownload);
            this.downloadButton.setOnClickListener(this);
            // The notification-origin values come from shared preferences. A page not opened from
            // a notification gets false, false, 0 and -1.
            fromNotificationDetail = SettingsManager.getInstance().getPreferences().getBoolean(
                    "pref_key_from_notifictions_detail", false);
            fromNotificationSpecial = SettingsManager.getInstance().getPreferences().getBoolean(
                    "pref_key_from_notifictions_special", false);
            notificationGameId = SettingsManager.getInstance().getPreferences().getInt(
                    "pref_key_from_notifictions_id", 0);
            alarmType = SettingsManager.getInstance().getPreferences().getInt(
                    "pref_key_from_notifictions_alarm_type_detail", -1);
            Logger.debug("H5Page#SpecialDownloadPage onCreateView");
            // Reset before parsing so that a url without from=1 leaves the flag at -1.
            fromFlag = -1;
            // With no "url" argument nothing is loaded, the query parsing is skipped, and the
            // state view stays in loading.
            this.url = getBundleArguments().getString("url");
            if (this.url != null) {
                this.webView.loadUrlWithRetry(this.url, null);
                Logger.info(this.url);
                // For example, "…?from=1&sceneId=abc" gives fromFlag 1 and sceneId "abc"; from=2
                // or a missing "from" leaves fromFlag at -1, and "1".equals also copes with the
                // null that optString returns then.
                JSONObject params = AppUtils.parseQueryParams(this.url, false);
                String from = params.optString("from", null);
                sceneId = params.optString("sceneId", "");
                if ("1".equals(from)) {
                    fromFlag = 1;
                }
            }
            // sourcePage and gameJson are usually still null here; onClick and the
            // set-download-object handler call setStatData again once these values are known.
            this.downloadButton.setStatData(fromNotificationDetail, notificationGameId, sourcePage,
                    gameJson);
        }
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroy() {
        Logger.debug("H5Page#SpecialDownloadPage onDestroy");
        if (downloadButton != null) {
            downloadButton.reset();
        }
        ToastUtil.cancelToast();
        if (webView != null) {
            webView.coreDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // sourcePage is filled lazily from preferences on the first click, and the button's stat
        // data is refreshed so the stat sent for this click carries it. If the preference is
        // missing it stays "", and the lookup repeats on every click.
        if (sourcePage == null || "".equals(sourcePage)) {
            sourcePage = SettingsManager.getInstance().getPreferences().getString("open_game_detail_page_from_which_page", "");
            downloadButton.setStatData(fromNotificationDetail, notificationGameId, sourcePage,
                    gameJson);
        }
        switch (view.getId()) {
            // The share stat is reported before the share parameter is handed to ShareUtils.
            case R.id.btnShare:
                StatReporter.reportShareStat(this.shareParameter);
                ShareUtils.share(getActivity(), this.shareParameter);
                break;
            case R.id.btnSpecialDownload:
                try {
                    // For gameType 1 the action follows the button's current state: DOWNLOADING
                    // stops, PAUSED or RETRY resumes, DOWNLOAD, DOWNLOAD_OLD or UPGRADE submits,
                    // OPEN launches and INSTALL installs. Any other state does nothing.
                    if (gameType == 1) {
                        DownloadProgressView downloadView = downloadButton;
                        if (downloadView.state != DownloadStatus.DOWNLOADING) {
                            String tagStatString;
                            // The resume request is a framework message that carries only the game
                            // id and the package name.
                            if (downloadView.state == DownloadStatus.PAUSED || downloadView.state == DownloadStatus.RETRY) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("game_id", downloadView.downloadRecord.gameId);
                                bundle.putString("bundle_package_name", downloadView.downloadRecord.pkgName);
                                FrameworkFacade.getInstance().getEnvironment().sendMessage("download_resume_download_app", bundle);
                            } else if (downloadView.state == DownloadStatus.DOWNLOAD || downloadView.state == DownloadStatus.DOWNLOAD_OLD || downloadView.state == DownloadStatus.UPGRADE) {
                                Object statInfo;
                                String gameId = String.valueOf(downloadView.downloadRecord.gameId);
                                tagStatString = "";
                                String position = "";
                                String action = "btn_down";
                                // For a fresh DOWNLOAD the tag comes from the first of these that
                                // applies: auto-download with fromPage and its position, a related
                                // position with the InterestedGameManager tag, or a non-empty
                                // fromPage. DOWNLOAD_OLD and UPGRADE instead use "btn_upgrade"
                                // with fromPage.
                                if (downloadView.state == DownloadStatus.DOWNLOAD) {
                                    if (downloadView.canAutoDownload) {
                                        tagStatString = downloadView.fromPage;
                                        position = String.valueOf(downloadView.actionPosition);
                                    } else if (-1 != downloadView.relatedPosition) {
                                        InterestedGameManager.getInstance();
                                        tagStatString = InterestedGameManager.getAllGzTag();
                                    } else if (!(downloadView.fromPage == null || "".equals(downloadView.fromPage))) {
                                        tagStatString = downloadView.fromPage;
                                    }
                                } else {
                                    action = "btn_upgrade";
                                    tagStatString = downloadView.fromPage;
                                }
                                // If the tag is "", statInfo is the "statInfo" field of the
                                // gameInfo JSON, or null when gameInfo is not a JSONObject.
                                // Otherwise it is built from the parts, e.g. fromPage "home",
                                // position 3 and game 42 give ("btn_down", "home", "42", "3"). A
                                // null fromPage in the upgrade branch is not "", so it reaches the
                                // builder.
                                statInfo = "".equals(tagStatString) ? downloadView.gameInfo != null && (downloadView.gameInfo instanceof JSONObject) ? ToastUtil.opt((JSONObject) downloadView.gameInfo, "statInfo") : null : StatReporter.buildSimpleStatObject(action, tagStatString, gameId, position);
                                // When the button has no gameDetail, no download is submitted even
                                // though statInfo was built.
                                if (downloadView.gameDetail != null) {
                                    downloadView.submitAction(downloadView.gameDetail.game, statInfo);
                                }
                            } else if (downloadView.state == DownloadStatus.OPEN) {
                                // The app is launched by package name first. The stats that follow
                                // carry a 14-digit local timestamp in yyyyMMddHHmmss order.
                                AppNavigator.launchApp(downloadView.getContext(), downloadView.downloadRecord.pkgName);
                                Calendar calendar = Calendar.getInstance();
                                String format = new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime());
                                if (-1 != downloadView.relatedPosition) {
                                    InterestedGameManager.getInstance();
                                    InterestedGameManager.reportOpenButtonClick(downloadView.relatedPosition, downloadView.downloadRecord.gameId);
                                } else if (!TextUtils.isEmpty(downloadView.fromPage)) {
                                    // The stat key is backtick-separated: btn_open, fromPage, game
                                    // id and timestamp.
                                    StatManager.getInstance().recordStatKey("btn_open`" + downloadView.fromPage + "`" + downloadView.downloadRecord.gameId + "`" + format);
                                } else if (!(downloadView.gameInfo == null || !(downloadView.gameInfo instanceof JSONObject))) {
                                    StatReporter.reportJsonEvent((JSONObject) downloadView.gameInfo, "btn_open", null, null, format);
                                }
                            } else {
                                if (downloadView.state == DownloadStatus.INSTALL) {
                                    // The record is read again from the database instead of using
                                    // the button's copy. If no row is stored, no install command
                                    // is sent and no stat is recorded.
                                    DownloadRecord record = SingletonRegistry.getInstance(DownloadDatabase.class)
                                                        .getRecord(downloadView.downloadRecord.gameId, downloadView.downloadRecord.pkgName);
                                    if(record!=null)
                                    {
                                        Bundle installCommand = new Bundle();
                                        installCommand.putParcelable("parcelable_val", record);
                                        // The install request goes to DownloadExecutor through
                                        // IpcClient with the stored record under "parcelable_val"
                                        // and the command value 6.
                                        installCommand.putInt("cmd", 6);
                                        IpcClient.getInstance().send(DownloadExecutor.class, null, installCommand);
                                        if (-1 != downloadView.relatedPosition) {
                                            InterestedGameManager.getInstance();
                                            InterestedGameManager.reportInstallButtonClick(downloadView.relatedPosition, downloadView.downloadRecord.gameId);
                                        } else if (downloadView.fromPage == null || "".equals(downloadView.fromPage)) {
                                            if (!(downloadView.gameInfo == null || !(downloadView.gameInfo instanceof JSONObject))) {
                                                StatReporter.reportJsonEvent((JSONObject) downloadView.gameInfo, "btn_install", null, null, null);
                                            }
                                        } else {
                                            StatManager.getInstance().recordStatKey("btn_install`" + downloadView.fromPage + "`" + downloadView.downloadRecord.gameId + "`");
                                        }
                                    }

                                }
                            }
                        } else {
                            // Stopping asks for a JS callback through bundle_should_callback_js,
                            // which the resume request does not set.
                            Bundle stopArgs = new Bundle();
                            stopArgs.putInt("game_id", downloadView.downloadRecord.gameId);
                            stopArgs.putString("bundle_package_name", downloadView.downloadRecord.pkgName);
                            stopArgs.putBoolean("bundle_should_callback_js", true);
                            FrameworkFacade.getInstance().getEnvironment().sendMessage("download_stop_download_app", stopArgs);
                        }
                    }
                    // This is a separate if, but gameType cannot be both 1 and 2, so at most one
                    // branch acts. The report is chosen in this order: a currentUrl containing
                    // "game_article", then alarmType, then an empty sourcePage (JSON event), then
                    // the backtick stat key.
                    if (gameType == 2 && gameDetail.game != null && gameDetail.game.base != null) {
                        int gameId = gameDetail.game.base.gameId;
                        AppUtils.openInBrowser(gameDetail.game.base.serverUrl);
                        if (this.currentUrl != null && this.currentUrl.contains("game_article")) {
                            StatManager.getInstance()
                                    .recordStatKey("btn_entergame`" + sourcePage + "`" + gameId + "`");
                        } else if (-1 != alarmType) {
                            InterestedGameManager.getInstance();
                            InterestedGameManager.reportEnterGameButtonClick(alarmType, gameId);
                        } else if (sourcePage == null || "".equals(sourcePage)) {
                            StatReporter.reportJsonEvent(gameJson, "btn_entergame", null, null, null);
                        } else {
                            StatManager.getInstance()
                                    .recordStatKey("btn_entergame`" + sourcePage + "`" + gameId + "`");
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the download handling is logged and ends the click; steps
                    // that already ran, such as a sent message, are not undone.
                    Logger.error(e);
                    break;
                }
                break;
            default:
                break;
        }
    }

    // Refreshes the download button from the current record and state.
    private void cancel() {
        // Every state change in onNotify ends here, so the button always redraws from
        // currentRecord, hasLocalRecord, gameDetail and extractProgress together.
        this.downloadButton.bindDownloadState(gameType, currentRecord, hasLocalRecord, gameDetail,
                extractProgress);
    }

    @Override
    public final void registerNotifications() {
        // Each of these 21 ids has its own branch in onNotify. The unregister list must name the
        // same ids, or the page keeps receiving that event after it stops listening.
        super.registerNotifications();
        registerNotification("base_biz_webview_event_set_download_object", this);
        registerNotification("base_biz_download_event_new_download_task", this);
        registerNotification("base_biz_download_event_prepare", this);
        registerNotification("base_biz_download_event_complete", this);
        registerNotification("base_biz_download_event_error", this);
        registerNotification("base_biz_package_installed", this);
        registerNotification("base_biz_package_start_extracting_data_package", this);
        registerNotification("base_biz_package_start_silent_install", this);
        registerNotification("base_biz_package_clear_installing_or_extracting_state", this);
        registerNotification("base_biz_download_event_receive_file_length", this);
        registerNotification("base_biz_download_event_pause", this);
        registerNotification("base_biz_download_event_resume", this);
        registerNotification("base_biz_download_event_cancel", this);
        registerNotification("base_biz_delete_download_record_complete", this);
        registerNotification("base_biz_download_event_progress_update", this);
        registerNotification("base_biz_package_extracting_data_package", this);
        registerNotification("base_biz_download_event_retry", this);
        registerNotification("base_biz_download_event_pending", this);
        registerNotification("base_biz_download_event_queue", this);
        registerNotification("base_biz_download_event_stop", this);
        registerNotification("base_biz_webview_event_set_favorite_info", this);
    }

    @Override
    public final void unregisterNotifications() {
        // This mirrors registerNotifications id for id.
        super.unregisterNotifications();
        unregisterNotification("base_biz_webview_event_set_download_object", this);
        unregisterNotification("base_biz_download_event_new_download_task", this);
        unregisterNotification("base_biz_download_event_prepare", this);
        unregisterNotification("base_biz_download_event_complete", this);
        unregisterNotification("base_biz_download_event_error", this);
        unregisterNotification("base_biz_package_installed", this);
        unregisterNotification("base_biz_package_start_extracting_data_package", this);
        unregisterNotification("base_biz_package_start_silent_install", this);
        unregisterNotification("base_biz_package_clear_installing_or_extracting_state", this);
        unregisterNotification("base_biz_download_event_receive_file_length", this);
        unregisterNotification("base_biz_download_event_pause", this);
        unregisterNotification("base_biz_download_event_resume", this);
        unregisterNotification("base_biz_download_event_cancel", this);
        unregisterNotification("base_biz_delete_download_record_complete", this);
        unregisterNotification("base_biz_download_event_progress_update", this);
        unregisterNotification("base_biz_package_extracting_data_package", this);
        unregisterNotification("base_biz_download_event_retry", this);
        unregisterNotification("base_biz_download_event_pending", this);
        unregisterNotification("base_biz_download_event_queue", this);
        unregisterNotification("base_biz_download_event_stop", this);
        unregisterNotification("base_biz_webview_event_set_favorite_info", this);
    }

    @Override
    public void onNotify(Notification notification) {
        String json;
        if ("base_biz_webview_event_set_download_object".equals(notification.mId)) {
            json = notification.mBundleData.getString("json_value");
            try {
                gameJson = new JSONObject(json);
                gameDetail.game = Game.parseGameInfoJSONObject(gameJson);
                // A game without base info hides the download toolbar and returns early, so
                // neither the button nor its stat data is refreshed, and currentRecord keeps its
                // earlier value.
                if (gameDetail.game == null || gameDetail.game.base == null) {
                    toolbarContainer.setVisibility(View.GONE);
                    Logger.warn("H5Page#SpecialDownloadPage setDownloadObject doesn't have gameInfo or baseInfo");
                    return;
                }
                toolbarContainer.setVisibility(View.VISIBLE);
                gameType = gameDetail.game.getGameType();
                int gameId = gameDetail.game.base.gameId;
                String pkgName = "";
                if (gameDetail.game.pkgBase != null) {
                    pkgName = gameDetail.game.pkgBase.pkgName;
                }
                // A stored (merged) record wins. Otherwise a record is assembled from the game's
                // name, file size and package info, with an empty package name when pkgBase is
                // missing.
                DownloadRecord downloadRecord = queryMergedRecord(gameId, pkgName);
                if (downloadRecord != null) {
                    currentRecord = downloadRecord;
                    hasLocalRecord = true;
                } else {
                    currentRecord = new DownloadRecord();
                    currentRecord.gameId = gameId;
                    currentRecord.pkgName = pkgName;
                    currentRecord.appName = gameDetail.game.base.name;
                    currentRecord.fileLength = gameDetail.game.getGameFileSize();
                    if (gameDetail.game.pkgBase != null) {
                        currentRecord.appUrl = gameDetail.game.pkgBase.downloadUrl;
                        currentRecord.versionCode = gameDetail.game.pkgBase.versionCode;
                    }
                }
                // The button is redrawn on both success and JSON failure, and the stat data is
                // refreshed afterwards in both cases.
                cancel();
            } catch (JSONException e) {
                cancel();
                Logger.error(e);
            }
            downloadButton.setStatData(fromNotificationDetail, notificationGameId, sourcePage, gameJson);
        } else if ("base_biz_download_event_new_download_task".equals(notification.mId)) {
            DownloadRecord eventRecord = (DownloadRecord) notification.mBundleData.getParcelable("download_record");
            // Only APP_TYPE tasks count. The record is re-queried so data-package bytes are merged
            // in, and then the event's states are laid over it. If the database has no row yet,
            // currentRecord becomes null, the button is not redrawn, and later events fail
            // isSameRecord.
            if (isSameRecord(eventRecord) && eventRecord.type == DownloadRecord.APP_TYPE) {
                hasLocalRecord = true;
                currentRecord = queryMergedRecord(eventRecord.gameId, eventRecord.pkgName);
                if (currentRecord != null) {
                    currentRecord.downloadState = eventRecord.downloadState;
                    currentRecord.errorState = eventRecord.errorState;
                    cancel();
                }
            }
        } else if ("base_biz_download_event_prepare".equals(notification.mId)) {
            DownloadRecord eventRecord = (DownloadRecord) notification.mBundleData.getParcelable("download_record");
            if (isSameRecord(eventRecord)) {
                // Prepare forces STATE_INIT whatever state the event carries, and copies only its
                // error state.
                currentRecord.downloadState = DownloadRecord.STATE_INIT;
                currentRecord.errorState = eventRecord.errorState;
                cancel();
            }
        } else if ("base_biz_download_event_complete".equals(notification.mId)) {
            DownloadRecord eventRecord = (DownloadRecord) notification.mBundleData.getParcelable("download_record");
            if (isSameRecord(eventRecord)) {
                // The byte count and length from the event replace the current values, including
                // any totals merged by queryMergedRecord.
                currentRecord.downloadState = DownloadRecord.STATE_COMPLETE;
                currentRecord.errorState = eventRecord.errorState;
                currentRecord.downloadedBytes = eventRecord.downloadedBytes;
                currentRecord.fileLength = eventRecord.fileLength;
                cancel();
            }
        } else if ("base_biz_download_event_error".equals(notification.mId)) {
            DownloadRecord eventRecord = (DownloadRecord) notification.mBundleData.getParcelable("download_record");
            if (isSameRecord(eventRecord)) {
                currentRecord.downloadState = eventRecord.downloadState;
                currentRecord.errorState = eventRecord.errorState;
                cancel();
            }
        } else if ("base_biz_package_installed".equals(notification.mId)) {
            InstalledGameInfo installedGameInfo = (InstalledGameInfo) notification.mBundleData.getParcelable("installed_game_info");
            // Installation matches on game id and package name and applies only when gameType is
            // 1. It clears hasLocalRecord and re-enables a button that extracting or silent
            // install had disabled.
            if (!(currentRecord == null || currentRecord.gameId != installedGameInfo.gameId || gameType != 1)) {
                if (installedGameInfo.packageName.equals(currentRecord.pkgName)) {
                    hasLocalRecord = false;
                    currentRecord.downloadState = DownloadRecord.STATE_COMPLETE;
                    currentRecord.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
                    downloadButton.setEnabled(true);
                    cancel();
                }
            }
        } else if ("base_biz_package_start_extracting_data_package".equals(notification.mId)) {
            DownloadRecord eventRecord = (DownloadRecord) notification.mBundleData.getParcelable("download_record");
            if (isSameRecord(eventRecord)) {
                currentRecord.downloadState = DownloadRecord.STATE_EXTRACTING;
                currentRecord.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
                // The button stays disabled until a clear-state or installed notification enables
                // it again.
                downloadButton.setEnabled(false);
                cancel();
            }
        } else if ("base_biz_package_start_silent_install".equals(notification.mId)) {
            DownloadRecord eventRecord = (DownloadRecord) notification.mBundleData.getParcelable("download_record");
            if (isSameRecord(eventRecord)) {
                currentRecord.downloadState = DownloadRecord.STATE_INSTALLING;
                currentRecord.errorState = eventRecord.errorState;
                cancel();
                downloadButton.setEnabled(false);
            }
        } else if ("base_biz_package_clear_installing_or_extracting_state".equals(notification.mId)) {
            DownloadRecord eventRecord = (DownloadRecord) notification.mBundleData.getParcelable("download_record");
            if (isSameRecord(eventRecord)) {
                currentRecord.downloadState = DownloadRecord.STATE_COMPLETE;
                currentRecord.errorState = eventRecord.errorState;
                cancel();
                downloadButton.setEnabled(true);
            }
        } else if ("base_biz_download_event_receive_file_length".equals(notification.mId)) {
            // The file-length event wraps its record in DownloadEventData, unlike the record-only
            // events.
            if (isSameRecord(((DownloadEventData) notification.mBundleData.getParcelable("download_event_data")).downloadRecord)) {
                currentRecord.downloadState = DownloadRecord.STATE_DOWNLOADING;
                cancel();
            }
        } else if ("base_biz_download_event_pause".equals(notification.mId)) {
            if (isSameRecord((DownloadRecord) notification.mBundleData.getParcelable("download_record"))) {
                currentRecord.downloadState = DownloadRecord.STATE_PAUSE;
                cancel();
            }
        } else if ("base_biz_download_event_resume".equals(notification.mId)) {
            if (isSameRecord(((DownloadEventData) notification.mBundleData.getParcelable("download_event_data")).downloadRecord)) {
                // Resume returns to STATE_INIT, the same state as prepare.
                currentRecord.downloadState = DownloadRecord.STATE_INIT;
                cancel();
            }
        } else if ("base_biz_download_event_cancel".equals(notification.mId)) {
            if (isSameRecord((DownloadRecord) notification.mBundleData.getParcelable("download_record"))) {
                // A cancel leaves currentRecord's states untouched and only redraws the button.
                cancel();
            }
        } else if ("base_biz_delete_download_record_complete".equals(notification.mId)) {
            // The delete event's payload is not read. Whether the current game was deleted is
            // decided only by whether its row is still in the database.
            if (currentRecord == null) {
                return;
            }
            // A record that is still stored belongs to a game that was not deleted.
            if (downloadDao.getRecord(currentRecord.gameId, currentRecord.pkgName) != null) {
                return;
            }
            // The fresh record keeps identity, version and url; bytes, length and states stay at
            // the DownloadRecord defaults, so the button draws as a new download.
            DownloadRecord freshRecord = new DownloadRecord();
            freshRecord.versionCode = currentRecord.versionCode;
            freshRecord.gameId = currentRecord.gameId;
            freshRecord.pkgName = currentRecord.pkgName;
            freshRecord.appName = currentRecord.appName;
            freshRecord.appUrl = currentRecord.appUrl;
            currentRecord = freshRecord;
            hasLocalRecord = false;
            cancel();
        } else if ("base_biz_download_event_progress_update".equals(notification.mId)) {
            DownloadEventData downloadEventData = (DownloadEventData) notification.mBundleData.getParcelable("download_event_data");

            if (isSameRecord(downloadEventData.downloadRecord)) {
                currentRecord.downloadState = DownloadRecord.STATE_DOWNLOADING;
                currentRecord.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
                // Progress overwrites bytes and length with the event's values and clears any
                // error state.
                currentRecord.downloadedBytes = downloadEventData.downloadedBytes;
                currentRecord.fileLength = downloadEventData.fileLength;
                cancel();
            }
        } else if ("base_biz_package_extracting_data_package".equals(notification.mId)) {

            DownloadRecord eventRecord = (DownloadRecord) notification.mBundleData.getParcelable("download_record");
            int progress = notification.mBundleData.getInt("progress");

            if (isSameRecord(eventRecord)) {
                // The event's record replaces currentRecord as a whole, so earlier merged totals
                // are dropped. getInt gives 0 when "progress" is absent; a value of 40 is passed
                // on as extractProgress 40.
                currentRecord = eventRecord;
                currentRecord.downloadState = DownloadRecord.STATE_EXTRACTING;
                extractProgress = progress;
                cancel();
            }
        } else if ("base_biz_download_event_retry".equals(notification.mId)) {
            int retryGameId = notification.mBundleData.getInt("gameId");
            notification.mBundleData.getString("pkgName");
            // Retry events match on game id only; the package name is not compared.
            if (!(currentRecord == null || currentRecord.gameId != retryGameId)) {
                retryBundle = notification.mBundleData;
                currentRecord.errorState = DownloadRecord.ERROR_STATE_RETRYING;
                cancel();
            }
        } else if ("base_biz_download_event_pending".equals(notification.mId)) {
            DownloadRecord pending = (DownloadRecord) notification.mBundleData.getParcelable("download_record");
            if (isSameRecord(pending)) {
                // Pending, queue and stop adopt the event's error state; stop also adopts its
                // download state.
                currentRecord.downloadState = DownloadRecord.STATE_PENDING;
                currentRecord.errorState = pending.errorState;
                cancel();
            }
        } else if ("base_biz_download_event_queue".equals(notification.mId)) {
            DownloadRecord queue = (DownloadRecord) notification.mBundleData.getParcelable("download_record");
            if (isSameRecord(queue)) {
                currentRecord.downloadState = DownloadRecord.STATE_QUEUE;
                currentRecord.errorState = queue.errorState;
                cancel();
            }
        } else if ("base_biz_download_event_stop".equals(notification.mId)) {
            DownloadRecord stop = (DownloadRecord) notification.mBundleData.getParcelable("download_record");
            if (isSameRecord(stop)) {
                currentRecord.downloadState = stop.downloadState;
                currentRecord.errorState = stop.errorState;
                cancel();
            }
        } else if ("base_biz_webview_event_set_favorite_info".equals(notification.mId)) {
            try {
                json = notification.mBundleData.getString("json_value");
                favoriteParameter = BrivoViaClientJSBridge.getFavoriteParameter(new JSONObject(json));
                // This page becomes the favorite handler. Any parse or lookup failure is logged,
                // and isFavorite keeps its previous value.
                this.pageParams.favoriteHandler = this;
                isFavorite = BookmarkHelper.isBookmarked(favoriteParameter.url);
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else {
            super.onNotify(notification);
        }
    }

    private boolean isSameRecord(DownloadRecord record) {
        // Both records must exist and share game id and package name. For example, game 42 with
        // "a.b" against current 42 with "a.b" gives true, and 42 with "a.c" gives false.
        return record != null && this.currentRecord != null && record.gameId == this.currentRecord.gameId && record.pkgName.equals(this.currentRecord.pkgName);
    }

    // Merges the data-package record into the main record when both exist.
    private DownloadRecord queryMergedRecord(int gameId, String pkgName) {
        // The main and data-package rows are looked up by the same game id and package name; the
        // main row, possibly null, is returned unchanged unless both rows report a positive
        // length.
        DownloadRecord downloadRecord = downloadDao.getRecord(gameId, pkgName);
        DownloadRecord packetDownloadRecord = downloadDao.getPacketRecord(gameId, pkgName);

        if (downloadRecord != null && packetDownloadRecord != null && downloadRecord.fileLength > 0 && packetDownloadRecord.fileLength > 0) {
            // The merged values are written into a copy, so the cached record is left as stored.
            downloadRecord = AppUtils.copyParcelable(downloadRecord, DownloadRecord.CREATOR);
            // For example, main 100 of 300 bytes plus package 50 of 200 gives 150 of 500.
            downloadRecord.downloadedBytes += packetDownloadRecord.downloadedBytes;
            downloadRecord.fileLength += packetDownloadRecord.fileLength;
            // A finished main download with an unfinished package shows the package's state, so
            // the button does not show complete too early.
            if (downloadRecord.downloadState == DownloadRecord.STATE_COMPLETE
                    && packetDownloadRecord.downloadState != DownloadRecord.STATE_COMPLETE) {
                downloadRecord.downloadState = packetDownloadRecord.downloadState;
            }
        }
        return downloadRecord;
    }

    @Override
    public final void share() {
        // Nothing happens while the fragment is detached. The share stat is reported before the
        // stat action is chosen.
        if (isAdded()) {
            StatReporter.reportShareStat(this.shareParameter);
            if (shareParameter != null) {
                // The stat action depends on innerUrl: a sceneId parameter selects the first key,
                // otherwise a gameId parameter selects the second, and with neither the parameter
                // is shared unchanged.
                if (Uri.parse(shareParameter.getString("innerUrl")).getQueryParameter("sceneId") != null) {
                    this.shareParameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`lbxq_fxtc``");
                }else if(Uri.parse(shareParameter.getString("innerUrl")).getQueryParameter("gameId") != null){
                    this.shareParameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`zxxq_fxtc``");
                }
            }
            ShareUtils.share(getActivity(), this.shareParameter);
        }
    }
}
