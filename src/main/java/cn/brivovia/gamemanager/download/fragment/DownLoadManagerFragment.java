/*
 * Shows the download list on the my-games page and keeps it in step with download and install
 * events. Each onCreateView starts LoadDownloadListTask, which builds a row for every
 * DownloadDatabase record off the UI thread, passes the rows through AdManager, and on the UI
 * thread replaces wrapperMap and, when rows exist, the adapter. onNotify then matches each event
 * to a row by the key AppUtils.joinIdAndName(gameId, pkgName) through wrapperMap. It updates
 * matched rows through DownloadItemUpdater, adds rows through obtainWrapper, or removes them.
 * Changes in list size are broadcast as a download-app count notification, which
 * DownloadUpgradeFragment uses to retitle its download tab.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.expandable.ActionSlideExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiuyou.gx.R;

import unnamed.AdManager;
import unnamed.AppUtils;
import unnamed.DownloadDatabase;
import unnamed.DownloadItemUpdater;
import unnamed.DownloadItemViewHolder;
import unnamed.DownloadListAdapter;
import unnamed.DownloadManagerAdapter;
import unnamed.SingletonRegistry;

/**
 * 我的游戏页面的下载列表
 */
@RegisterNotifications({
        // 下载通知
        "base_biz_download_event_new_download_task",
        "base_biz_download_event_prepare",
        "base_biz_download_event_receive_file_length",
        "base_biz_download_event_pause",
        "base_biz_download_event_resume",
        "base_biz_download_event_cancel",
        "base_biz_download_event_complete",
        "base_biz_download_event_error",
        "base_biz_download_event_icon_downloaded",
        "base_biz_download_event_progress_update",
        // 等待下载
        "base_biz_download_event_pending",

        // 删除返回
        "base_biz_delete_download_record_complete",
        // 安装完成
        "base_biz_package_installed",
        // 同步静默安装开始
        "base_biz_package_start_silent_install",

        // 数据解压缩
        "base_biz_package_start_extracting_data_package",
        // 数据解压中
        "base_biz_package_extracting_data_package",

        // 清理掉安装和解压中状态
        "base_biz_package_clear_installing_or_extracting_state",

        // 重试通知
        "base_biz_download_event_retry",
        // 排队通知
        "base_biz_download_event_queue",
        // 停止通知
        "base_biz_download_event_stop"
})
public class DownLoadManagerFragment extends BrivoviaBizFragment {

    // Keyed by AppUtils.joinIdAndName(gameId, pkgName). Starts empty and is replaced on the UI
    // thread when LoadDownloadListTask finishes.
    private Map<String, DownLoadItemDataWrapper> wrapperMap = new HashMap<String, DownLoadItemDataWrapper>();
    private ActionSlideExpandableListView listView;

