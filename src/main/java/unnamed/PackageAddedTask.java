/*
 * Runs when a package is added: if its APK file exists, it tries to match a download record by
 * package name, version code and APK size. A matched record gets updated, channel and install
 * stats are reported, and the APK and record (or only the record) are deleted on the main thread.
 * An unmatched package takes its game id and name from a JSON preference. Both paths request a
 * game id, register the installed game and cancel the notification for that game.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import cn.brivovia.framework.adapter.BroadcastManager;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

final public class PackageAddedTask implements Runnable {
    final BroadcastManager.PackageStateChangeBroadcastReceiver receiver;
    final String packageName;

    public PackageAddedTask(BroadcastManager.PackageStateChangeBroadcastReceiver receiver, String packageName) {
        this.receiver = receiver;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        JSONObject infos;
        try {
            // The receiver's app serves as the Context for the package manager; a missing package
            // throws NameNotFoundException, handled at the end.
            PackageManager manager = receiver.manager.app.getPackageManager();
            final PackageInfo packageInfo = manager.getPackageInfo(packageName,
                    0);
            File apkFile = new File(packageInfo.applicationInfo.sourceDir);
            Logger.debug("Pkg#packageInfo.applicationInfo.sourceDir:" + packageInfo.applicationInfo.sourceDir);
            // If the APK file no longer exists, nothing is registered and no notification is
            // cancelled.
            if (apkFile.exists()) {
                // 判断已下载，是否安装
                DownloadDatabase database = SingletonRegistry.getInstance(DownloadDatabase.class);
                // Matching also on the APK's byte length means a record for the same version code
                // but a different file size does not match.
                final DownloadRecord record = database.findRecordByVersion(
                        packageInfo.packageName,
                        packageInfo.versionCode,
                        apkFile.length()
                );

                final InstalledGameInfo installedGame = new InstalledGameInfo(packageInfo, true);

                if (null != record) {
                    Logger.debug("Pkg#hasrecord");
                    database.updateRecord(record.gameId, record.pkgName, -1L, -1L, 3);

                    // chId stays empty unless the record uses the default channel and has a chId;
                    // it becomes the last field of the installsuccess stat key below.
                    String chId = "";
                    if (record.isDefaultCh == 1) {
                        if (!TextUtils.isEmpty(record.chId)) {
                            chId = PayloadCodec.decodeString(record.chId, 0);
                            // The channel task receives the stored record.chId, while the decoded
                            // value is kept in chId for the stat key.
                            AppUtils.submitChannelTask(
                                    record.oldGameId,
                                    record.chId,
                                    AppUtils.getFirstInstallTime(packageInfo), AppUtils.isUpdatedPackage(packageInfo)
                            );
                        }
                    } else {
                        StatReporter.reportJsonEvent(
                                (JSONObject) null,
                                "not_save_ch",
                                "ACTION_PACKAGE_ADDED",
                                "" + record.gameId,
                                "isDefaultCh=false,gameType=" + record.gameType + ",chId=" + PayloadCodec.decodeString(record.chId, 0)
                        );
                    }

                    // Copying the record's id and name makes the JSON sent below and the
                    // notification id at the end use the record's game.
                    installedGame.gameId = record.gameId;
                    installedGame.gameName = record.appName;

                    AppUtils.onGamePackageInstalled(record, installedGame);
                    BroadcastManager.PackageStateChangeBroadcastReceiver.reportDownloadInstall(record);
                    // True when the record's destination path begins with the device data
                    // directory path; a null path counts as false.
                    boolean isInDataDir = record.appDestPath != null && record.appDestPath.startsWith(Environment.getDataDirectory().getAbsolutePath());
                    // When the setting has never been stored, auto-delete defaults to on.
                    boolean autoDeletePkg = SettingsManager.getInstance().getPreferences().getBoolean("auto_delete_pkg", true);

                    // 开启自动删包或安装包位于data目录时，删除安装包和记录；否则只删除记录
                    if (autoDeletePkg || isInDataDir) {
                        ThreadPools.postToMain(new DeleteAppAndRecordTask(this, record));
                        String tip = "已删除" + record.appName + "安装包，节省"
                                + ToastUtil.formatSize(record.fileLength) + "空间";
                        ToastUtil.showToast(tip);
                        if (isInDataDir) {
                            StatManager.getInstance().recordEvent("autodelete", "all_xzaz");
                        }
                    } else {
                        ThreadPools.postToMain(new DeleteRecordOnlyTask(this, record));
                    }

                    // The quick-download list is checked before the pull-up list; a game id found
                    // there is removed, so a later install of that id falls to the following
                    // branches. Example: game 100 with empty chId in the quick list records
                    // "installsuccess`100`gsxz`".
                    if (QuickDownloadManager.isGameIdForQuickDownload(record.gameId)) {
                        StatManager.getInstance().recordStatKey("installsuccess`" + record.gameId + "`gsxz`" + chId);
                        QuickDownloadManager.removeGameIdFromBrowserShare(record.gameId);
                    } else if (QuickDownloadManager.isGameIdForPullUpDownload(record.gameId)) {
                        StatManager.getInstance().recordStatKey("installsuccess`" + record.gameId + "`xqy_ymlq`" + chId);
                        QuickDownloadManager.removeGameIdFromPullUpShare(record.gameId);
                    } else {
                        StatManager.getInstance().recordStatKey("installsuccess`" + record.gameId + "`a`" + chId);
                    }

                    JSONArray gameIds = new JSONArray();
                    gameIds.put(installedGame.gameId);
                    infos = AppUtils.buildInstalledGameJson(installedGame);
                    JSONArray infositem = new JSONArray();
                    infositem.put(BroadcastManager.PackageStateChangeBroadcastReceiver.saveIconHash(infos, packageInfo, receiver.manager.app));

                    BroadcastManager.PackageStateChangeBroadcastReceiver.requestGameId(infositem, packageName);

                } else {// 非下载包安装
                    // The preference holds a JSON object keyed by package name; the default "{}"
                    // parses to an empty object, leaving the game id and name as built from the
                    // package info.
                    JSONObject preInfos = new JSONObject(SettingsManager.getInstance().getPreferences().getString("pref_game_id_info", "{}"));
                    JSONObject iteminfo;
                    if (preInfos.has(packageName)) {
                        iteminfo = preInfos.getJSONObject(packageName);
                        if (iteminfo.has("game_id"))
                            installedGame.gameId = iteminfo.getInt("game_id");
                        if (iteminfo.has("game_name"))
                            installedGame.gameName = iteminfo.getString("game_name");
                    }

                    infos = AppUtils.buildInstalledGameJson(installedGame);
                    JSONArray infositem = new JSONArray();
                    infositem.put(BroadcastManager.PackageStateChangeBroadcastReceiver.saveIconHash(infos, packageInfo, receiver.manager.app));
                    BroadcastManager.PackageStateChangeBroadcastReceiver.requestGameId(infositem, packageName);
                }
                // Both branches end here; the notification id is the hash of the joined game id
                // and package name, the same formula PackageRemovedTask uses.
                InstalledGamesManager.getInstance().addNewInstallApk(installedGame.packageName, installedGame);
                NotificationHelper.getNotificationManager().cancel(AppUtils.joinIdAndName(installedGame.gameId, installedGame.packageName).hashCode());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e);
        } catch (Throwable e) {
            Logger.logThrowable(e);
        }
    }
}
