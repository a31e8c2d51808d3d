/*
 * Acts on the device location dialog once PhoneLocationDialogCallback stores it. For btn_right it
 * records a stat and opens the system location source settings; other buttons do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.gx.R;

// 手机定位对话框点击
final class PhoneLocationButtonListener implements ActionDialog.DialogItemClickListener {
    final PhoneLocationDialogCallback parent;
    final View view;

    PhoneLocationButtonListener(PhoneLocationDialogCallback phoneLocationDialogCallback, View view) {
        parent = phoneLocationDialogCallback;
        this.view = view;
    }

    @Override
    public final void onItemClick() {
        switch (view.getId()) {
            case R.id.btn_right:
                StatManager.getInstance().recordEvent("btn_phonelbsright", "all_dt-fj");
                Context context = BrivoViaClientApplication.getInstance().getApplicationContext();
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                // FLAG_ACTIVITY_NEW_TASK is required here because the activity is started from the
                // application context, not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
