/*
 * Test-page click handler that saves the H5 host field under one fixed config key and then shows a
 * toast.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Stores the typed H5 API host in the settings; the host providers read it from there.
 */
public final class SaveH5ApiHostClickListener implements View.OnClickListener {
    final TestPage page;
    final EditText edit;

    public SaveH5ApiHostClickListener(TestPage page, EditText edit) {
        this.page = page;
        this.edit = edit;
    }

    @Override
    public final void onClick(View view) {
        // Whitespace around the typed host is trimmed before the string is stored.
        TestPage.getConfig(page).putString("pref_setting_client_h5_api_host", edit.getText().toString().trim());
        ToastUtil.showToast("Saved");
    }
}
