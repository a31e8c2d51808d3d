// Stand-in for the Agoo push SDK's environment check (push SDK that cannot be had): ready once the
// app has registered its credentials.
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.android.Config;

public final class AgooEnvironment {
    private AgooEnvironment() {
    }

    public static boolean isReady(Context context) {
        return context != null && !TextUtils.isEmpty(Config.getAppKey(context));
    }
}
