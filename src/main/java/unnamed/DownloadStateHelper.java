/*
 * Turns download records into string package state codes and broadcasts them to other components.
 * getPackageState reads the stored record fields for a game and package from DownloadDatabase and
 * passes them to getPackageStateCode. getPackageStateCode maps the download state to a code, and
 * falls back to getInstalledPackageState when the state is not one it lists. dispatchDownloadState
 * sends an IPC notification carrying the record for most states, and a web callback through
 * sendStateCallback, which posts a Bundle under "base_biz_webview_pkg_states_change". Several
 * methods write to the record they are given: they reset errorState to ERROR_STATE_NO_ERROR when
 * the state is not an error state.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载状态帮助类
 */
public final class DownloadStateHelper {

    /**
     * Reads the stored record for gameId and pkgName and hands its fields to getPackageStateCode.
     * Each missing key keeps its default: state -1, version 0 and error 0.
     */
    public static String getPackageState(int gameId, String pkgName, int versionCode) {
        // Stays -1 when there is no record or no "downloadState" key.
        int recordState = -1;
        int recordVersion = 0;
        int errorState = 0;
        DownloadDatabase recordCache = SingletonRegistry.getInstance(DownloadDatabase.class);
        JSONObject info = recordCache.getRecordState(gameId, pkgName);
        if (info != null) {
            try {
                if (info.has("downloadState")) {
                    recordState = info.getInt("downloadState");
                }
                if (info.has("versionCode")) {
                    recordVersion = info.getInt("versionCode");
                }
                if (info.has("errorState")) {
                    errorState = info.getInt("errorState");
                }
            } catch (JSONException e) {
                Logger.error("%s#getPackageStateImpl2 JSONException:%s", "Download", e);
            }
        }

        return getPackageStateCode(gameId, pkgName, versionCode, recordState, recordVersion, errorState);
    }


    /**
     * Maps a download state to a package state code. A recorded STATE_COMPLETE is first checked
     * against the local packet state. A state the switch does not list goes to the installed-app
     * check.
     */
    public static String getPackageStateCode(int gameId, String pkgName, int versionCode,
                                             int recordState, int recordVersion, int errorState) {
        String result = "0";

        DownloadDatabase recordCache = SingletonRegistry.getInstance(DownloadDatabase.class);
        int state = recordState;
        /**
         * 先校验本地是否有安装包
         */
        if (recordState == DownloadRecord.STATE_COMPLETE) {
            int packetState = recordCache.getPacketState(gameId, pkgName);
            // Only a packet state other than DEFAULT or COMPLETE replaces the recorded state. For
            // example, a record in COMPLETE with packet state PAUSE yields "103" instead of "107".
            if (packetState != DownloadRecord.STATE_DEFAULT && packetState != DownloadRecord.STATE_COMPLETE) {
                state = packetState; //本地安装包校验完毕, 显示下载状态(服务器返回的)
            }
        }

        // download state -> package state code
        switch (state) {
            case DownloadRecord.STATE_COMPLETE:
                result = "107";
                break;
            case DownloadRecord.STATE_DOWNLOADING:
                result = "104";
                break;
            case DownloadRecord.STATE_PAUSE:
                result = "103";
                break;
            case DownloadRecord.STATE_QUEUE:
                result = "102";
                break;
            case DownloadRecord.STATE_PENDING:
                result = "101";
                break;
            case DownloadRecord.STATE_INIT:
                result = "100";
                break;
            case DownloadRecord.STATE_EXTRACTING:
                result = "205";
                break;
            case DownloadRecord.STATE_INSTALLING:
                result = "200";
                break;
            case DownloadRecord.STATE_ERROR:
                // Extract and install failures get their own codes, "206" and "207". Every other
                // errorState value, including the two retry failures, yields "106".
                if (errorState == DownloadRecord.ERROR_STATE_EXTRACT_FAILED) {
                    result = "206"; //解压失败
                } else if (errorState == DownloadRecord.ERROR_STATE_INSTALL_FAILED) {
                    result = "207"; //安装失败
                } else if (errorState == DownloadRecord.ERROR_STATE_RETRY_FAILED) {
                    result = "106";
                } else if (errorState == DownloadRecord.ERROR_STATE_RETRY_NEYWORK_UNAVAILABLE) {
                    result = "106";
                } else {
                    result = "106";
                }
                break;
            case DownloadRecord.STATE_STOP:
                result = "108";
                break;
            default:

                // A non-empty installed-app code is returned at once, which skips the debug log
                // below. A null or empty result gives "0".
                String installedState = getInstalledPackageState(pkgName, gameId, versionCode, recordVersion, recordState);
                if (!TextUtils.isEmpty(installedState))
                    return installedState;

                result = "0";
                break;
        }
        Logger.debug("%s PkgName:%s, result:%s", "Download", pkgName, result);
        return result;
    }


