/*
 * Applies download, retry, install and extraction updates to the wrapper stored in a map under
 * AppUtils.joinIdAndName(gameId, pkgName), then schedules a UI refresh. The typed entry points
 * reject null input and pass the source's id and package name to updateItem, which merges fields
 * into the wrapper's DownloadRecord according to the source type. findItemView finds the row's
 * holder only while the row is on screen. If it is found, a runnable that redraws that row is
 * posted through ThreadPools.postToMain; otherwise only the adapter is notified, and false is
 * returned.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.Map;

public final class DownloadItemUpdater {


    public static boolean updateFromRecord(DownloadRecord record, Map<String, DownLoadItemDataWrapper> map, DownloadListAdapter adapter, AbsListView listView, Context context, int position) {
        boolean result = false;
        if (record != null) {
            result = updateItem(record, map, adapter, listView, context, record.gameId, record.pkgName, position);
        }
        return result;
    };

    public static boolean updateFromBundle(Bundle bundle, Map<String, DownLoadItemDataWrapper> map, DownloadListAdapter adapter, AbsListView listView, Context context, int position) {
        // Id and package name come from the bundle's "gameId" and "pkgName" entries; missing keys
        // read as 0 and null through Bundle's getters.
        return (bundle != null) ? updateItem(bundle, map, adapter, listView, context, bundle.getInt("gameId"), bundle.getString("pkgName"), position) : false;
    };

    public static boolean updateFromEventData(DownloadEventData downloadEventData, Map<String, DownLoadItemDataWrapper> map, DownloadListAdapter adapter, AbsListView view, Context context, int position) {
        // The key is taken from the event's embedded record, so a non-null event must also carry a
        // non-null downloadRecord.
        return (downloadEventData != null) ? updateItem(downloadEventData, map, adapter, view, context, downloadEventData.downloadRecord.gameId, downloadEventData.downloadRecord.pkgName, position) : false;
    };


    /**
     * Accepts a DownloadRecord, Bundle, InstalledGameInfo or DownloadEventData. Any other type
     * matches no merge branch, yet a found wrapper with a record still has its install and upgrade
     * flags cleared and its row refreshed. Returns false when no wrapper or record exists, when
     * the event guard fires, or when the row is off screen.
     */
    public static boolean updateItem(Object data, Map<String, DownLoadItemDataWrapper> map, DownloadListAdapter adapter, AbsListView listView, Context context, int gameId, String pkgName, int position) {

        boolean result = false;
        boolean isRecord;
        boolean isBundle;
        boolean isInstalledInfo;
        boolean isEventData;
        DownloadItemViewHolder downloadItemViewHolder;


        // At most one flag ends up true, and the casts further down rely on it matching the
        // runtime type of data.
        if (data instanceof DownloadRecord) {
            isRecord = true;
            isBundle = false;
            isInstalledInfo = false;
            isEventData = false;
        } else if (data instanceof Bundle) {
            isRecord = false;
            isBundle = true;
            isInstalledInfo = false;
            isEventData = false;
        } else if (data instanceof InstalledGameInfo) {
            isRecord = false;
            isBundle = false;
            isInstalledInfo = true;
            isEventData = false;
        } else if (data instanceof DownloadEventData) {
            isRecord = false;
            isBundle = false;
            isInstalledInfo = false;
            isEventData = true;
        } else {
            isRecord = false;
            isBundle = false;
            isInstalledInfo = false;
            isEventData = false;
        }
        DownLoadItemDataWrapper downLoadItemDataWrapper = map.get(AppUtils.joinIdAndName(gameId, pkgName));

        if (downLoadItemDataWrapper != null) {
            // A wrapper may hold no record yet, so checkDownloadRecord is asked to supply one. If
            // the record is still null, nothing is updated or posted and false is returned.
            if (downLoadItemDataWrapper.getDownloadRecord() == null) {
                downLoadItemDataWrapper.checkDownloadRecord();
            }
            DownloadRecord downloadRecord = downLoadItemDataWrapper.getDownloadRecord();

            if (downloadRecord != null) {

                // Bundle updates keep the bundle on the wrapper, where UpdateItemViewRunnable
                // later reads it, and mark the record as retrying.
                if (isBundle) {
                    downLoadItemDataWrapper.setBundleData((Bundle) data);
                    downloadRecord.errorState = DownloadRecord.ERROR_STATE_RETRYING;
                } else if (isRecord) {
                    // Only the state, error state and destination path are copied from the
                    // incoming record; the byte counts are left as they were.
                    DownloadRecord sourceRecord = (DownloadRecord) data;
                    downloadRecord.downloadState = sourceRecord.downloadState;
                    downloadRecord.errorState = sourceRecord.errorState;
                    downloadRecord.appDestPath = sourceRecord.appDestPath;
                } else if (isInstalledInfo) {
                    downloadRecord.downloadState = DownloadRecord.STATE_COMPLETE;
                    downloadRecord.errorState = DownloadRecord.ERROR_STATE_NO_ERROR;
                } else if (isEventData) {
                    DownloadEventData downloadEventData = (DownloadEventData) data;
                    // A late event still reporting downloading must not move a complete record
                    // back. Such an event is dropped and false is returned, with no refresh
                    // scheduled.
                    if (downloadRecord.downloadState == DownloadRecord.STATE_COMPLETE && downloadEventData.downloadRecord.downloadState == DownloadRecord.STATE_DOWNLOADING)
                        return result;
                    downloadRecord.downloadState = downloadEventData.downloadRecord.downloadState;
                    downloadRecord.errorState = downloadEventData.downloadRecord.errorState;
                    downloadRecord.downloadedBytes = downloadEventData.downloadedBytes;
                    downloadRecord.fileLength = downloadEventData.fileLength;
                    downLoadItemDataWrapper.setCurSpeed(downloadEventData.speed);
                }
                // Every handled source clears the installed and upgrade flags, the installed-game
                // case included.
                downLoadItemDataWrapper.setInstalled(false);
                downLoadItemDataWrapper.setNeedUpgrade(false);
                downloadItemViewHolder = findItemView(downLoadItemDataWrapper, adapter, listView);

                downLoadItemDataWrapper.setNeedAnimation(true);
                if (downloadItemViewHolder != null) {
                    ThreadPools.postToMain(new UpdateItemViewRunnable(adapter, context, downloadItemViewHolder, downLoadItemDataWrapper, position));
                    return true;
                }
                // Off screen: only the adapter is notified, and result stays false.
                ThreadPools.postToMain(new NotifyDataSetChangedRunnable(adapter));
            }

        }

        return result;


    }

    /**
     * Handles extraction progress carried in a bundle under "download_record", "progress" and
     * "zipFileLength". The parcelled record replaces the wrapper's own and is forced to the
     * extracting state. A visible row gets AnimateAndNotifyRunnable and true. Otherwise
     * NotifyIfAdapterRunnable is posted, which refreshes only an EmptyDownloadListAdapter, and
     * false is returned.
     */
    public static boolean updateExtractingProgress(Bundle bundle, Map<String, DownLoadItemDataWrapper> map, DownloadListAdapter adapter, AbsListView listView, Context context, int position) {


        boolean result = false;

        if (bundle != null) {

            DownloadRecord downloadRecord = (DownloadRecord) bundle.getParcelable("download_record");
            int progress = bundle.getInt("progress");
            long zipFileLength = bundle.getLong("zipFileLength");
            DownLoadItemDataWrapper downLoadItemDataWrapper = map.get(AppUtils.joinIdAndName(downloadRecord.gameId, downloadRecord.pkgName));
            if (downLoadItemDataWrapper != null) {

                downloadRecord.downloadState = DownloadRecord.STATE_EXTRACTING;
                downLoadItemDataWrapper.setDownloadRecord(downloadRecord);
                downLoadItemDataWrapper.setExtractingProgress(progress);
                downLoadItemDataWrapper.setZipFileLength(zipFileLength);
                DownloadItemViewHolder downloadItemViewHolder = findItemView(downLoadItemDataWrapper, adapter, listView);

                if (downloadItemViewHolder != null) {

                    ThreadPools.postToMain(new AnimateAndNotifyRunnable(adapter,
                            downLoadItemDataWrapper, context,
                            downloadItemViewHolder, position));
                    return true;
                } else {
                    ThreadPools.postToMain(new NotifyIfAdapterRunnable(adapter));
                }
            }
        }

        return result;
    }

    /**
     * Maps a wrapper to its on-screen holder: its index in the adapter's item list, found with
     * indexOf and so compared by equals, is checked against the list view's visible range. Only
     * GameListItemAdapter and DownloadManagerAdapter are searched; any other adapter gives null.
     */
    public static DownloadItemViewHolder findItemView(DownLoadItemDataWrapper itemWrapper, DownloadListAdapter adapter, AbsListView listView) {

        int position;
        int first, last;
        View view;
        DownloadItemViewHolder holder;


        if ((adapter instanceof GameListItemAdapter)) {
            position = ((GameListItemAdapter) adapter).getItems().indexOf(itemWrapper);
        } else {

            if (!(adapter instanceof DownloadManagerAdapter)) {
                return null;
            } else {
                position = ((DownloadManagerAdapter) adapter).items.indexOf(itemWrapper);
            }
        }

        first = listView.getFirstVisiblePosition();
        last = listView.getLastVisiblePosition();
        // An item missing from the list has index -1, which lies below any first visible position,
        // so it also returns null.
        if ((position < first) || (position > last)) {
            return null;
        } else {
            // Children are counted from the first visible row: with rows 10 to 15 visible, item 12
            // is child 2. The holder is whatever that row view carries as its tag.
            view = listView.getChildAt(position - first);
            holder = (DownloadItemViewHolder) view.getTag();
        }
        return holder;    // 这里没有判断holder的情况。。。
    }
}
