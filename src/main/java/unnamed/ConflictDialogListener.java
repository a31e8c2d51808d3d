/*
 * Callback for the signature-conflict dialog built in SignatureCheckResultHandler; it reaches the
 * controller and the download record through that handler's task.
 */
package unnamed;

import android.os.Bundle;

final class ConflictDialogListener implements MessageBoxDialog.MessageBoxCallback{
final SignatureCheckResultHandler resultHandler;

ConflictDialogListener(SignatureCheckResultHandler signatureCheckResultHandler){
	this.resultHandler=signatureCheckResultHandler;
}

@Override
public final void onResult(boolean positive){
	AppNavigator.uninstallPackage(this.resultHandler.task.controller.getEnvironment().getCurrentActivity(),this.resultHandler.task.downloadRecord.pkgName);
	Bundle bundle=new Bundle();
	bundle.putParcelable("download_record",this.resultHandler.task.downloadRecord);
	this.resultHandler.task.controller.sendMessage("base_biz_update_installed_download_record",bundle);
}

@Override
public final void onPositiveClick(){
}
}
