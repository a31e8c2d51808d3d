/*
 * Writes one field's text into the test page's config on click; the port stays a string and is
 * never parsed.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Stores the typed dispatch port (kept as text) in the settings; the host providers read it from there.
 */
public final class SaveDsPortClickListener implements View.OnClickListener {
    final TestPage page;
    final EditText edit;

    public SaveDsPortClickListener(TestPage page, EditText edit) {
        this.page = page;
        this.edit = edit;
    }

    @Override
    public final void onClick(View view) {
        // Trimmed first, so " 8080 " is stored as "8080"; no range check is made.
        TestPage.getConfig(page).putString("pref_setting_client_ds_port_api_host", edit.getText().toString().trim());
        ToastUtil.showToast("Saved");
    }
}
