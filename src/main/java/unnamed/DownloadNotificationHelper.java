/*
 * Routes framework notifications onto a list of download item wrappers, editing the matching
 * wrappers in place and then calling an ItemUpdateListener. Follow-state and upgrade notifications
 * are handled directly across all wrappers. Download and package events are first narrowed to the
 * wrappers whose game id and package name both match the event. applyNotificationToWrappers then
 * copies the event's state onto those wrappers. For each notification the listener is called at
 * most once, and only when some wrapper changed.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.PkgBase;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载按钮的统一通知工具类
 */

public final class DownloadNotificationHelper {
    /**
     * Created on the first getInstance call and reused after that. Every other method here is
     * static and does not use it.
     */
    private static DownloadNotificationHelper instance;

    public static DownloadNotificationHelper getInstance() {
        if (instance == null) {
            instance = new DownloadNotificationHelper();
        }
        return instance;
    }

    /**
     * The notification must be non-null, because its id is read first. Follow and upgrade
     * notifications scan every wrapper and pass the whole list to the listener, so both the list
     * and the listener must be non-null for them. All other notifications are narrowed to matching
     * wrappers and passed to applyNotificationToWrappers.
     */
    public static void dispatchNotification(Notification notification, List<? extends DownLoadItemDataWrapper> downLoadItemDataWrappers, ItemUpdateListener itemUpdateListener) {
        List<DownLoadItemDataWrapper> updateDataList = null;
        if (notification.mId.equals("base_biz_follow_state_change")) {
            boolean hasFollowStateChanged = false;
            // A missing or empty JSON array leaves every wrapper alone and skips the listener.
            String json = notification.mBundleData.getString("follow_game_array");
            if (!TextUtils.isEmpty(json)) {
                ArrayList<InterestedGame> gameList = InterestedGameManager.parseInterestedGames(ToastUtil.parseJsonArray(json));
                if (gameList.size() > 0) {
                    for (InterestedGame game : gameList) {
                        // Each parsed game is compared with every wrapper by id only. If the array
                        // holds the same game twice, the later entry's follow state wins. The
                        // listener receives the full list, not only the wrappers that changed.
                        for (DownLoadItemDataWrapper downLoadItemDataWrapper : downLoadItemDataWrappers) {
                            if (downLoadItemDataWrapper.getGameId() == game.gameId) {
                                downLoadItemDataWrapper.setFollow(game.isFollow);
                                if (!hasFollowStateChanged) {
                                    hasFollowStateChanged = true;
                                }
                            }
                        }
                    }
                }
            }

            if (hasFollowStateChanged) {
                itemUpdateListener.onFollowStateChanged(downLoadItemDataWrappers);
            }
        } else if (notification.mId.equals("base_biz_has_upgrade_app_list")) {
            boolean hasUpgradeState = false;
            for (DownLoadItemDataWrapper wrapper : downLoadItemDataWrappers) {
                PkgBase pkg = wrapper.getGpkg();
                // Only wrappers with package info and no download record are checked, so items
                // with a download under way are left alone.
                if (pkg != null && wrapper.getDownloadRecord() == null) {
                    InstalledGameInfo installedGameInfo = InstalledGamesCache.getInstance().getInstalledGame(pkg.pkgName);
                    if (installedGameInfo != null) {
                        int versionCode = installedGameInfo.versionCode;
                        // Example: a package versionCode of 12 against an installed 10 marks the
                        // item not installed and needing upgrade, while an installed 12 or higher
                        // leaves it unchanged. No flag is cleared here. A package absent from the
                        // installed cache is skipped.
                        if (pkg.versionCode > versionCode) {
                            wrapper.setInstalled(false);
                            wrapper.setNeedUpgrade(true);
                            if (!hasUpgradeState) {
                                hasUpgradeState = true;
                            }
                        }
                    }
                }
            }
            if (hasUpgradeState) {
                itemUpdateListener.onUpgradeStateChanged(downLoadItemDataWrappers);
            }
        } else {
            if (notification != null && notification.mBundleData != null) {
                Bundle notifyBundle = notification.mBundleData;
                // A gameId of 0 and a null pkgName mean no match. They stay that way when the id
                // is not in the lists below or the payload is missing, which leaves updateDataList
                // empty.
                int gameId = 0;
                String pkgName = null;
                // These events carry a DownloadRecord under download_record.
                if (notification.mId.equals("base_biz_download_event_pause")
                        || notification.mId.equals("base_biz_download_event_complete")
                        || notification.mId.equals("base_biz_download_event_error")
                        || notification.mId.equals("base_biz_package_start_extracting_data_package")
                        || notification.mId.equals("base_biz_download_event_pending")
                        || notification.mId.equals("base_biz_download_event_queue")
                        || notification.mId.equals("base_biz_download_event_stop")
                        || notification.mId.equals("base_biz_download_event_prepare")
                        || notification.mId.equals("base_biz_download_event_retry")
                        || notification.mId.equals("base_biz_download_event_cancel")
                        || notification.mId.equals("base_biz_delete_download_record_complete")
                        || notification.mId.equals("base_biz_package_extracting_data_package")
                        || notification.mId.equals("base_biz_package_clear_installing_or_extracting_state")
                        || notification.mId.equals("base_biz_package_start_silent_install")) {
                    DownloadRecord downloadRecord = notifyBundle.getParcelable("download_record");
                    if (downloadRecord != null) {
                        gameId = downloadRecord.gameId;
                        pkgName = downloadRecord.pkgName;
                    }
                } else if (notification.mId.equals("base_biz_download_event_receive_file_length")
                        || notification.mId.equals("base_biz_download_event_resume")
                        || notification.mId.equals("base_biz_download_event_progress_update")) {
                    DownloadEventData data = notifyBundle.getParcelable("download_event_data");
                    if (data != null && data.downloadRecord != null) {
                        gameId = data.downloadRecord.gameId;
                        pkgName = data.downloadRecord.pkgName;
                    }
                } else if (notification.mId.equals("base_biz_package_installed")
                        || notification.mId.equals("base_biz_package_uninstalled")) {
                    InstalledGameInfo installedGameInfo = notification.mBundleData.getParcelable("installed_game_info");
                    if (installedGameInfo != null) {
                        gameId = installedGameInfo.gameId;
                        pkgName = installedGameInfo.packageName;
                    }
                }

                // Created only when the bundle exists. With no bundle the list stays null, and
                // applyNotificationToWrappers returns at once.
                updateDataList = new ArrayList<>();
                if (gameId != 0 && !TextUtils.isEmpty(pkgName) && downLoadItemDataWrappers != null && downLoadItemDataWrappers.size() != 0) {
                    for (DownLoadItemDataWrapper wrapper : downLoadItemDataWrappers) {
                        // A wrapper must match both game id and package name, so two items that
                        // share an id but not a package are kept apart.
                        if (gameId == wrapper.getGameId() && pkgName.equals(wrapper.getPkgName())) {
                            updateDataList.add(wrapper);
                        }
                    }
                }


            }

            DownloadNotificationHelper.applyNotificationToWrappers(notification, updateDataList, itemUpdateListener);
        }
    }

