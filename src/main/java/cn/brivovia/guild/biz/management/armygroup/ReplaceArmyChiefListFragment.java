/*
 * Single-select member list that makes the picked member the group's new master after a confirm
 * dialog. submitMembers remembers the member and shows the dialog, and the confirm button goes to
 * SetOwnerConfirmCallback. Request replies arrive at this fragment's listener methods. On success
 * the fragment returns the member under the key member and closes, which is the key
 * EditArmyGroupFragment reads to update its master label.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.widget.Button;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.guild.biz.management.member.pick.MemberListBaseFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.List;

import jiuyou.gx.R;

import unnamed.GuildMemberListAdapter;
import unnamed.ListDataAdapter;
import unnamed.MessageDialog;
import unnamed.RichTextBuilder;
import unnamed.SetOwnerConfirmCallback;
import unnamed.ToastUtil;

public class ReplaceArmyChiefListFragment extends MemberListBaseFragment<GuildMemberListAdapter> implements RequestManager.RequestListener {
    /**
     * Set on each submit, so a later pick replaces it; it becomes the page's result only when a
     * request finishes.
     */
    private GuildMemberInfo selectedMember;

    @Override
    protected final String getTitle() {
        return "";
    }

    @Override
    protected final String getSubmitText(int pickedCount, int totalCount) {
        return app.getString(R.string.confirm);
    }

    @Override
    protected final boolean isSingleSelect() {
        return true;
    }

    @Override
    protected final void submitMembers(List<GuildMemberInfo> members) {
        // Relies on at least one picked member; only the first is used.
        selectedMember = members.get(0);
        GuildMemberInfo replaceMember = selectedMember;
        String userName = replaceMember.userName;
        // Example: for userName "Ace", the pieces are characters 0 to 4, 4 to 7 and 7 to the end,
        // and the middle piece is highlighted.
        String confirmText = String.format(this.app.getString(R.string.confirm_to_set_group_owner), userName);
        // The user name is highlighted; it follows a 4-character prefix in the confirm text.
        SpannableStringBuilder richText = new RichTextBuilder(getActivity())
                .setColor(R.color.black_disabled)
                .append(confirmText.subSequence(0, 4))
                .setColor(R.color.toast_content_text_second_color)
                .append(confirmText.subSequence(4, userName.length() + 4))
                .setColor(R.color.black_disabled)
                .append((CharSequence) confirmText.substring(userName.length() + 4)).text;
        new MessageDialog.Builder(getActivity()).setTitle(app.getString(R.string.label_gallery_tips)).setCloseVisible(true).setContent(richText).setLeftButtonDismiss().setLeftButtonText(app.getString(R.string.cancel)).setRightButtonText(app.getString(R.string.confirm)).setRightButtonAction(new SetOwnerConfirmCallback(this, replaceMember)).create().show();
    }

    @Override
    protected final boolean updateSelectionCount(int selectedCount, int totalCount, Button confirmButton) {
        return true;
    }

    @Override
    protected final void updateSubmitState(int mPickedCount, int totalCount, Button chooseBtn) {

    }

    @Override
    protected final GuildMemberListAdapter createPicker(Context context) {
        return new GuildMemberListAdapter(context);
    }

    @Override
    protected final ListDataAdapter createAdapter(Context context) {
        return createPicker(context);
    }

    @Override
    public void onRequestFinished(Request request, Bundle data) {
        ToastUtil.showToast(R.string.setting_success);
        dismissLoading();
        Bundle resultBundle = new Bundle();
        resultBundle.putParcelable("member", selectedMember);
        setResultBundle(resultBundle);
        popCurrentFragment();
    }

    /**
     * On error the page stays open and the loading indicator is closed.
     */
    @Override
    public void onRequestError(Request request, Bundle data, int errorCode, int msgCode, String errorMessage) {
        dismissLoading();
        ToastUtil.showToastText(errorMessage);
    }
}
