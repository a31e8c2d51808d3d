/*
 * Confirm-button action that sends the stored approve id and approve type through the gift
 * adapter's sendApproveRequest, so the request goes out only once the user confirms.
 */
package unnamed;

final class ApproveConfirmListener implements MessageDialog.ActionCallback {
   final GiftApproveAdapter adapter;
   final String approveId;
   final int approveType;

   ApproveConfirmListener(GiftApproveAdapter adapter, String approveId, int approveType){
      this.adapter = adapter;
      this.approveId = approveId;
      this.approveType = approveType;
   }

   @Override
   public final void onAction() {
      this.adapter.sendApproveRequest(this.approveId, this.approveType);
   }
}
