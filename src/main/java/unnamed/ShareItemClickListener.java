/*
 * Handles a tap on a share grid cell. It builds a channel handler for the tapped option through
 * ShareChannelFactory, stores it on the dialog, and starts the share. It then records a stats
 * event named after the channel, and closes the dialog if the handler's share call returned true.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.library.stat.StatInfo;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareDialog dialog;

    ShareItemClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ShareItemAdapter adapter = (ShareItemAdapter) adapterView.getAdapter();
        ShareOption _share = adapter.getShareItem(i);

        dialog.handler = ShareChannelFactory.createChannel(dialog.getOwnerActivity(), dialog.shareParam, _share.description, _share.mode);
        boolean dismissDialog = dialog.handler.share(dialog);
        // Example: a handler platform "qq" gives "all_fxqdtc-qq", or "hd_fxqdtc_qq" when "from" is
        // "activity".
        String event = "all_fxqdtc-" + dialog.handler.getPlatform();
        if ("self".equals(dialog.shareParam.getString(ShareConfig.SHARE_INFO_FROM))) {
            event = "all_fxqdtc-" + dialog.handler.getPlatform();
        }
        if ("activity".equals(dialog.shareParam.getString(ShareConfig.SHARE_INFO_FROM))) {
            event = "hd_fxqdtc_" + dialog.handler.getPlatform();
        }
        StatInfo statInfo = dialog.shareParam.getStatInfo();
        // When stat info is missing, empty strings are recorded for both extra fields.
        String a2 = statInfo == null ? "" : statInfo.a2;
        String a3 = statInfo == null ? "" : statInfo.a3;
        StatManager.getInstance().recordEventFull("btn_sharechannel", event, a2, a3);

        if (dismissDialog)
            dialog.dismiss();
    }
}
