/*
 * Receives the result of sending the upstream SMS. A send error clears
 * PhoneQuickLoginCtrl.running, which stops polling, and the receiver unregisters itself after any
 * result.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

final class SmsSentReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		switch (getResultCode()) {
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
		case SmsManager.RESULT_ERROR_NO_SERVICE:
		case SmsManager.RESULT_ERROR_NULL_PDU:
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			PhoneQuickLoginCtrl.running = false;
			break;
		default:
			break;
		}
		// Unregistered after the first result, so QuickLoginTask must register it again for each
		// send.
		AccountGlobals.appContext.unregisterReceiver(this);
	}
}
