/*
 * Confirm-button action that runs an optional ApproveActionCallback; with a null callback the
 * action does nothing.
 */
package unnamed;

final class ApproveDialogConfirmListener implements MessageDialog.ActionCallback {
   final ApproveActionCallback callback;

   ApproveDialogConfirmListener(ApproveActionCallback callback){
      this.callback = callback;
   }

   @Override
   public final void onAction() {
      if(callback != null) {
         callback.execute();
      }

   }
}
