/*
 * Confirm callback for the delete-member dialog. onResult wraps the single target ucid in a
 * one-element list and sends a delete-members request with the operator as listener, so the
 * operator hides its loading dialog when the response arrives.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

final class DeleteMemberCallback implements MessageBoxDialog.MessageBoxCallback {
    final GuildMemberOperator owner;
    final long ucid;

    DeleteMemberCallback(GuildMemberOperator guildMemberOperator, long ucid) {
        this.owner = guildMemberOperator;
        this.ucid = ucid;
    }

    @Override
    public final void onPositiveClick() {
    }

    /**
     * checked is passed straight to createDeleteMembersRequest as its third argument.
     */
    @Override
    public final void onResult(boolean checked) {
        List<Long> arrayList = new ArrayList<>(1);
        arrayList.add(Long.valueOf(this.ucid));
        this.owner.showLoadingDialog(R.string.deleting_member);
        GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createDeleteMembersRequest(this.owner.guildId, arrayList, checked), this.owner);
    }
}
