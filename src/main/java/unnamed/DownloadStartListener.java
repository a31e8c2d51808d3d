/*
 * Callback for the start-download message box. A result logs a stat key with the game id. The
 * positive button sends "download_start_download_app" with the wrapper and the before-download
 * check flag set to false.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class DownloadStartListener implements MessageBoxDialog.MessageBoxCallback {
    final DownLoadItemDataWrapper wrapper;

    DownloadStartListener(DownLoadItemDataWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onResult(boolean isNotTip) {
        StatManager.getInstance().recordStatKey("btn_donotdown`bbdhk`"+ wrapper.getGameId() +"`");
    }

    @Override
    public final void onPositiveClick() {
        Bundle data = new Bundle();
        data.putParcelable("bundle_download_item_data_wrapper", wrapper);
        data.putBoolean("bundle_download_check_before_download", false);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("download_start_download_app", data);
    }
}
