/*
 * Watches DownloadManager completion broadcasts. When the finished id equals the one saved under
 * prefs_key_last_promote_app_id, it looks the download up, reads its local_uri column and launches
 * the system package installer on that file. Every other completed download is ignored.
 */
package cn.brivovia.gamemanager.system.receiver;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import unnamed.SettingsManager;

/**
 * 应用推广下载完成之后跳转到安装游戏的页面
 *
 */
@SuppressWarnings("deprecation")
public class PromoteAppCompleteReceiver extends BroadcastReceiver {

    /**
     * 下载管理器
     */
    private DownloadManager downloadManager;

    /**
     * {@inheritDoc}
     */
    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action) || !action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            return;
        }

        // The stored id defaults to -1 and the incoming id defaults to 0. A broadcast without the
        // extra therefore never matches an empty preference (-1 against 0).
        long downloadId = SettingsManager.getInstance().getPreferences().getLong("prefs_key_last_promote_app_id", -1L);
        long incomingDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

        if (downloadId != incomingDownloadId) {
            // 不是应用推广的下载，不处理
            return;
        }

        // 查询到下载管理器中post进来的下载完成的ID对应的条目
        DownloadManager.Query query = new DownloadManager.Query();
        // Filtering by the one id limits the cursor to at most one row.
        query.setFilterById(incomingDownloadId);
        // The manager is fetched again on every matching broadcast; nothing else in the class
        // reads the field.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(query);

        if (cursor == null) {
            return;
        }

        int columnCount = cursor.getColumnCount();

        // 遍历此条数据，查找local_uri这个栏目的值
        while (cursor.moveToNext()) {
            // Columns are scanned by name rather than looked up with getColumnIndex. Only
            // COLUMN_LOCAL_URI with a non-empty value starts an install.
            for (int i = 0; i < columnCount; i++) {
                String columnName = cursor.getColumnName(i);
                String columnValue = cursor.getString(i);
                if (columnName.equals(DownloadManager.COLUMN_LOCAL_URI) && !TextUtils.isEmpty(columnValue)) {
                    // 调用系统的安装流程
                    Uri uri = Uri.parse(columnValue);
                    Intent installIntend = new Intent(Intent.ACTION_VIEW);
                    installIntend.setDataAndType(uri, "application/vnd.android.package-archive");
                    // NEW_TASK is required because a receiver's Context is not an Activity.
                    installIntend.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(installIntend);
                }
            }
        }
        cursor.close();
    }
}
