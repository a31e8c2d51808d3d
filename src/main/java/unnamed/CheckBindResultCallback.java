/*
 * Last step of the bind check: turns the CheckBindStarInfo or the error into a result Bundle for
 * the listener held by the parent CheckBindCallback.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.bindstar.model.pojo.CheckBindStarInfo;

final class CheckBindResultCallback implements BaseRequestTask.ParcelableCallback {
    final CheckBindCallback parent;

    CheckBindResultCallback(CheckBindCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        // Expects the object that CheckBindResponseListener took from the Bundle.
        CheckBindStarInfo result = (CheckBindStarInfo) parcelable;
        if (parent.listener != null) {
            Bundle data = new Bundle();
            data.putBoolean("result", true);
            // Here result true only means the request succeeded. can_Bind says whether binding is
            // allowed, and message carries the server's text.
            data.putBoolean("can_Bind", result.checkResult);
            data.putString("message", result.message);
            parent.listener.onResult(data);
        }
    }

    @Override
    public final void onError(long state, int code, String msg) {
        // Uses the same failure keys as the bind and unbind callbacks, so a reader can handle all
        // three alike.
        if (parent.listener != null) {
            Bundle data = new Bundle();
            data.putBoolean("result", false);
            data.putInt("result_failed_error_code", code);
            data.putString("result_failed_error_msg", msg);
            parent.listener.onResult(data);
        }
    }
}
