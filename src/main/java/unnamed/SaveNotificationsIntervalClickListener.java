/*
 * Click handler that parses one test-page field as a long and stores it under a fixed config key,
 * then confirms with a toast.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Stores the typed notification poll interval; a text that is not a number throws.
 */
public final class SaveNotificationsIntervalClickListener implements View.OnClickListener {
    final TestPage page;
    final EditText edit;

    public SaveNotificationsIntervalClickListener(TestPage page, EditText edit) {
        this.page = page;
        this.edit = edit;
    }

    @Override
    public final void onClick(View view) {
        // Parsing comes before the write, so bad input throws and neither saves nor toasts; " 30 "
        // stores 30.
        TestPage.getConfig(page).putLong("setting_notifications_time", Long.parseLong(edit.getText().toString().trim()));
        ToastUtil.showToast("Saved");
    }
}
