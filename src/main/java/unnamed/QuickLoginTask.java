/*
 * Background body of a quick login. It asks the server for an upstream SMS code, registers the
 * sent-status receiver, sends the SMS, waits, and then polls through
 * PhoneQuickLoginCtrl.pollSmsCode. A failed code request or a fatal poll code reaches the callback
 * as a failure response, and a poll that ends without success reports null.
 */
package unnamed;

import android.content.IntentFilter;
import android.os.Build;

import org.json.JSONObject;

final class QuickLoginTask implements Runnable {
	final LoginSdkCallback callback;

	QuickLoginTask(LoginSdkCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			SdkResponse res = SdkHttpWorker.send("account.getUpSmsCode",
					new EmptyLoginData());
			if (res != null && res.success) {
				JSONObject jsonObject = (JSONObject) res.data;
				UpSmsCodeInfo info = new UpSmsCodeInfo(jsonObject);
				StatManager
						.getInstance()
						.recordEvent("signmsgcodesuccess",
								NetworkUtil.getInstance().carrier);
				// Registered before sending so the receiver sees the send result.
				AccountGlobals.appContext
						.registerReceiver(PhoneQuickLoginCtrl.smsSentReceiver, new IntentFilter(
								"SENT_SMS_ACTION"));

				boolean isSendUpSms = false;
				if (info != null && StringUtil.isNotBlank(info.upSmsCode)) {
					SendUpSmsController.sendUpSms(info);
					isSendUpSms = true;
				}
				isSendUpSms &= true;
				
				if(isSendUpSms) {
					StatManager.getInstance().recordEvent("signmsgapisuccess", Build.MODEL, Build.VERSION.RELEASE);
				}

				Thread.sleep(PhoneQuickLoginCtrl.delayBeforeLoop);
				// The non-short-circuit &= still runs the poll when no SMS was sent, and
				// pollSmsCode then returns false at once for a blank code.
				isSendUpSms &= PhoneQuickLoginCtrl.pollSmsCode(info, callback);
				if (!isSendUpSms) {
					Integer.valueOf(-1);
					callback.onResult(null);
				}

			} else {
				StatManager.getInstance().recordEvent("signmsgcodefailed", NetworkUtil.getInstance().carrier, ""+res.code);
				throw new SmsApiException(res.code, res.msg);
			}

		} catch (SmsApiException e) {
			// Turns the exception's code and message into a failure response for the callback.
			SdkResponse failResponse = SdkResponse.withCode(e.code, e.getMessage());
			Integer.valueOf(e.code);
			callback.onResult(failResponse);
		} catch (InterruptedException e) {
		}
		// Reset on every normal or caught exit so that start can launch a new task.
		PhoneQuickLoginCtrl.running = false;
	}
}
