/*
 * Listens to several radio groups at once and fills a host field from a preset array. The checked
 * button's id picks an index from 0 to 2, then the group's id picks the field and the array; a
 * field changes only when both steps match.
 */
package unnamed;

import android.widget.EditText;
import android.widget.RadioGroup;

import cn.brivovia.gamemanager.settings.test.TestPage;

import jiuyou.gx.R;

/**
 * Serves the five host radio groups of the test page: the first three buttons of a group put the
 * matching preset host into that group's field; "other" leaves the field for typing.
 */
public final class TestRadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    final TestPage page;
    final EditText edit;
    final EditText accountEdit;
    final EditText guildEdit;
    final EditText snsEdit;
    final EditText h5Edit;

    public TestRadioGroupListener(TestPage page, EditText edit, EditText accountEdit, EditText guildEdit,
                                  EditText snsEdit, EditText h5Edit) {
        this.page = page;
        this.edit = edit;
        this.accountEdit = accountEdit;
        this.guildEdit = guildEdit;
        this.snsEdit = snsEdit;
        this.h5Edit = h5Edit;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Button ids are matched across all the groups, so guild_radio2, for example, gives index
        // 1 whichever group it sits in.
        int index;
        if (checkedId == R.id.radiobutton1 || checkedId == R.id.h5_radio1 || checkedId == R.id.account_radio1
                || checkedId == R.id.guild_radio1 || checkedId == R.id.sns_radio1) {
            index = 0;
        } else if (checkedId == R.id.radiobutton2 || checkedId == R.id.h5_radio2 || checkedId == R.id.account_radio2
                || checkedId == R.id.guild_radio2 || checkedId == R.id.sns_radio2) {
            index = 1;
        } else if (checkedId == R.id.radiobutton3 || checkedId == R.id.h5_radio3 || checkedId == R.id.account_radio3
                || checkedId == R.id.guild_radio3 || checkedId == R.id.sns_radio3) {
            index = 2;
        } else {
            // Any other id, including the other button or -1 when a group's check is cleared,
            // returns here and leaves the field's text as it is.
            return;
        }
        // Example: checking account_radio3 in account_radiogroup gives index 2 and sets
        // accountEdit to getAccountHostValues(page)[2], so each host array needs at least three
        // entries.
        int groupId = group.getId();
        // Each group id maps to exactly one field; a group id not listed here leaves every field
        // unchanged, even after an index was found.
        if (groupId == R.id.radiogroup1) {
            edit.setText(TestPage.getApiHostValues(page)[index]);
        } else if (groupId == R.id.radiogroup2) {
            h5Edit.setText(TestPage.getApiHostValues(page)[index]);
        } else if (groupId == R.id.account_radiogroup) {
            accountEdit.setText(TestPage.getAccountHostValues(page)[index]);
        } else if (groupId == R.id.guild_radio_group) {
            guildEdit.setText(TestPage.getGuildHostValues(page)[index]);
        } else if (groupId == R.id.sns_radio_group) {
            snsEdit.setText(TestPage.getSnsHostValues(page)[index]);
        }
    }
}
