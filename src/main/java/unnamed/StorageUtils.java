/*
 * Resolves named app directories, creating them if absent. It uses external files storage when
 * ToastUtil reports a card and the external dir exists, and internal files otherwise; getTmpDir
 * nests names under a tmp directory.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * 设备存储上的工具类
 *
 */
public final class StorageUtils {
    private static File ensureDir(String str) {
        File file = new File(str);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getDir(Context context, String str) {
        return ensureDir((ToastUtil.isSdCardAvailable() && context.getExternalFilesDir(null) != null) ? context.getExternalFilesDir(null).getAbsolutePath() + File.separator + str : context.getFilesDir().getAbsolutePath() + File.separator + str);
    }

    public static File getTmpDir(Context context, String str) {
        return ensureDir(getDir(context, "tmp").getAbsolutePath() + File.separator + str);
    }
}
