/*
 * Handles taps on a recommended game's download button. The shared download helper does the work,
 * then a btn_down event is recorded with the game id and the current page's value.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class GuessLikeDownloadClickListener implements View.OnClickListener {
    final DownLoadItemDataWrapper wrapper;
    final GuessLikeHolder holder;

    GuessLikeDownloadClickListener(GuessLikeHolder likeHolder, DownLoadItemDataWrapper dataWrapper) {
        holder = likeHolder;
        wrapper = dataWrapper;
    }

    @Override
    public final void onClick(View v) {
        DownloadButtonHelper.onDownloadButtonClick(v, wrapper, null, null, null, holder.context);
        // The label is checked after the helper has run, and only the exact text "下载" counts; v
        // must be a CircularProgressButton.
        if (((CircularProgressButton) v).getText().toString().equals("下载")) {
            StatManager.getInstance().recordEventFull("btn_down", "zq_cnxh", String.valueOf(wrapper.getGameId()), String.valueOf(holder.callback.value));
        }
    }
}
