/*
 * Lists the APK files found on storage. onCreateView loads the saved info cache from preferences,
 * sets scanning and starts InitDirsTask on a pool thread. scanDirectory walks the folders, reusing
 * saved entries whose size still matches and parsing the rest, and posts each ApkInfo to the main
 * thread as a PkgsUpdateTask. addApkInfo then stores it in apkInfos and apkInfoCache. Deleting
 * goes through a confirming MessageBoxDialog whose DeleteDialogCallback leads to deletePackages,
 * which also rewrites the cache preference. The static accessors give those separate task classes
 * reach into the fragment's fields.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.game.packagemanager.helper.InstallExecutor;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.uilib.generic.BottomLoadListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.ApkInfo;
import unnamed.ApkInfoParser;
import unnamed.DeleteDialogCallback;
import unnamed.ImageCache;
import unnamed.InitDirsTask;
import unnamed.LoadIconTask;
import unnamed.Logger;
import unnamed.MessageBoxDialog;
import unnamed.PkgsUpdateTask;
import unnamed.SettingsManager;
import unnamed.StatManager;
import unnamed.ThreadPools;
import unnamed.ToastUtil;

/**
 * 安装包管理页面: lists the APK files found on storage; a tap installs one, long-press selects,
 * and the buttons delete one, the selection or all.
 */