    // Set once to MODE_NORMAL and passed unchanged to every DownloadItemUpdater call.
    private int category;
    // Starts as an empty adapter and is replaced by a new one in onPostExecute when the load
    // yields rows, so any reference to the old adapter goes stale after a load.
    private DownloadManagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView survives view recreation, so the views and first adapter are built only once
        // per fragment instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.main_my_games_download_manager_page,
                    container, false);

            stateView = (NGStateView) findViewSafe(R.id.special_container);
            listView = (ActionSlideExpandableListView) findViewSafe(R.id.lvDownloaded);
            category = DownloadManagerAdapter.MODE_NORMAL;
            adapter = new DownloadManagerAdapter(new ArrayList<DownLoadItemDataWrapper>(), getActivity());
            listView.setAdapter(adapter);
        }
        // Runs on every onCreateView, including when the cached contentView is reused, so
        // returning to the page always reloads from the database.
        new LoadDownloadListTask().execute();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Reads the current adapter's count, so it must run after rows are added or removed: one or
    // more rows shows the list, zero shows the empty view with the tip subtitle.
    private void updateEmptyState() {
        if (adapter.getCount() > 0) {
            stateView.setState(NGStateView.ViewState.CONTENT);
        } else {
            stateView.showEmpty(NGStateView.EmptyStyle.SUBTITLE_ONLY);
            stateView.setEmptySubtitle(app.getString(R.string.download_manger_empty_tips));
        }
    }

    /**
     * 下载列表处理逻辑
     *
     * @param msg Notification消息
     */
    @Override
    public void onNotify(Notification msg) {

        // A repeated new-task event for the same game id and package finds the existing row, so
        // obtainWrapper reuses it instead of adding a duplicate.
        if ("base_biz_download_event_new_download_task".equals(msg.mId)) { // 创建了新的下载任务，
            DownloadRecord record = msg.mBundleData.getParcelable("download_record");
            DownLoadItemDataWrapper wrapper = wrapperMap.get(AppUtils.joinIdAndName(record.gameId, record.pkgName));
            obtainWrapper(record, wrapper);
            adapter.notifyDataSetChanged();
            updateEmptyState();
        } else if ("base_biz_download_event_receive_file_length".equals(msg.mId)
                || "base_biz_download_event_resume".equals(msg.mId)
                || "base_biz_download_event_progress_update".equals(msg.mId)) {
            // These progress-style events carry a DownloadEventData rather than a full record,
            // hence the separate updater.
            DownloadEventData eventData = msg.mBundleData.getParcelable("download_event_data");
            DownloadItemUpdater.updateFromEventData(eventData, wrapperMap, adapter, listView, app, category);
        } else if ("base_biz_download_event_pause".equals(msg.mId)
                || "base_biz_download_event_complete".equals(msg.mId)
                || "base_biz_download_event_error".equals(msg.mId)
                || "base_biz_package_start_extracting_data_package".equals(msg.mId)
                || "base_biz_download_event_pending".equals(msg.mId)
                || "base_biz_download_event_queue".equals(msg.mId)
                || "base_biz_download_event_stop".equals(msg.mId)
                || "base_biz_download_event_prepare".equals(msg.mId)) {
            // These state changes carry the whole DownloadRecord under "download_record".
            DownloadRecord record = msg.mBundleData.getParcelable("download_record");
            DownloadItemUpdater.updateFromRecord(record, wrapperMap, adapter, listView, app, category);
        } else if ("base_biz_download_event_cancel".equals(msg.mId)
                || "base_biz_delete_download_record_complete".equals(msg.mId)) {
            // Cancel and delete share the removal path. When the key is not in wrapperMap, nothing
            // is removed, but the list is still refreshed and the empty state recomputed.
            Parcelable recordP = msg.mBundleData.getParcelable("download_record");
            DownloadListAdapter listAdapter = adapter;
            DownloadRecord record = (DownloadRecord) recordP;
            DownLoadItemDataWrapper mWrapper = wrapperMap.get(AppUtils.joinIdAndName(record.gameId, record.pkgName));
            if (mWrapper != null) {
                if (listAdapter instanceof DownloadManagerAdapter) {
                    ((DownloadManagerAdapter) listAdapter).removeItem(mWrapper);
                }
                // Dropping the key as well as the row means a later new-task event for the same
                // game builds a fresh row instead of finding the removed wrapper.
                wrapperMap.remove(AppUtils.joinIdAndName(record.gameId, record.pkgName));
                listAdapter.notifyDataSetChanged();
            }
            listView.refresh();
            // Only a cancel broadcasts a new count; a delete-complete event does not.
            if ("base_biz_download_event_cancel".equals(msg.mId)) {
                notifyDownloadAppCount();
            }

            updateEmptyState();
        } else if ("base_biz_download_event_icon_downloaded".equals(msg.mId)) {
            DownloadRecord record = msg.mBundleData.getParcelable("download_record");
            DownLoadItemDataWrapper wrapper = wrapperMap.get(AppUtils.joinIdAndName(record.gameId, record.pkgName));
            // obtainWrapper may create and append a row here if the key was unknown.
            wrapper = obtainWrapper(record, wrapper);
            DownloadItemViewHolder view = DownloadItemUpdater.findItemView(wrapper, adapter, listView);
            // The icon path is copied only when findItemView finds a holder for the row; otherwise
            // the handler returns before copying and before notifyDataSetChanged.
            if (view == null) {
                return;
            }
            wrapper.getDownloadRecord().appIconDestPath = record.appIconDestPath;
            adapter.notifyDataSetChanged();
        } else if ("base_biz_package_installed".equals(msg.mId)) {
            InstalledGameInfo info = msg.mBundleData.getParcelable("installed_game_info");
            Map<String, DownLoadItemDataWrapper> currWrapperMap = wrapperMap;
            DownloadManagerAdapter currAdapter = adapter;
            // A missing installed_game_info leaves every row untouched.
            if (info != null) {
                DownloadItemUpdater.updateItem(info, currWrapperMap, currAdapter, listView, app, info.gameId, info.packageName, category);
            }
        } else if ("base_biz_package_start_silent_install".equals(msg.mId)) {// 安装开始
            DownloadRecord record = msg.mBundleData.getParcelable("download_record");
            String id = AppUtils.joinIdAndName(record.gameId, record.pkgName);
            DownLoadItemDataWrapper wrapper = wrapperMap.get(id);
            // Install-start and clear-state events only touch rows already in wrapperMap; unknown
            // keys are ignored.
            if (wrapper != null) {
                wrapper.setInstalled(false);
                wrapper.setDownloadState(5);
                adapter.notifyDataSetChanged();
            }
        } else if ("base_biz_package_extracting_data_package".equals(msg.mId)) {// 解压数据包
            // Extracting progress is read by the updater straight from the whole bundle.
            DownloadItemUpdater.updateExtractingProgress(msg.mBundleData, wrapperMap, adapter, listView, app, category);
        } else if ("base_biz_package_clear_installing_or_extracting_state".equals(msg.mId)) {
            DownloadRecord record = msg.mBundleData.getParcelable("download_record");
            String id = AppUtils.joinIdAndName(record.gameId, record.pkgName);
            DownLoadItemDataWrapper wrapper = wrapperMap.get(id);
            if (wrapper != null) {
                wrapper.setInstalled(false);
                wrapper.setDownloadState(3);// 非正常状态，使用该状态用于清理状态
                wrapper.setExtractingProgress(0);
                adapter.notifyDataSetChanged();
            }
        } else if ("base_biz_download_event_retry".equals(msg.mId)) {
            DownloadItemUpdater.updateFromBundle(msg.mBundleData, wrapperMap, adapter, listView, app, category);
        }
    }

    @Override
    public final void reloadPage() {
        super.reloadPage();
        // After the base reload the list is scrolled back to the top row.
        listView.setSelection(0);
    }

    // Returns the row for a record. An existing wrapper keeps its record and is given this one
    // only if it has none. A missing one is created, appended to the adapter and stored under the
    // joined key. The caller still has to call notifyDataSetChanged.
    private DownLoadItemDataWrapper obtainWrapper(DownloadRecord record, DownLoadItemDataWrapper wrapper) {
        if (wrapper != null) {
            if (wrapper.getDownloadRecord() == null) {
                wrapper.setDownloadRecord(record);
            }
        } else {
            wrapper = DownLoadItemDataWrapper.wrapper(record);
            adapter.addItem(wrapper);
            // Sent after addItem, so the count read from the adapter is taken once the new row has
            // been appended.
            notifyDownloadAppCount();
            wrapperMap.put(AppUtils.joinIdAndName(record.gameId, record.pkgName), wrapper);
        }
        return wrapper;
    }

    // The count sent is the adapter's row count at the moment of the call.
    private void notifyDownloadAppCount() {
        Bundle bundle = new Bundle();
        bundle.putInt("count", adapter.getCount());
        Notification n = Notification.obtain("base_biz_my_games_download_app_count", bundle);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(n);
    }

    // Raw AsyncTask: doInBackground builds the rows and loadedMap on a worker thread, and
    // onPostExecute publishes them on the UI thread.
    final class LoadDownloadListTask extends AsyncTask {
        private Map<String, DownLoadItemDataWrapper> loadedMap;

        @SuppressWarnings("unchecked")
        @Override
        protected final Object doInBackground(Object[] params) {
            // tmpWrapperMap is always null, so the list is always rebuilt from DownloadDatabase
            // records, and the else branch never runs.
            Map<String, DownLoadItemDataWrapper> tmpWrapperMap = null;
            List<DownLoadItemDataWrapper> list = new ArrayList();
            if (null == tmpWrapperMap) {
                DownloadDatabase downloadDatabase = SingletonRegistry.getInstance(DownloadDatabase.class);
                Map<String, DownloadRecord> allDRList = downloadDatabase.getAllRecords();
                // One wrapper per stored record, in the iteration order of getAllRecords' values.
                for (DownloadRecord download : allDRList.values()) {
                    list.add(DownLoadItemDataWrapper.wrapper(download));
                }
            } else {
                for (DownLoadItemDataWrapper wrapper : tmpWrapperMap.values()) {
                    list.add(wrapper);
                }
            }
            List<DownLoadItemDataWrapper> results = list;
            // wrapperMap is rebuilt from the display list, not the raw records. Only the items
            // that AdManager.attachDownloadRecords returns become reachable by key.
            List<DownLoadItemDataWrapper> displayList = AdManager.attachDownloadRecords(results);
            // The new map is kept on the task and assigned to the field in onPostExecute on the UI
            // thread.
            loadedMap = new HashMap<String, DownLoadItemDataWrapper>();
            for (DownLoadItemDataWrapper wrapper : displayList) {
                loadedMap.put(AppUtils.joinIdAndName(wrapper.getGameId(), wrapper.getPkgName()), wrapper);
            }
            // The returned list is what the adapter shows and what the count is taken from.
            return displayList;
        }

        @Override
        protected final void onPostExecute(Object result) {
            List<DownLoadItemDataWrapper> dataWrappers = (List<DownLoadItemDataWrapper>) result;
            // wrapperMap is replaced even when the fragment is no longer added, while the adapter
            // is replaced only when it is added and the list is non-empty.
            wrapperMap = loadedMap;
            Bundle bundle = new Bundle();
            // The count is broadcast on every load, including a zero count and a detached
            // fragment.
            bundle.putInt("count", dataWrappers.size());
            Notification n = Notification.obtain("base_biz_my_games_download_app_count", bundle);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(n);
            // With zero rows the current adapter is kept and only the empty state is refreshed.
            if (dataWrappers.size() > 0) {
                if (isAdded()) {
                    adapter = new DownloadManagerAdapter(dataWrappers, getActivity());
                    listView.setAdapter(adapter);
                    updateEmptyState();
                    // A second count notification follows, taken from the new adapter.
                    notifyDownloadAppCount();
                }
            } else {
                if (isAdded()) {
                    updateEmptyState();
                }
            }
        }
    }

    // Calls made while the page is not resumed do nothing.
    public final void refresh() {
        if (isResumed()) {
            listView.refresh();
        }
    }
}
