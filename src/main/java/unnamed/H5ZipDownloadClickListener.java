package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.settings.test.TestPage;

import java.io.File;

/**
 * Stores the typed H5 zip URL and downloads that zip as the latest template, the file that
 * HtmlTemplateState's upgrade writes.
 */
public final class H5ZipDownloadClickListener implements View.OnClickListener {
    final TestPage page;
    final EditText edit;

    public H5ZipDownloadClickListener(TestPage page, EditText edit) {
        this.page = page;
        this.edit = edit;
    }

    @Override
    public final void onClick(View view) {
        final String url = edit.getText().toString().trim();
        TestPage.getConfig(page).putString("key_h5_html_zip_url", url);
        ThreadPools.execute(new Runnable() {
            @Override
            public final void run() {
                final BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
                final File tmpFile = new File(app.getFilesDir().getAbsolutePath(), ".latest_template.zip.tmp");
                try {
                    GzipHttpUtil.downloadToStream(url, app.openFileOutput(".latest_template.zip.tmp", Context.MODE_PRIVATE), 3,
                            new GzipHttpUtil.DownloadListener() {
                                @Override
                                public void onProgress(long completed, long total) {
                                }

                                @Override
                                public void onComplete() {
                                    tmpFile.renameTo(new File(app.getFilesDir().getAbsolutePath(), ".latest_template.zip"));
                                }

                                @Override
                                public void onError() {
                                    tmpFile.delete();
                                }
                            });
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        });
    }
}
