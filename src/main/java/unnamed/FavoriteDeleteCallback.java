/*
 * Handles the reply to a delete-favorite request. Unlike the add callback, success writes
 * result=true into the bundle the controller received with the delete message. That same bundle
 * goes to the listener and to the native state-change notification. The server's result bundle is
 * used only to decide on and build the web notification. Errors show a toast and give the listener
 * a new bundle with result=false.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

import org.json.JSONObject;

final class FavoriteDeleteCallback implements RequestManager.RequestListener {
    final FavoriteController controller;
    final IResultListener listener;
    final Bundle requestBundle;

    FavoriteDeleteCallback(FavoriteController favoriteController, IResultListener iResultListener, Bundle bundle) {
        this.controller = favoriteController;
        this.listener = iResultListener;
        this.requestBundle = bundle;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        if (this.listener != null) {
            // This changes the caller's own bundle object, so the flag stays in it after the
            // callback returns.
            this.requestBundle.putBoolean("result", true);
            this.listener.onResult(this.requestBundle);
        }
        ToastUtil.showToast(this.controller.getEnvironment().getApplicationContext().getString(R.string.delete_favorite_success));
        // Only resource type 2 triggers the web notification. Its JSON holds resourceId,
        // resourceType and isFavor=false, but no favoriteId.
        if (resultData.getInt("resourceType") == 2) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("resourceId", resultData.getString("resourceId"));
                jSONObject.put("resourceType", resultData.getInt("resourceType"));
                jSONObject.put("isFavor", false);
                Bundle bundle = new Bundle();
                bundle.putString("bundle_data", jSONObject.toString());
                this.controller.sendNotification("base_biz_web_favorite_state_change", bundle);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
        // When the listener is null, the request bundle is broadcast without a result flag having
        // been written here.
        this.controller.sendNotification("base_biz_native_favorite_state_change", this.requestBundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int resultCode, String errorMessage) {
        ToastUtil.showErrorToast(errorCode, errorMessage);
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("result", false);
            this.listener.onResult(bundle);
        }
    }
}
