/*
 * Dialog action for the group card name field: it hides the keyboard first, then cleans the text
 * and passes it to GroupInfoFragment.updateGroupCardName.
 */
package unnamed;

import android.widget.EditText;

import cn.brivovia.im.biz.group.fragment.GroupInfoFragment;

public final class NicknameSubmitListener implements MessageDialog.ActionCallback {
    final GroupInfoFragment fragment;
    final EditText editText;

    public NicknameSubmitListener(GroupInfoFragment frag, EditText et) {
        fragment = frag;
        editText = et;
    }

    @Override
    public final void onAction(){
        // 无论结果如何,都去掉输入法
        DisplayUtils.hideKeyboardFromWindow(GroupInfoFragment.getHostActivityOf(fragment), editText.getWindowToken());
        // Trimming, then stripping line breaks, turns a space, "a", a newline, "b" and a space
        // into "ab"; empty input is still submitted.
        String name = editText.getText().toString().trim();
        final String newCardName = name.replace("\n", "").replace("\r", "");
        GroupInfoFragment.updateGroupCardName(fragment, newCardName);
    }
}
