/*
 * Starts the skin APK download on a pool thread into a private temp file and hands verification to
 * SkinDownloadListener.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.skin.pojo.SkinInfo;

import java.io.File;

final class SkinDownloadTask implements Runnable {
    final SkinManager skinManager;
    final SkinInfo skinInfo;

    SkinDownloadTask(SkinManager skinManager, SkinInfo skinInfo) {
        this.skinManager = skinManager;
        this.skinInfo = skinInfo;
    }

    @Override
    public final void run() {
        try {
            // openFileOutput writes into getFilesDir(), so this File names the same temp file the
            // stream fills, and the listener can hash, rename or delete it.
            File file = new File(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath() + "/style_temp.apk.temp");
            GzipHttpUtil.downloadToStream(this.skinInfo.getDownloadUrl(), BrivoViaClientApplication.getInstance().openFileOutput("style_temp.apk.temp", 0), 3, new SkinDownloadListener(this, file));
        } catch (Exception e) {
            SkinManager.setLastRequestResult(false);
            Logger.e(e);
        }
    }
}
