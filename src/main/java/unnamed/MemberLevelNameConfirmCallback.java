/*
 * Confirm action of the edit-level-name dialog. It trims the typed name and shows a toast if the
 * name is empty or longer than three characters. Otherwise it hides the keyboard and has the
 * fragment save the name for this level, passing the label to update.
 */
package unnamed;

import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.im.biz.group.fragment.GroupSetMemberLevelNamesFragment;

import jiuyou.gx.R;

public final class MemberLevelNameConfirmCallback implements MessageDialog.ActionCallback {
  final GroupSetMemberLevelNamesFragment fragment;
  final EditText editText;
  final TextView textView;
  final int levelId;

  public MemberLevelNameConfirmCallback(GroupSetMemberLevelNamesFragment fragment, EditText editText, TextView textView, int levelId) {
    this.fragment = fragment;
    this.editText = editText;
    this.textView = textView;
    this.levelId = levelId;
  }

  @Override
  public final void onAction() {
    // Because the text is trimmed first, a name of only spaces counts as empty, and " ab " is
    // checked as "ab" with length 2.
    String levelName = this.editText.getText().toString().trim();
    // 等级名称长度须为 1 到 3 个字符
    if (levelName.length() == 0) {
      ToastUtil.showToast(this.fragment.getString(R.string.group_member_level_name_less_than_1), R.drawable.toast_icon_sigh, 0);
      return;
    }
    // Length counts UTF-16 chars, so three Chinese characters pass while a fourth fails.
    if (levelName.length() > 3) {
      ToastUtil.showToast(this.fragment.getString(R.string.group_member_level_name_greater_than_3), R.drawable.toast_icon_sigh, 0);
      return;
    }
    DisplayUtils.hideKeyboardFromWindow(this.fragment.getActivity(), this.editText.getWindowToken());
    GroupSetMemberLevelNamesFragment.updateLevelName(this.fragment, this.textView, this.levelId, levelName);
  }
}
