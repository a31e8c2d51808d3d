/*
 * Click handler that parses one test-page field as an int and stores it under a fixed config key,
 * then shows a toast.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import cn.brivovia.gamemanager.settings.test.TestPage;

/**
 * Stores the typed stat send interval; a text that is not a number throws.
 */
public final class SaveStatIntervalClickListener implements View.OnClickListener {
    final TestPage page;
    final EditText edit;

    public SaveStatIntervalClickListener(TestPage page, EditText edit) {
        this.page = page;
        this.edit = edit;
    }

    @Override
    public final void onClick(View view) {
        // Parsed after trimming: " 60 " stores 60, while a value above Integer.MAX_VALUE throws
        // and nothing is saved.
        TestPage.getConfig(page).putInt("setting_state_time", Integer.parseInt(edit.getText().toString().trim()));
        ToastUtil.showToast("Saved");
    }
}
