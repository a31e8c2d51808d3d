/*
 * Holds the startup context and the uid that login records.
 */
package unnamed;

import android.content.Context;

/**
 * 启动选项
 *
 */
public final class StartupOptions {
    public Context context;

    public long uid;

    public StartupOptions(Context context) {
        this.context = context;
    }
}
