/*
 * Downloads a template archive from url into a private temporary file in the app's files
 * directory. GzipHttpUtil does the transfer and is given an HtmlTemplateDownloadCallback built
 * from this task and the file. If the output file can't be opened, it shows a toast and dismisses
 * the given dialog.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.File;
import java.io.FileNotFoundException;

public final class TemplateDownloadTask implements Runnable {

    final String url;
    final SpinningDialog callback;

    public TemplateDownloadTask(String url, SpinningDialog callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // openFileOutput writes under getFilesDir, so this File names the same temporary file that
        // the download fills and that the callback receives.
        File tempFile = new File(BrivoViaClientApplication.getInstance()
                .getFilesDir().getAbsolutePath() + "/.latest_template.zip.tmp");

        try {
            GzipHttpUtil.downloadToStream(url, BrivoViaClientApplication.getInstance()
                    .openFileOutput(".latest_template.zip.tmp", Context.MODE_PRIVATE), 3,
                    new HtmlTemplateDownloadCallback(this, tempFile)
            );
        } catch (FileNotFoundException e) {
            ToastUtil.showToast("H5资源包不存在!");
            // Dismissing here keeps the dialog from staying open when the download never starts.
            UiHelper.dismissDialog(callback);
        }
    }
}
