/*
 * ValueCallback that ignores its value and shows the update-started toast through DebugEnabler.
 */
package unnamed;

import android.content.Context;
import android.webkit.ValueCallback;

import jiuyou.gx.R;

final class UpdateStartCallback implements ValueCallback {
    final Context context;
    UpdateStartCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onReceiveValue(Object value) {
        DebugEnabler.showToast(context, context.getString(R.string.u3_update_start));
    }
}
