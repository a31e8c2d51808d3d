/*
 * Turns approve results into user feedback. A success shows a toast naming the chosen action. An
 * error shows either a confirm dialog with the server message or a mapped error toast. Confirming
 * the dialog hands control to the caller's ApproveActionCallback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import jiuyou.gx.R;

public final class ApproveDialogs {
   /**
    * Type 1 shows the agree text and type 2 the refuse text; any other type passes a null message
    * to showResultToast.
    */
   public static void showApproveToast(Context context, int approveType) {
      String message = null;
      if(approveType == 1) {
         message = context.getString(R.string.approve_agree);
      } else if(approveType == 2) {
         message = context.getString(R.string.approve_refuse);
      }

      ToastUtil.showResultToast(message);
   }

   public static void handleApproveError(Context context, int errorCode, String errorMsg, ApproveActionCallback callback) {
      // The four listed codes all show the server's message in a dialog; every other code is
      // mapped through ErrorMessages and toasted only when the mapped text is non-empty.
      switch(errorCode) {
      case 5002702:
         showConfirmDialog(context, errorMsg, callback);
         break;
      case 5002703:
         showConfirmDialog(context, errorMsg, callback);
         break;
      case 5002704:
         showConfirmDialog(context, errorMsg, callback);
         break;
      case 5002705:
         showConfirmDialog(context, errorMsg, callback);
         break;
      default:
         String message = ErrorMessages.getErrorMessage(errorCode, errorMsg);
         if(!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(message);
         }
      }

   }

   /**
    * Single-button dialog: the left button is cleared, and the right confirm button runs the
    * callback if there is one.
    */
   private static void showConfirmDialog(Context context, String content, ApproveActionCallback callback) {
      (new MessageDialog.Builder(context)).setTitle(context.getString(R.string.dialog_title_brivovia_office)).setCloseVisible(true).setContent(content).clearLeftButton().setRightButtonText(context.getString(R.string.confirm)).setRightButtonAction(new ApproveDialogConfirmListener(callback)).create().show();
   }
}
