/*
 * Receives callbacks after DownloadNotificationHelper changes wrapper fields; each method gets the
 * wrapper list to redraw for its change.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 *  下载按钮和对应数据的更新回调
 */

public interface ItemUpdateListener {

    void onFollowStateChanged(List<? extends DownLoadItemDataWrapper> itemDataWrappers);

    void onUpgradeStateChanged(List<? extends DownLoadItemDataWrapper> itemDataWrappers);

    void onDownloadStateChanged(List<? extends DownLoadItemDataWrapper> itemDataWrappers);

}
