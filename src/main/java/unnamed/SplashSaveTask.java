/*
 * Saves a splash update received by BusinessState. It records the check time and skips when the
 * image URL, background URL and expiry all match the stored ones. Otherwise it downloads the
 * background and then the main image into temporary files under the app's files directory. Only
 * after both downloads and both renames succeed are the start time, expiry, URLs and final paths
 * written to preferences.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.splash.SplashResult;

import java.io.File;
import java.io.FileOutputStream;

final class SplashSaveTask implements Runnable {
    final BusinessState owner;
    final SplashResult result;

    SplashSaveTask(BusinessState owner, SplashResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        boolean success = false;
        File pfile = null;
        File bfile = null;
        File ptmp = null;
        File btmp = null;

        if (result != null) {
            // The check time is written before any download, so even an unchanged or failed update
            // stops unforced requestSplash calls from asking again.
            SettingsManager.getInstance().getPreferences().putLong("pref_splahs_update_last_check_time", System.currentTimeMillis());
            try {
                String imgUrl = result.img_url;
                String bgImgUrl = result.background_url;
                long expireTime = result.expire_time;

                // Returning here still runs the finally block, but the temporary files are still
                // null, so nothing is deleted.
                if (imgUrl.equals(SettingsManager.getInstance().getPreferences().getString("pref_splash_img_url", null))
                        && bgImgUrl.equals(SettingsManager.getInstance().getPreferences().getString("pref_splash_img_bg_url", null))
                        && expireTime == SettingsManager.getInstance().getPreferences().getLong("pref_splash_img_expire_time", 0L)) {
                    return;
                }

                pfile = new File(BrivoViaClientApplication.getInstance().getFilesDir(), "splash");
                ptmp = new File(BrivoViaClientApplication.getInstance().getFilesDir(), "splash.tmp");

                bfile = new File(BrivoViaClientApplication.getInstance().getFilesDir(), "splash_bg");
                btmp = new File(BrivoViaClientApplication.getInstance().getFilesDir(), "splash_bg.tmp");

                success = GzipHttpUtil.downloadToStream(bgImgUrl, new FileOutputStream(btmp), 3, null);

                if (success) {
                    success = GzipHttpUtil.downloadToStream(imgUrl, new FileOutputStream(ptmp), 3, null);
                }
                if (success) {
                    // The background is renamed first. If it moves and the main image's rename
                    // fails, success is false and the finally block deletes the leftover main
                    // temporary file, while the new background already sits at splash_bg.
                    success = btmp.renameTo(bfile) && ptmp.renameTo(pfile);
                }
                if (success) {
                    SimpleDataManager sp = SettingsManager.getInstance().getPreferences();

                    sp.putLong("pref_splash_img_start_time", result.start_time);
                    sp.putLong("pref_splash_img_expire_time", expireTime);
                    sp.putString("pref_splash_img_url", imgUrl);
                    sp.putString("pref_splash_img_path", pfile.getAbsolutePath());
                    sp.putString("pref_splash_img_bg_url", bgImgUrl);
                    sp.putString("pref_splash_img_bg_path", bfile.getAbsolutePath());

                }
            } catch (Exception e) {
                Logger.logError(e);
            } finally {
                // On any failure both temporary files are deleted, so a partial download is never
                // left on disk.
                if (!success) {
                    if (ptmp != null) {
                        ptmp.delete();
                    }
                    if (btmp != null) {
                        btmp.delete();
                    }
                }
            }
        }
    }
}