@RegisterNotifications({"base_biz_stop_scanning_external_storage"})
public class PkgsFragment extends BrivoviaBizFragment implements INotify, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    // true while the storage scan runs; clearing it makes scanDirectory stop
    public volatile boolean scanning;

    // Set by onScrollStateChanged. While true, the adapter starts no icon loads; going idle
    // refreshes the list so the visible rows load theirs.
    public boolean isScrolling;

    private BottomLoadListView listView;
    private PkgsAdapter adapter;
    private View loadingView;
    private View listContent;
    private TextView summaryView;
    // One dialog is reused for every delete question; askDelete overwrites its texts, tag and
    // callback each time.
    private MessageBoxDialog messageBox;
    // Icons keyed by file path, with a 4 MB budget set in onCreateView.
    private ImageCache imageCache;
    // Backs the adapter: list positions, the delete buttons' tags and onItemClick all index into
    // it.
    private final List<ApkInfo> apkInfos = new ArrayList<ApkInfo>();
    // path -> info of the files found by this scan; saved when the scan ends
    private JSONObject apkInfoCache = new JSONObject();
    // what the last scan saved, so unchanged files are not parsed again
    private JSONObject savedCache = new JSONObject();
    private Boolean scanFinished = Boolean.FALSE;

    // Clearing scanning both stops scanDirectory and makes addApkInfo refresh the list for each
    // item again.
    public static void onScanCompleted(PkgsFragment fragment) {
        fragment.scanning = false;
    }

    public static View getLoadingView(PkgsFragment fragment) {
        return fragment.loadingView;
    }

    public static View getContentView(PkgsFragment fragment) {
        return fragment.listContent;
    }

    public static void notifyListChanged(PkgsFragment fragment) {
        fragment.adapter.notifyDataSetChanged();
    }

    public static BottomLoadListView getListView(PkgsFragment fragment) {
        return fragment.listView;
    }

    public static JSONObject getApkInfoCache(PkgsFragment fragment) {
        return fragment.apkInfoCache;
    }

    public static void setScanFinished(PkgsFragment fragment, Boolean finished) {
        fragment.scanFinished = finished;
    }

    public static ImageCache getImageCache(PkgsFragment fragment) {
        return fragment.imageCache;
    }

    public static Context getHostContext(PkgsFragment fragment) {
        return fragment.app;
    }

    public static Resources getHostResources(PkgsFragment fragment) {
        return fragment.app.getResources();
    }

    public static MessageBoxDialog getMessageBox(PkgsFragment fragment) {
        return fragment.messageBox;
    }

    public static PkgsAdapter getAdapter(PkgsFragment fragment) {
        return fragment.adapter;
    }

    // Shows the count and total size of the listed packages.
    public static void updateSummary(PkgsFragment fragment) {
        // Sums every listed package, not just the selection: files of 3 MB and 5 MB show a count
        // of 2 and a total of 8 MB.
        long total = 0;
        for (ApkInfo info : fragment.apkInfos) {
            total += info.fileSize;
        }
        fragment.summaryView.setText(fragment.getString(R.string.pkgs_summary_text,
                fragment.apkInfos.size(), ToastUtil.formatSize(total)));
    }

    public static void addApkInfo(PkgsFragment fragment, ApkInfo info) {
        // Paths are the identity: a path already listed is ignored, so the same file is never
        // shown twice.
        for (ApkInfo old : fragment.apkInfos) {
            if (old.filePath.equals(info.filePath)) {
                return;
            }
        }
        fragment.apkInfos.add(info);
        // The cache entry holds the fields readSavedInfo reads back. A JSON error only skips
        // caching; the item stays listed.
        try {
            JSONObject json = new JSONObject();
            json.put("label", info.label);
            json.put("packageName", info.packageName);
            json.put("versionName", info.versionName);
            json.put("versionCode", info.versionCode);
            json.put("fileSize", info.fileSize);
            fragment.apkInfoCache.put(info.filePath, json);
        } catch (Exception e) {
            Logger.error(e);
        }
        // No refresh happens here during the scan; once scanning is false, each added item
        // refreshes the list at once.
        if (!fragment.scanning) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    // Walks dir on the calling (worker) thread and posts each APK found to the main thread.
    public static void scanDirectory(PkgsFragment fragment, File dir) {
        // listFiles returns null for unreadable folders and for non-directories; those are
        // skipped.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Checked before every entry, so a cleared flag ends the walk, nested calls included,
            // within one file.
            if (!fragment.scanning) {
                return;
            }
            if (file.isDirectory()) {
                scanDirectory(fragment, file);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                // A saved entry with the same byte size avoids parsing the archive.
                ApkInfo info = fragment.readSavedInfo(file);
                if (info == null) {
                    info = ApkInfoParser.parseApkFile(fragment.app, file.getAbsolutePath());
                }
                if (info != null) {
                    // Icons are not kept on the info; the adapter fetches them on demand through
                    // imageCache and LoadIconTask.
                    info.icon = null;
                    // List changes happen on the main thread, while this method runs on the
                    // worker.
                    ThreadPools.postToMain(new PkgsUpdateTask(fragment, info));
                }
            }
        }
    }

    // Deletes the package at position, or every selected one when position is null.
    public static void deletePackages(PkgsFragment fragment, Integer position, String statKey, String statArea) {
        // Targets are gathered first, so removing from apkInfos below doesn't disturb a loop over
        // apkInfos itself.
        List<ApkInfo> targets = new ArrayList<ApkInfo>();
        if (position != null) {
            targets.add(fragment.apkInfos.get(position));
        } else {
            for (ApkInfo info : fragment.apkInfos) {
                if (fragment.adapter.selected.contains(info.filePath)) {
                    targets.add(info);
                }
            }
        }
        long freed = 0;
        for (ApkInfo info : targets) {
            // A file that fails to delete stays listed and cached, and adds nothing to the freed
            // total.
            if (ToastUtil.deleteFile(info.filePath)) {
                freed += info.fileSize;
                fragment.apkInfos.remove(info);
                fragment.apkInfoCache.remove(info.filePath);
            }
            // A stat event is recorded for each target, whether or not its delete succeeded.
            StatManager.getInstance().recordEvent(statKey, statArea);
        }
        // Saves the pruned cache, so the next visit doesn't reuse info for deleted files.
        SettingsManager.getInstance().getPreferences().putString("pre_key_apk_info_cache",
                fragment.apkInfoCache.toString());
        // The toast appears only when something was freed: deleting two 1 MB files reports 2 MB.
        if (freed > 0) {
            ToastUtil.showToast("删除成功，已为您节省" + ToastUtil.formatSize(freed) + "空间");
        }
        fragment.adapter.notifyDataSetChanged();
        updateSummary(fragment);
    }

    private ApkInfo readSavedInfo(File file) {
        JSONObject json = savedCache.optJSONObject(file.getAbsolutePath());
        // A missing entry, or a size that differs from the cached one, sends the file to full
        // parsing.
        if (json == null || json.optLong("fileSize") != file.length()) {
            return null;
        }
        ApkInfo info = new ApkInfo();
        info.filePath = file.getAbsolutePath();
        info.fileSize = file.length();
        info.label = json.optString("label");
        info.packageName = json.optString("packageName");
        // versionName defaults to null so the adapter can leave it out; label and packageName fall
        // back to an empty string and versionCode to 0.
        info.versionName = json.optString("versionName", null);
        info.versionCode = json.optInt("versionCode");
        // Install status is checked against the package manager every time, not taken from the
        // cache; 0 means installed.
        info.installStatus = ApkInfoParser.checkInstalledVersion(app.getPackageManager(), info.packageName,
                info.versionCode);
        info.installed = info.installStatus == 0;
        return info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView survives view recreation, so the setup and the scan run once per fragment
        // instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.pkgs_manager_page, container, false);
            // 4 * 1024 * 1024 = 4194304 bytes, the 4 MB icon budget.
            imageCache = new ImageCache(4 * 1024 * 1024);
            listView = (BottomLoadListView) findViewSafe(R.id.lvPkgs);
            adapter = new PkgsAdapter();
            listView.setAdapter(adapter);
            listView.setOnScrollListener(this);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            loadingView = findViewSafe(R.id.pkgs_loading);
            listContent = findViewSafe(R.id.pkgs_content);
            summaryView = (TextView) findViewSafe(R.id.tvPkgsSummary);
            findViewSafe(R.id.btnDeleteSelected).setOnClickListener(this);
            findViewSafe(R.id.btnCleanupAll).setOnClickListener(this);
            messageBox = new MessageBoxDialog(getActivity());

            // A missing preference yields "{}". Corrupt JSON is logged and leaves the cache empty,
            // so every file gets parsed.
            try {
                savedCache = new JSONObject(SettingsManager.getInstance().getPreferences()
                        .getString("pre_key_apk_info_cache", "{}"));
            } catch (Exception e) {
                Logger.error(e);
            }
            // Set before the task starts, so scanDirectory doesn't stop at its first check.
            scanning = true;
            ThreadPools.execute(new InitDirsTask(this));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Ends any walk still running.
        scanning = false;
        super.onDestroy();
    }

    @Override
    public void onNotify(Notification msg) {
        // Only this id carrying the stop flag as true ends the scan; other ids, a missing bundle
        // or a false flag are ignored.
        if ("base_biz_stop_scanning_external_storage".equals(msg.mId) && msg.mBundleData != null
                && msg.mBundleData.getBoolean("stop_scanning_external_storage")) {
            scanning = false;
        }
    }

    // Asks before deleting; position null with deleteAll false means the selection.
    private void askDelete(Integer position, boolean deleteAll) {
        messageBox.setTitle(getString(R.string.pkgs_delete_title));
        // the negative button is the confirming one (DeleteDialogCallback.onResult)
        messageBox.setPositiveText("取消");
        messageBox.setNegativeText("确定");
        messageBox.titleView.setTag("ask_delete_pkgs_msg_box_flag");
        // The position travels as text in the message tag, and is empty when several files are
        // deleted.
        messageBox.setMessageTag(position == null ? "" : position.toString());
        // With a position, the message names that one file; otherwise the batch message covers
        // both the selection and the whole list.
        messageBox.setMessageHtml(position == null ? getString(R.string.pkgs_delete_many_message)
                : getString(R.string.pkgs_delete_one_message, apkInfos.get(position).label));
        messageBox.callback = new DeleteDialogCallback(this, deleteAll);
        messageBox.showWithOptions(true, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnDeleteSelected:
            // An empty selection opens no dialog at all.
            if (!adapter.selected.isEmpty()) {
                askDelete(null, false);
            }
            break;
        case R.id.btnCleanupAll:
            // An empty list opens no dialog either.
            if (!apkInfos.isEmpty()) {
                askDelete(null, true);
            }
            break;
        case R.id.btnApkDelete:
            // Row delete buttons carry their position as the tag set in getView.
            askDelete((Integer) v.getTag(), false);
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap installs the file rather than selecting it; selection is on long-press.
        ApkInfo info = apkInfos.get(position);
        Bundle data = new Bundle();
        data.putInt("cmd", InstallExecutor.INSTALL);
        data.putString("bundle_install_apk_path_key", info.filePath);
        data.putString("bundle_install_apk_name_key", info.label);
        new InstallExecutor().handleBusiness(data, null);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        String path = apkInfos.get(position).filePath;
        // remove returns false when the path wasn't selected, so one call toggles: selected paths
        // drop out and the others are added.
        if (!adapter.selected.remove(path)) {
            adapter.selected.add(path);
        }
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than idle, fling included, counts as scrolling.
        isScrolling = scrollState != SCROLL_STATE_IDLE;
        if (!isScrolling) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    // Views of one list row, stored as the row's tag so getView looks them up only once.
    public final class ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView infoView;
        public TextView stateView;
        public CheckBox selectedBox;
        public Button deleteButton;
    }

    public final class PkgsAdapter extends BaseAdapter {
        public final PkgsFragment outer = PkgsFragment.this;
        // file paths of the selected packages
        final Set<String> selected = new HashSet<String>();

        /**
         * Adds every listed path but doesn't refresh the list, unlike clearSelection; the caller
         * must notify the change.
         */
        public static void selectAll(PkgsAdapter adapter) {
            for (ApkInfo info : adapter.outer.apkInfos) {
                adapter.selected.add(info.filePath);
            }
        }

        public static void clearSelection(PkgsAdapter adapter) {
            adapter.selected.clear();
            adapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return apkInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return apkInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id changes when an earlier item is deleted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pkgs_manager_listview_item, parent, false);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.ivAppIcon);
                holder.nameView = (TextView) convertView.findViewById(R.id.tvAppName);
                holder.infoView = (TextView) convertView.findViewById(R.id.tvApkInfo);
                holder.stateView = (TextView) convertView.findViewById(R.id.tvApkState);
                holder.selectedBox = (CheckBox) convertView.findViewById(R.id.cbApkSelected);
                holder.deleteButton = (Button) convertView.findViewById(R.id.btnApkDelete);
                // The listener is set once per inflated row; the position tag below is refreshed
                // on every bind.
                holder.deleteButton.setOnClickListener(PkgsFragment.this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ApkInfo info = apkInfos.get(position);
            holder.nameView.setText(info.label);
            // A versionName of 1.2 shows as "1.2" and two spaces before the size; a null
            // versionName shows only the size.
            holder.infoView.setText((info.versionName == null ? "" : info.versionName + "  ")
                    + ToastUtil.formatSize(info.fileSize));
            // 0 is installed, 2 is upgradable and any other value is not installed.
            holder.stateView.setText(info.installStatus == 0 ? R.string.pkgs_state_installed
                    : info.installStatus == 2 ? R.string.pkgs_state_upgrade : R.string.pkgs_state_not_installed);
            holder.selectedBox.setChecked(selected.contains(info.filePath));
            holder.deleteButton.setTag(Integer.valueOf(position));

            String key = info.filePath;
            // On a cache miss, the default icon shows at once and, unless the list is scrolling,
            // LoadIconTask is started for this row.
            if (imageCache.get(key) != null) {
                holder.iconView.setImageDrawable(imageCache.get(key));
            } else {
                holder.iconView.setImageResource(R.drawable.default_icon_9u);
                if (!isScrolling) {
                    ThreadPools.execute(new LoadIconTask(this, info, key, holder));
                }
            }
            return convertView;
        }
    }
}
