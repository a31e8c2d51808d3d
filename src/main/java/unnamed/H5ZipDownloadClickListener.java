/*
 * Test-page button that saves the typed URL in the page config under "key_h5_html_zip_url" and
 * shows a loading dialog. It then hands the download to the ThreadPools background executor.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Stores the typed H5 zip URL and runs the template download and install (TemplateDownloadTask) behind a
 * spinner that the task's callback dismisses.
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
        String url = edit.getText().toString().trim();
        // The URL is saved before the download starts, so it stays stored even if the download
        // fails.
        TestPage.getConfig(page).putString("key_h5_html_zip_url", url);
        SpinningDialog dialog = UiHelper.createLoadingDialog(page.getActivity(), null);
        dialog.show();
        ThreadPools.execute(new TemplateDownloadTask(url, dialog));
    }
}
