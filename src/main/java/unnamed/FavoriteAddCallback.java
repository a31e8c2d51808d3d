/*
 * Handles the reply to an add-favorite request sent by FavoriteController. On success it gives the
 * caller's listener the server's result bundle with result set to true and shows a success toast.
 * It then broadcasts the new state: a JSON notification for web pages when the resource type is 2,
 * and the result bundle itself for native listeners on every success. On error it shows an error
 * toast and reports result=false in a fresh bundle.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

import org.json.JSONObject;

final class FavoriteAddCallback implements RequestManager.RequestListener {
    final FavoriteController controller;
    final IResultListener listener;

    FavoriteAddCallback(FavoriteController favoriteController, IResultListener iResultListener) {
        this.controller = favoriteController;
        this.listener = iResultListener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        if (this.listener != null) {
            // The flag is written into the same bundle that is broadcast natively below, so native
            // listeners see it too.
            resultData.putBoolean("result", true);
            this.listener.onResult(resultData);
        }
        ToastUtil.showToast(this.controller.getEnvironment().getApplicationContext().getString(R.string.favorite_success));
        // Only resource type 2 gets the web notification, whose bundle_data holds JSON such as
        // {favoriteId, resourceId, resourceType: 2, isFavor: true}.
        if (resultData.getInt("resourceType") == 2) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("favoriteId", resultData.getString("favoriteId"));
                jSONObject.put("resourceId", resultData.getString("resourceId"));
                jSONObject.put("resourceType", resultData.getInt("resourceType"));
                jSONObject.put("isFavor", true);
                Bundle bundle = new Bundle();
                bundle.putString("bundle_data", jSONObject.toString());
                this.controller.sendNotification("base_biz_web_favorite_state_change", bundle);
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
        this.controller.sendNotification("base_biz_native_favorite_state_change", resultData);
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int resultCode, String errorMessage) {
        // The error bundle from the server is not passed on; the listener gets only the false
        // flag.
        ToastUtil.showErrorToast(errorCode, errorMessage);
        if (this.listener != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("result", false);
            this.listener.onResult(bundle);
        }
    }
}
