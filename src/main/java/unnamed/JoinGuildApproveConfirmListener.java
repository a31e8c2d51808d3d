/*
 * Confirm action for rejecting a join request. It reads the blacklist checkbox when the button is
 * pressed, so the last toggle counts. It then sends 1 if the box is checked, or 0 if not, with the
 * row and approve type.
 */
package unnamed;

import android.widget.CheckBox;

final class JoinGuildApproveConfirmListener implements MessageDialog.ActionCallback {
   final JoinGuildApproveListAdapter adapter;
   final CheckBox checkBox;
   final int position;
   final int approveType;

   JoinGuildApproveConfirmListener(JoinGuildApproveListAdapter adapter, CheckBox checkBox, int position, int approveType){
      this.adapter = adapter;
      this.checkBox = checkBox;
      this.position = position;
      this.approveType = approveType;
   }

   @Override
   public final void onAction() {
      int isBlack = this.checkBox.isChecked()?1:0;
      this.adapter.sendApproveRequest(this.position, isBlack, this.approveType);
   }
}
