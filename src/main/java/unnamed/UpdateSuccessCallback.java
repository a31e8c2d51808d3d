/*
 * ValueCallback for a finished update task: it saves the task's update directory in the SDK
 * preferences and shows the success toast.
 */
package unnamed;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.webview.export.utility.download.UpdateTask;

import jiuyou.gx.R;

final class UpdateSuccessCallback implements ValueCallback {
    final Context context;
    UpdateSuccessCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onReceiveValue(Object value) {
        U3Sdk.getInstance();
        // The value must be an UpdateTask; any other type throws a ClassCastException before
        // anything is saved.
        String path = ((UpdateTask) value).getUpdateDir().getAbsolutePath();

        U3Sdk.getPrefs(context).edit().putString("u3_debug_update_dir", path).apply();
        DebugEnabler.showToast(context, context.getString(R.string.u3_update_success));
    }
}
