/*
 * Applies a condition picked from the drop-down. It maps the row to an assign type, shows the
 * row's label, and closes the popup. It then puts the saved hint back into the value input with
 * the cursor at its end; for assign type 2 it clears the input before refreshing focus.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.guild.biz.gift.GuildGiftSetConditionFragment;

/**
 * 下拉条件点击
 */
public final class ConditionItemClickListener implements AdapterView.OnItemClickListener {

    final GuildGiftSetConditionFragment fragment;

    public ConditionItemClickListener(GuildGiftSetConditionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are zero-based but selectAssignType takes a one-based index, so row 0 passes 1.
        GuildGiftSetConditionFragment.setAssignType(fragment, GuildGiftSetConditionFragment.selectAssignType(fragment, position + 1));
        GuildGiftSetConditionFragment.getAssignView(fragment).setText(
                GuildGiftSetConditionFragment.getConditionItems(fragment).get(position));
        GuildGiftSetConditionFragment.dismissPopupMenu(fragment);
        GuildGiftSetConditionFragment.showArrowDown(fragment);

        // 本次选择的条件在输入框中显示
        GuildGiftSetConditionFragment.getValueInput(fragment).setText(GuildGiftSetConditionFragment.getAssignHint(fragment));
        if (!TextUtils.isEmpty(GuildGiftSetConditionFragment.getAssignHint(fragment))) {
            // The selection at the hint's length puts the cursor after the restored text; for
            // example, hint "50" gives selection 2.
            GuildGiftSetConditionFragment.getValueInput(fragment).setSelection(GuildGiftSetConditionFragment.getAssignHint(fragment).length());
        }
        GuildGiftSetConditionFragment.setAssignText(fragment,GuildGiftSetConditionFragment.getAssignHint(fragment));
        if (GuildGiftSetConditionFragment.getAssignType(fragment) == 2) {
            // The type was set before this line, so ConditionTextWatcher sees type 2 while the
            // input is cleared and does not record the empty value; assignText keeps the hint
            // saved just above.
            GuildGiftSetConditionFragment.getValueInput(fragment).setText("");
        }
        GuildGiftSetConditionFragment.refreshInputFocus(fragment);
    }
}
