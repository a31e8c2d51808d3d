/*
 * Deletes files in the app's images directory that were last accessed more than three days ago,
 * reading each file's access time through NativeUtil. Any exception stops the sweep and is logged
 * instead of being thrown.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.util.NativeUtil;

import java.io.File;

final class ClearExpiredCacheRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            // Current time in whole seconds, compared against lastAccessTime plus a three-day
            // window.
            long now = System.currentTimeMillis() / 1000;

            File imageFile = AppUtils.getImagesDir(BrivoViaClientApplication.getInstance());

            String cacheDir = imageFile.getAbsolutePath();
            // list() returns null when the directory is missing or unreadable, and the loop is
            // then skipped.
            String[] filesList = imageFile.list();

            if (filesList != null) {
                for (int i = 0; i < filesList.length; i++) {
                    long lastAccessTime = NativeUtil.lastAccessTime(cacheDir + "/" + filesList[i]);
                    // 3 * 24 * 3600 = 259200 seconds; a file accessed at 1000 is deleted once now
                    // passes 260200.
                    if ((lastAccessTime + 3 * 24 *3600) < now) {
                        new File(imageFile, filesList[i]).delete();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}