    /**
     * Returns "300", "301" or "302" when the cached installed game has the same gameId. It returns
     * "300" when the package manager knows pkgName, and null otherwise.
     */
    public static String getInstalledPackageState(String pkgName, int gameId, int versionCode, int recordVersion, int recordState) {
        /**
         * 再校验是否是已经安装完毕的
         */
        String installState = null;

        final InstalledGameInfo localGameInfo = InstalledGamesCache.getInstance().getInstalledGame(pkgName);
        // A cache entry counts only if its gameId matches. An entry with a different gameId falls
        // through to the package manager lookup.
        if (null != localGameInfo && localGameInfo.gameId == gameId) {
            installState =  "300";// 安装完成, 已是最新版本
            // The server-version check below runs after this one, so it overrides "302" with
            // "301". For example, with installed version 5, recordState 3 and recordVersion 6, the
            // result is "302" when versionCode is 5 and "301" when versionCode is 7.
            if(recordState == 3 && recordVersion > localGameInfo.versionCode){
                installState =  "302";// 安装完成, 有升级包
            }

            if (versionCode > localGameInfo.versionCode) {//服务器包版本大于本地安装版本
                installState = "301";//安装完成, 有升级包
            }

        } else {
            // Any package the package manager finds under pkgName counts as installed and current
            // ("300"), whatever its version. A NameNotFoundException leaves the result null.
            try {
                BrivoViaClientApplication.getInstance()
                        .getPackageManager()
                        .getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
                installState = "300";
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return installState;
    }


    /**
     * 把下载记录所对应的状态分发出去
     */
    public static void dispatchRecordState(DownloadRecord downloadRecord) {
        // Uses the record's own downloadedBytes and fileLength as the progress values.
        dispatchDownloadState(downloadRecord, downloadRecord.downloadedBytes, downloadRecord.fileLength);
    }


    /**
     * 分发下载状态事件
     * 1) 发送push事件
     * 2) 发送web事件
     */
    public static void dispatchDownloadState(DownloadRecord downloadRecord, long downloadedBytes, long fileSize) {
        // A null record is ignored without sending anything.
        if (downloadRecord != null) {
            // Clears a leftover error code for every state except ERROR and STOP, before the
            // record goes out in notifications.
            if (downloadRecord.downloadState != DownloadRecord.STATE_ERROR && downloadRecord.downloadState != DownloadRecord.STATE_STOP) {
                downloadRecord.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
            }
            // States with no case here, such as STATE_INSTALLING, send nothing. DOWNLOADING and
            // EXTRACTING send only a web callback, without an IPC notification.
            switch (downloadRecord.downloadState) {
                case DownloadRecord.STATE_INIT:
                    // Posts the prepare notification first, then the "100" callback with progress
                    // and a download speed of 0.
                    IPCNotificationTransfer.sendNotification("base_biz_download_event_prepare", "download_record", downloadRecord);

                    try {
                        JSONObject data = new JSONObject();
                        data.put("downloadedBytes", downloadedBytes);
                        data.put("fileSize", fileSize);
                        data.put("downloadSpeed", 0);

                        sendStateCallback(downloadRecord, "100", data);
                    } catch (JSONException e) {
                        Logger.printException(e);
                    }
                    break;
                case DownloadRecord.STATE_QUEUE:
                    IPCNotificationTransfer.sendNotification("base_biz_download_event_queue", "download_record", downloadRecord);
                    callbackWithState(downloadRecord, "102");
                    break;
                case DownloadRecord.STATE_DOWNLOADING:
                    callbackWithState(downloadRecord, "104");
                    break;
                case DownloadRecord.STATE_PAUSE:
                    IPCNotificationTransfer.sendNotification("base_biz_download_event_pause", "download_record", downloadRecord);
                    try {
                        JSONObject data = new JSONObject();
                        data.put("downloadedBytes", downloadedBytes);
                        data.put("fileSize", fileSize);
                        data.put("downloadSpeed", 0);

                        sendStateCallback(downloadRecord, "103", data);
                    } catch (JSONException e) {
                        Logger.reportException(e);
                    }
                    break;
                case DownloadRecord.STATE_COMPLETE:
                    // Runs before the complete notification, so the "107" or "302" web callback
                    // from updateInstallState goes out first.
                    updateInstallState(downloadRecord, 1);
                    IPCNotificationTransfer.sendNotification("base_biz_download_event_complete", "download_record", downloadRecord);
                    break;
                case DownloadRecord.STATE_ERROR:
                    IPCNotificationTransfer.sendNotification("base_biz_download_event_error", "download_record", downloadRecord);
                    try {
                        JSONObject data = new JSONObject();
                        // The message comes from getErrorMessage and is empty for NO_ERROR or for
                        // unlisted error codes.
                        data.put("msg", getErrorMessage(downloadRecord));
                        data.put("downloadedBytes", downloadedBytes);
                        data.put("fileSize", fileSize);
                        data.put("downloadSpeed", 0);

                        // Both extract failure and lack of storage for extraction also post the
                        // notification that clears the installing or extracting state, and they
                        // report "206". Every other error reports "106".
                        if (downloadRecord.errorState == DownloadRecord.ERROR_STATE_EXTRACT_FAILED
                                || downloadRecord.errorState == DownloadRecord.ERROR_STATE_EXTRACT_STORAGE_NOT_ENOUGH) {
                            IPCNotificationTransfer.sendNotification("base_biz_package_clear_installing_or_extracting_state", "download_record", downloadRecord);
                            sendStateCallback(downloadRecord, "206", data);
                        } else {
                            sendStateCallback(downloadRecord, "106", data);
                        }

                    } catch (JSONException e) {
                        Logger.reportException(e);
                    }
                    break;
                case DownloadRecord.STATE_EXTRACTING:
                    callbackWithState(downloadRecord, "205");
                    break;
                case DownloadRecord.STATE_PENDING:
                    IPCNotificationTransfer.sendNotification("base_biz_download_event_pending", "download_record", downloadRecord);
                    callbackWithState(downloadRecord, "101");
                    break;
                case DownloadRecord.STATE_STOP:
                    IPCNotificationTransfer.sendNotification("base_biz_download_event_stop", "download_record", downloadRecord);
                    try {
                        JSONObject data = new JSONObject();
                        data.put("downloadedBytes", downloadedBytes);
                        data.put("fileSize", fileSize);
                        data.put("downloadSpeed", 0);

                        sendStateCallback(downloadRecord, "108", data);
                    } catch (JSONException e) {
                        Logger.reportException(e);
                    }
                    break;
            }
        }
    }

    /**
     * Maps errorState to a localized message from the application context. NO_ERROR and any
     * unlisted value give an empty string.
     */
    public static String getErrorMessage(DownloadRecord downloadRecord) {
        String msg;

        Context context = BrivoViaClientApplication.getInstance();

        switch (downloadRecord.errorState) {
            case DownloadRecord.ERROR_STATE_NO_ERROR:
                msg = "";
                break;
            case DownloadRecord.ERROR_STATE_WIFI_INTERRUPT:
                msg = context.getString(R.string.txt_wifi_disconnect);
                break;
            case DownloadRecord.ERROR_STATE_WRONG_STATUS_CODE:
                msg = context.getString(R.string.txt_download_error_response_code);
                break;
            case DownloadRecord.ERROR_STATE_RETRY_FAILED:
                msg = context.getString(R.string.txt_download_retry_fail);
                break;
            case DownloadRecord.ERROR_STATE_RETRY_NEYWORK_UNAVAILABLE:
                msg = context.getString(R.string.txt_download_retry_fail_by_network_disconnect);
                break;
            case DownloadRecord.ERROR_STATE_EXTRACT_STORAGE_NOT_ENOUGH:
                msg = context.getString(R.string.txt_download_storage_no_space);
                break;
            case DownloadRecord.ERROR_STATE_DOWNLOAD_STORAGE_NOT_ENOUGH:
                // The two download-storage cases use the short texts from the helpers below, not
                // their own resource strings.
                msg = getStorageNotEnoughText();
                break;
            case DownloadRecord.ERROR_STATE_DOWNLOAD_STORAGE_ERROR:
                msg = getStorageUnavailableText();
                break;
            case DownloadRecord.ERROR_STATE_EXTRACT_FAILED:
                msg = context.getString(R.string.txt_download_extract_fail);
                break;
            case DownloadRecord.ERROR_STATE_INSTALL_FAILED:
                msg = context.getString(R.string.txt_download_install_fail);
                break;
            default:
                msg = "";
                break;
        }

        return msg;
    }

    /**
     * Short text used for ERROR_STATE_DOWNLOAD_STORAGE_ERROR.
     */
    public static String getStorageUnavailableText() {
        return BrivoViaClientApplication.getInstance().getString(R.string.txt_storage_unavailable_short);
    }

    /**
     * Short text used for ERROR_STATE_DOWNLOAD_STORAGE_NOT_ENOUGH.
     */
    public static String getStorageNotEnoughText() {
        return BrivoViaClientApplication.getInstance().getString(R.string.txt_storage_space_not_enough_short);
    }

    /**
     * state 2 means install finished and state 1 means the package file exists; any other value
     * sends nothing. Unlike the other methods, this one also clears errorState for STOP records,
     * because only ERROR is exempt.
     */
    public static void updateInstallState(DownloadRecord downloadRecord, int state) {
        if (downloadRecord.downloadState != DownloadRecord.STATE_ERROR) {
            downloadRecord.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
        }
        final InstalledGameInfo info = InstalledGamesCache.getInstance().getInstalledGame(downloadRecord.pkgName);
        // An entry whose gameId is -1 is treated the same as no entry. Then state 2 sends "0" and
        // state 1 sends "107".
        if (info == null || info.gameId == -1) {
            if (state == 2) {//安装完成
                callbackWithState(downloadRecord, "0");
            } else if (state == 1) {//安装包已存在
                callbackWithState(downloadRecord, "107");
            }
            return;
        }

        if (state == 2) {//安装完成
            // Compares the installed version with the record's version. For example, installed 10
            // and record 12 give "301"; installed 12 and record 12 give "300".
            if (info.versionCode >= downloadRecord.versionCode) {
                callbackWithState(downloadRecord, "300");
            } else {
                callbackWithState(downloadRecord, "301");
            }
        } else if (state == 1) {//安装包已存在
            callbackWithState(downloadRecord, "302");

        }
    }


    /**
     * Sends the state with an empty data object, to which sendStateCallback adds only the network
     * type.
     */
    private static void callbackWithState(DownloadRecord downloadRecord, String pkgState) {
        sendStateCallback(downloadRecord, pkgState, new JSONObject());
    }

    /**
     * Packs gameId, pkgName, the state code and the data JSON into a Bundle and posts it as an IPC
     * notification. It adds a "network" key to the caller's data object.
     */
    public static void sendStateCallback(DownloadRecord downloadRecord, String pkgState, JSONObject data) {
        if (downloadRecord.downloadState != DownloadRecord.STATE_ERROR && downloadRecord.downloadState != DownloadRecord.STATE_STOP) {
            downloadRecord.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
        }
        String networkType = NetworkUtil.getInstance().networkType;
        Logger.debug("%s callbackJSWithDownloadState gameId:%d, pkgName:%s, state:%s, network:%s, data:%s",
                "Download", downloadRecord.gameId, downloadRecord.pkgName, pkgState, networkType, data.toString());
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("gameId", downloadRecord.gameId);
            bundle.putString("pkgName", downloadRecord.pkgName);
            bundle.putString("state", pkgState);
            // If this put throws, the method logs the error and sends no notification.
            data.put("network", networkType);
            bundle.putString("data", data.toString());
            IPCNotificationTransfer.sendNotification("base_biz_webview_pkg_states_change", bundle);
        } catch (JSONException e) {
            Logger.error("Download#callbackJSWithDownloadState get JSONException:" + e);
        }
    }
}
