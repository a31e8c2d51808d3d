/*
 * Acts on the location permission dialog once PermissionDialogCallback stores it with the clicked
 * button. For btn_right it records a stat and calls RomUtil.showPermissionActivity; any other
 * button does nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.brivovia.floating.roms.RomUtil;
import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

// 权限设置对话框点击
final class PermissionButtonListener implements ActionDialog.DialogItemClickListener {
    final PermissionDialogCallback parent;
    final View view;

    PermissionButtonListener(PermissionDialogCallback permissionDialogCallback, View view) {
        parent = permissionDialogCallback;
        this.view = view;
    }

    @Override
    public final void onItemClick() {
        switch (view.getId()) {
            case R.id.btn_right:
                StatManager.getInstance().recordEvent("btn_lbsright", "all_dt-fj");
                // The application context is used, so this step does not rely on the dialog's
                // activity.
                Context context = BrivoViaClientApplication.getInstance().getApplicationContext();
                RomUtil.showPermissionActivity(context);
                return;
            default:
                return;
        }
    }
}
