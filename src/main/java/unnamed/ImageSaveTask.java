/*
 * Copies an image file into the public Pictures directory under its own name plus .jpg, shows a
 * toast with the new path, and broadcasts a media-scan intent so the new file is indexed. Any
 * exception ends in an error toast and a log line instead of propagating.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

final class ImageSaveTask implements Runnable {
    final File name;
    final BrivoViaClientApplication app;

    ImageSaveTask(File file, BrivoViaClientApplication brivoViaClientApplication) {
        this.name = file;
        this.app = brivoViaClientApplication;
    }

    @Override
    public final void run() {
        FileOutputStream fileOutputStream = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(this.name);
            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            externalStoragePublicDirectory.mkdirs();
            String path = this.name.getPath();
            // lastIndexOf(47) finds the last '/', so the new name is the source's last path
            // segment plus .jpg.
            File file = new File(externalStoragePublicDirectory, path.substring(path.lastIndexOf(47) + 1) + ".jpg");
            fileOutputStream = new FileOutputStream(file);
            IoUtils.copy(fileInputStream, fileOutputStream);
            ToastUtil.showToast(new StringBuilder("已保存到 ").append(file.getAbsolutePath()).toString());
            this.app.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file.getAbsolutePath())));
        } catch (Exception e) {
            Logger.error("save file error: %s", e.getMessage());
            ToastUtil.showToast("保存图片失败");
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
    }
}
