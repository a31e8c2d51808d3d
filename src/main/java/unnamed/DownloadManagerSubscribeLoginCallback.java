/*
 * Passes a JSON result into the subscribe flow of DownloadManagerAdapter. The adapter, button and
 * wrapper captured at construction decide what that result acts on.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import jiuyou.gx.R;

import org.json.JSONObject;

/**
 * Callback for a subscribe request: on success the adapter performs the subscription, on failure
 * the button is enabled again and shows its subscribe label.
 */
final class DownloadManagerSubscribeLoginCallback extends JsonCallbackAdapter {
    final DownloadManagerAdapter adapter;
    final CircularProgressButton subscribeButton;
    final DownLoadItemDataWrapper itemWrapper;

    /**
     * callbackInfo goes only to the superclass; the other three arguments are kept for onResult.
     */
    DownloadManagerSubscribeLoginCallback(DownloadManagerAdapter adapter, LoginInfo callbackInfo, DownLoadItemDataWrapper itemWrapper, CircularProgressButton subscribeButton) {
        super(callbackInfo);
        this.adapter = adapter;
        this.itemWrapper = itemWrapper;
        this.subscribeButton = subscribeButton;
    }

    @Override
    public final void onResult(boolean success, JSONObject json) {

        if (success) {
            // The button is left as it is here, so subscribeGame takes over its state.
            adapter.subscribeGame(itemWrapper, subscribeButton);
            return;

        }


        // Re-enabling lets the user retry after a failed request.
        subscribeButton.setEnabled(true);
        // The caption is resolved through the button's own context, not through a stored one.
        subscribeButton.setText(subscribeButton.getContext().getResources().getString(R.string.text_subscribe));
    }
}
