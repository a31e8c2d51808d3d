/*
 * Handles clicks in the dialog built by DownloadStorageHandler.showNoCapacityDialog. Every click
 * dismisses the dialog first. The left button only logs a cancel action, while the right button
 * logs and opens SpaceManagerFragment through the framework environment. Neither branch touches
 * the download task, because each caller pairs showing this dialog with notifyListener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.packagemanager.SpaceManagerFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jiuyou.gx.R;

final class NoCapacityClickListener implements DialogClickListener {
    @Override
    public final void onClick(ActionDialog dialog, View v) {
        dialog.dismiss();
        // Any other view id just dismisses the dialog.
        switch (v.getId()) {
            case R.id.btn_left: //关闭
                Map<String, String> map = new ConcurrentHashMap<String, String>();
                map.put("UserAction", "CancelBySpace");
                DownloadStatReporter.reportActionEvent(DownloadStatReporter.StatActionType.ADD_TASK, map);
                StatManager.getInstance().recordEventFull("btn_nocapacitydlg", "all_all", "GB", "");
                break;
            case R.id.btn_right: //磁盘空间管理
                Map<String, String> map1 = new ConcurrentHashMap<String, String>();
                map1.put("UserAction", "ToSpaceManager");
                DownloadStatReporter.reportActionEvent(DownloadStatReporter.StatActionType.ADD_TASK, map1);
                FrameworkFacade.getInstance().getEnvironment().startFragment(SpaceManagerFragment.class.getName(), null);
                StatManager.getInstance().recordEventFull("btn_nocapacitydlg", "all_all", "QL", "");
                break;
        }
    }
}
