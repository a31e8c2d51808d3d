package unnamed;

import android.widget.EditText;

import cn.brivovia.im.biz.group.fragment.GroupInfoFragment;

// Hides the soft keyboard of the edit text when the dialog callback fires
public final class NicknameCancelKeyboardHider implements MessageDialog.ConfirmCallback {
    final GroupInfoFragment fragment;
    final EditText editText;

    public NicknameCancelKeyboardHider(GroupInfoFragment frag, EditText et) {
        fragment = frag;
        editText = et;
    }

    @Override
    public final void onConfirm() {
        DisplayUtils.hideKeyboardFromWindow(GroupInfoFragment.getHostActivityOf(fragment), editText.getWindowToken());
    }
}
