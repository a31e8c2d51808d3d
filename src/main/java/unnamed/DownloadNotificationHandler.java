/*
 * Routes a framework notification to the matching update of a download list by comparing its event
 * id string with fixed event names. Most branches read a parcelable record or game info from the
 * notification's bundle and look up the item wrapper in the map by the joined game id and package
 * name. They then change that wrapper's state in place and post either an adapter refresh or a row
 * animation to the main thread. Download state and progress events are handed to
 * DownloadItemUpdater together with the map, adapter, list view, context and view type. An id that
 * matches no branch is ignored.
 */
package unnamed;

import android.content.Context;
import android.widget.AbsListView;

import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.PkgBase;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

public final class DownloadNotificationHandler {

	/**
	 * The map holds item wrappers keyed by joined game id and package name; this method only reads
	 * it and changes the wrappers inside, never adding or removing entries.
	 */
	public static void handleNotification(final Notification notification,
			Map<String, DownLoadItemDataWrapper> map,
			final DownloadListAdapter adapter, final AbsListView listView,
			final Context context, final int viewType) {

		/**
		 * 通过事件ID, 判断是何种类型的事件
		 */
		if (notification.mId.equals("base_biz_download_event_pause")
				|| notification.mId.equals("base_biz_download_event_complete")
				|| notification.mId.equals("base_biz_download_event_error")
				|| notification.mId.equals("base_biz_package_start_extracting_data_package")
				|| notification.mId.equals("base_biz_download_event_pending")
				|| notification.mId.equals("base_biz_download_event_queue")
				|| notification.mId.equals("base_biz_download_event_stop")
				|| notification.mId.equals("base_biz_download_event_prepare")) {
			
			// State-change events carry a whole DownloadRecord under "download_record", which is
			// passed on with the list view so the updater can reach the visible row.
			final DownloadRecord downloadRecord = (DownloadRecord) notification
					.mBundleData.getParcelable("download_record");
			// update UI
			DownloadItemUpdater.updateFromRecord(downloadRecord, map, adapter,
					listView, context, viewType);

		} else if (notification.mId.equals("base_biz_download_event_cancel")
				|| notification.mId.equals("base_biz_delete_download_record_complete")) {
			/**
			 * 取消下载, 删除下载任务, 都会删除该任务
			 */
			final DownloadRecord downloadRecord = (DownloadRecord) notification
					.mBundleData.getParcelable("download_record");
			// The key is built from the game id and package name, the same way as in the other
			// branches, so a record finds only the item listed under that exact pair.
			final DownLoadItemDataWrapper itemData = map
					.get(AppUtils.joinIdAndName(downloadRecord.gameId, downloadRecord.pkgName));

			// Items not shown in this list are skipped; otherwise the record is dropped and the
			// install and upgrade flags are recomputed from the item before the row is animated.
			if (itemData != null) {
				itemData.setDownloadRecord(null);
				itemData.checkInstalledAndNeedUpgrade();
				// Looks up the holder of the row now showing this item so the posted animation can
				// target that view.
				DownloadItemViewHolder itemViewHolder = DownloadItemUpdater.findItemView(
						itemData, adapter, listView);
				ThreadPools.postToMain(new AnimateItemRunnable(itemData, context,
						itemViewHolder, viewType, adapter));
			}
		} else if (notification.mId.equals("base_biz_download_event_receive_file_length")
						|| notification.mId.equals("base_biz_download_event_resume")
						|| notification.mId.equals("base_biz_download_event_progress_update")) {
			// update UI
			final DownloadEventData downloadEventData = (DownloadEventData) notification
					.mBundleData.getParcelable("download_event_data");
			// Progress-type events carry DownloadEventData under "download_event_data" rather than
			// a full record.
			DownloadItemUpdater.updateFromEventData(downloadEventData, map,
					adapter, listView, context, viewType);

		} else if (notification.mId.equals("base_biz_package_installed")) {
			// Install events carry InstalledGameInfo; when it is missing, or when no item in this
			// list matches, nothing changes and no refresh is posted.
			final InstalledGameInfo installedGameInfo = (InstalledGameInfo) notification
					.mBundleData.getParcelable("installed_game_info");
			if (installedGameInfo != null) {
				final DownLoadItemDataWrapper itemData = map.get(AppUtils.joinIdAndName(
						installedGameInfo.gameId, installedGameInfo.packageName));
				if (itemData != null) {
					itemData.setInstalled(true);
                    // The refresh is posted to the main thread because adapter change
                    // notifications must run on the UI thread.
                    ThreadPools.postToMain(new AdapterRefreshTaskA(adapter));
				}
			}
		} else if (notification.mId.equals("base_biz_package_extracting_data_package")) {
			// 更新解压进度
			DownloadItemUpdater.updateExtractingProgress(notification.mBundleData, map,
					adapter, listView, context, viewType);
		} else if (notification.mId.equals("base_biz_download_event_retry")) {
            //数据包重试
			DownloadItemUpdater.updateFromBundle(notification.mBundleData, map, adapter,
					listView, context, viewType);
        } else if (notification.mId.equals("base_biz_package_uninstalled")) {
			// 卸载
			final InstalledGameInfo installedGameInfo = (InstalledGameInfo) notification
					.mBundleData.getParcelable("installed_game_info");
			// On uninstall the upgrade flag is cleared along with the installed flag, so the row
			// shows neither state.
			final DownLoadItemDataWrapper itemData = map.get(
                    AppUtils.joinIdAndName(installedGameInfo.gameId,installedGameInfo.packageName));
			if (itemData != null) {
				itemData.setInstalled(false);
                itemData.setNeedUpgrade(false);
                ThreadPools.postToMain(new AdapterRefreshTaskB(adapter));
			}
		} else if (notification.mId.equals("base_biz_package_clear_installing_or_extracting_state")) {
			// update base_biz_package_clear_installing_or_extracting_state
			final DownloadRecord downloadRecord = (DownloadRecord) notification
					.mBundleData.getParcelable("download_record");
			// Clearing an installing or extracting state marks the item as not installed, sets
			// download state 3 and resets extraction progress to 0 before the refresh.
			final DownLoadItemDataWrapper itemData = map.get(AppUtils.joinIdAndName(
                    downloadRecord.gameId,downloadRecord.pkgName));
			if (itemData != null) {
				itemData.setInstalled(false);
				itemData.setDownloadState(3);
                itemData.setExtractingProgress(0);
                ThreadPools.postToMain(new AdapterRefreshTaskC(adapter));
			}
			
		} else if (notification.mId.equals("base_biz_package_start_silent_install")) {
			final DownloadRecord downloadRecord = (DownloadRecord) notification
					.mBundleData.getParcelable("download_record");
			// Starting a silent install sets download state 5 and marks the item as not installed;
			// the installed event branch later sets the flag back to true.
			final DownLoadItemDataWrapper itemData = map.get(AppUtils.joinIdAndName(
					downloadRecord.gameId,downloadRecord.pkgName));
			if (itemData != null) {
				itemData.setInstalled(false);
				itemData.setDownloadState(5);
                ThreadPools.postToMain(new AdapterRefreshTaskA(adapter));
			}
		} else if (notification.mId.equals("base_biz_follow_state_change")){
			try {
				// Follow changes arrive as a JSON array string under "follow_game_array". Each
				// parsed game's follow flag is copied to every adapter item with the same numeric
				// game id. This branch walks the adapter's item list instead of the map.
				ArrayList<InterestedGame> gameList = InterestedGameManager.parseInterestedGames(new JSONArray(notification.mBundleData.getString("follow_game_array")));
				if(gameList.size()>0){
					for(InterestedGame game : gameList){
						for(DownLoadItemDataWrapper downloadItem : adapter.getItems()){
							if(downloadItem.getGameId() == game.gameId){
								downloadItem.setFollow(game.isFollow);
							}
						}
					}
				}
			} catch (Exception e) {
				// Parse failures are logged and swallowed, and the refresh below is posted either
				// way, whether or not any item changed.
				Logger.error(e);
			}
            ThreadPools.postToMain(new AdapterRefreshTaskA(adapter));
		} else if (notification.mId.equals("base_biz_has_upgrade_app_list")) {
			// update base_biz_has_upgrade_app_list
			for (DownLoadItemDataWrapper mDownloadItem : map.values()) {
				PkgBase gpkgBase = mDownloadItem.getGpkg();
				// Only items with package data and no active download record are checked, so an
				// item in the middle of a download is never flagged for upgrade here.
				if (gpkgBase != null && mDownloadItem.getDownloadRecord() == null) {
					InstalledGameInfo installedGameInfo = InstalledGamesCache.getInstance()
							.getInstalledGame(gpkgBase.pkgName);
					if (installedGameInfo != null) {
						int installedVersion = installedGameInfo.versionCode;
						// Example: a listed version code of 12 against an installed 10 marks the
						// item as not installed and needing an upgrade; an equal or lower version
						// leaves the item untouched.
						if (gpkgBase.versionCode > installedVersion) {
							mDownloadItem.setInstalled(false);
							mDownloadItem.setNeedUpgrade(true);
						}
					}
				}
			}
            // One refresh is posted after the whole loop instead of one per item.
            ThreadPools.postToMain(new AdapterRefreshTaskA(adapter));

		}
	}
}
