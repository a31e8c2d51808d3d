/*
 * On click, clears the alert holder's three flags and hides its inflated views, then calls the
 * chat fragment's onHeaderReady once the alert is reset.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.ChatFragment;

public final class AlertHideClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    final AlertViewHolder alertView;

    public AlertHideClickListener(ChatFragment fragment, AlertViewHolder alertView) {
        this.fragment = fragment;
        this.alertView = alertView;
    }

    @Override
    public void onClick(View v) {
        alertView.resetAlert();
        fragment.onHeaderReady();
    }
}