    /**
     * Copies the notification's payload onto each given wrapper; these are the ones
     * dispatchNotification matched. Wrappers that already hold a download record are updated
     * according to the notification id. Wrappers without one only run checkDownloadRecord. The
     * listener is called at most once, after the loop, if any wrapper changed.
     */
    private static void applyNotificationToWrappers(Notification notification, List<? extends DownLoadItemDataWrapper> downLoadItemDataWrappers, ItemUpdateListener itemUpdateListener) {
        boolean hasDownloadRecordStateChanged = false;

        // no matching items were collected
        if (downLoadItemDataWrappers == null) {
            return;
        }

        for (DownLoadItemDataWrapper downLoadItemDataWrapper : downLoadItemDataWrappers) {

            if (notification != null && downLoadItemDataWrapper != null) {
                Bundle notifyBundle = notification.mBundleData;
                // For state and progress events the wrapper's existing record is edited in place,
                // so anything else holding the same object sees the new values.
                DownloadRecord downloadRecord = downLoadItemDataWrapper.getDownloadRecord();

                if (downloadRecord != null) {

                    // State events copy only downloadState, errorState and appDestPath; the
                    // existing record's byte counts are kept.
                    if (notification.mId.equals("base_biz_download_event_pause")
                            || notification.mId.equals("base_biz_download_event_complete")
                            || notification.mId.equals("base_biz_download_event_error")
                            || notification.mId.equals("base_biz_package_start_extracting_data_package")
                            || notification.mId.equals("base_biz_download_event_pending")
                            || notification.mId.equals("base_biz_download_event_queue")
                            || notification.mId.equals("base_biz_download_event_stop")
                            || notification.mId.equals("base_biz_download_event_prepare")
                            || notification.mId.equals("base_biz_download_event_retry")) {
                        DownloadRecord pauseDownloadRecord = notifyBundle.getParcelable("download_record");
                        if (pauseDownloadRecord != null) {
                            downloadRecord.downloadState = pauseDownloadRecord.downloadState;
                            downloadRecord.errorState = pauseDownloadRecord.errorState;
                            downloadRecord.appDestPath = pauseDownloadRecord.appDestPath;
                            if (!hasDownloadRecordStateChanged) {
                                hasDownloadRecordStateChanged = true;
                            }
                        }
                    } else if (notification.mId.equals("base_biz_download_event_receive_file_length")
                            || notification.mId.equals("base_biz_download_event_resume")
                            || notification.mId.equals("base_biz_download_event_progress_update")) {
                        // Progress events also copy downloaded bytes, file length and speed from
                        // the event data, and they ask for animation.
                        DownloadEventData downloadEventData = notifyBundle.getParcelable("download_event_data");

                        if (downloadEventData != null && downloadEventData.downloadRecord != null) {
                            downloadRecord.downloadState = downloadEventData.downloadRecord.downloadState;
                            downloadRecord.errorState = downloadEventData.downloadRecord.errorState;
                            downloadRecord.downloadedBytes = downloadEventData.downloadedBytes;
                            downloadRecord.fileLength = downloadEventData.fileLength;
                            downLoadItemDataWrapper.setNeedAnimation(true);
                            downLoadItemDataWrapper.setCurSpeed(downloadEventData.speed);
                            if (!hasDownloadRecordStateChanged) {
                                hasDownloadRecordStateChanged = true;
                            }
                        }
                    } else if (notification.mId.equals("base_biz_download_event_cancel")
                            || notification.mId.equals("base_biz_delete_download_record_complete")) {
                        // Cancel and delete drop the record and let the wrapper recompute its
                        // installed and upgrade flags.
                        DownloadRecord cancelDownloadRecord = notifyBundle.getParcelable("download_record");
                        if (cancelDownloadRecord != null) {
                            downLoadItemDataWrapper.setDownloadRecord(null);
                            downLoadItemDataWrapper.checkInstalledAndNeedUpgrade();
                            downLoadItemDataWrapper.setNeedAnimation(true);
                            if (!hasDownloadRecordStateChanged) {
                                hasDownloadRecordStateChanged = true;
                            }
                        }
                    } else if (notification.mId.equals("base_biz_package_installed")) {
                        InstalledGameInfo installedGameInfo = notification.mBundleData.getParcelable("installed_game_info");
                        if (installedGameInfo != null) {
                            downLoadItemDataWrapper.setInstalled(true);
                            if (!hasDownloadRecordStateChanged) {
                                hasDownloadRecordStateChanged = true;
                            }
                        }
                    } else if (notification.mId.equals("base_biz_package_extracting_data_package")) {
                        DownloadRecord extractingDownloadRecord = notifyBundle.getParcelable("download_record");
                        if (extractingDownloadRecord != null) {
                            // Bundle getters return 0 when a key is absent, so a missing progress
                            // or zipFileLength shows as 0. Unlike the state branch, this replaces
                            // the wrapper's record with the notification's record, forced to
                            // STATE_EXTRACTING.
                            int progress = notifyBundle.getInt("progress");
                            long zipFileLength = notifyBundle.getLong("zipFileLength");
                            extractingDownloadRecord.downloadState = DownloadRecord.STATE_EXTRACTING;
                            downLoadItemDataWrapper.setDownloadRecord(extractingDownloadRecord);
                            downLoadItemDataWrapper.setExtractingProgress(progress);
                            downLoadItemDataWrapper.setZipFileLength(zipFileLength);
                            downLoadItemDataWrapper.setNeedAnimation(true);
                            if (!hasDownloadRecordStateChanged) {
                                hasDownloadRecordStateChanged = true;
                            }
                        }
                    } else if (notification.mId.equals("base_biz_package_uninstalled")) {
                        InstalledGameInfo installedGameInfo = notification.mBundleData.getParcelable("installed_game_info");
                        if (installedGameInfo != null) {
                            downLoadItemDataWrapper.setInstalled(false);
                            downLoadItemDataWrapper.setNeedUpgrade(false);
                            if (!hasDownloadRecordStateChanged) {
                                hasDownloadRecordStateChanged = true;
                            }
                        }
                    } else if (notification.mId.equals("base_biz_package_clear_installing_or_extracting_state")) {
                        DownloadRecord installingDownloadRecord = notifyBundle.getParcelable("download_record");
                        if (installingDownloadRecord != null) {
                            downLoadItemDataWrapper.setInstalled(false);
                            // Sets download state 3 and resets the extracting progress to 0.
                            downLoadItemDataWrapper.setDownloadState(3);
                            downLoadItemDataWrapper.setExtractingProgress(0);
                            if (!hasDownloadRecordStateChanged) {
                                hasDownloadRecordStateChanged = true;
                            }
                        }
                    } else if (notification.mId.equals("base_biz_package_start_silent_install")) {
                        DownloadRecord silentInstallingDownloadRecord = notifyBundle.getParcelable("download_record");
                        if (silentInstallingDownloadRecord != null) {
                            downLoadItemDataWrapper.setInstalled(false);
                            // Sets state 5 and not installed; no other fields change.
                            downLoadItemDataWrapper.setDownloadState(5);
                            if (!hasDownloadRecordStateChanged) {
                                hasDownloadRecordStateChanged = true;
                            }
                        }
                    }

                } else {
                    // A wrapper without a record never sets the changed flag, so this path alone
                    // does not trigger the listener.
                    downLoadItemDataWrapper.checkDownloadRecord();
                }
            }
        }

        // The listener gets only the matched wrappers, unlike the follow and upgrade paths, which
        // pass the full list. A null listener is tolerated here.
        if (itemUpdateListener != null && hasDownloadRecordStateChanged) {
            itemUpdateListener.onDownloadStateChanged(downLoadItemDataWrappers);
        }

    }
}
