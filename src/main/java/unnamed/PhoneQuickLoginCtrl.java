/*
 * Runs phone quick login by upstream SMS. start launches one QuickLoginTask thread, guarded by the
 * shared running flag, and that task calls pollSmsCode to ask the server repeatedly whether the
 * sent SMS has been matched to an account. On a match, the poll stores the user, login history and
 * preferences, then passes the response to the callback. The running flag is cleared by the task
 * when it ends and by SmsSentReceiver when sending fails, and clearing it stops the poll.
 * applyConfig and applyPhoneSwitch tune the timings and the on/off switch from server config.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类 PhoneQuickLoginCtrl 手机免登陆
 */
public final class PhoneQuickLoginCtrl {


	/**
	 * All three timing fields are in milliseconds, while config supplies them in seconds.
	 */
	private static int loopTimeout = 20000;
	private static int delayPerLoop = 3000;
	static int delayBeforeLoop = 2000;
	static boolean running = false;
	public static boolean phoneLoginEnabled = true;
	/**
	 * One shared receiver instance; QuickLoginTask registers it before each send, and it
	 * unregisters itself after the first result.
	 */
	static BroadcastReceiver smsSentReceiver = new SmsSentReceiver();

	public static void applyConfig(JSONObject config) {
		if(config == null) {
			return;
		}
		
		// Only positive values replace a default. For example, aggLoop 30 gives a 30000 ms
		// timeout, while 0 or a missing key keeps 20000.
		if(config.optInt("aggLoop") > 0) {
			loopTimeout = config.optInt("aggLoop") * 1000;
		}
		if(config.optInt("delayPerLoop") > 0) {
			delayPerLoop = config.optInt("delayPerLoop") * 1000;
		}
		if(config.optInt("delayBeforeLoop") > 0) {
			delayBeforeLoop = config.optInt("delayBeforeLoop") * 1000;
		}
	}
	
	public static void applyPhoneSwitch(JSONObject jsonObject) {
		if (jsonObject != null) {
			// A missing switch value, or any value other than 1, turns phone login off.
			phoneLoginEnabled = jsonObject.optInt("phoneLoginSwitch") == 1;
		}
	}

	/**
	 * Returns true only after a successful poll has been delivered to the callback. Returns false
	 * on blank input, on timeout or when running goes false, and throws for three fatal codes.
	 * With the defaults of a 20000 ms limit and 3000 ms sleeps, requests go out near 0, 3, and so
	 * on up to 18 s, about seven attempts.
	 */
	static boolean pollSmsCode(UpSmsCodeInfo info, LoginSdkCallback<SdkResponse> callback) throws InterruptedException, SmsApiException {
		if(info == null || !StringUtil.isNotBlank(info.upSmsCode) || !StringUtil.isNotBlank(info.uniqueIdentifier)){
			return false;
		}
		
		long startTime = System.currentTimeMillis();
		// The loop also ends once running is cleared, for example by SmsSentReceiver after a
		// failed send.
		while(running) {
			if(System.currentTimeMillis() - startTime >= loopTimeout) {
				StatManager.getInstance().recordEventFull("signmsgpollfailed", Build.MODEL, Build.VERSION.RELEASE, "CH");
				return false;
			}
			UpSmsLoginData upsmsLoginData = new UpSmsLoginData();
			upsmsLoginData.upSmsCode = info.upSmsCode;
			upsmsLoginData.uniqueIdentifier = info.uniqueIdentifier;
			
			SdkResponse res2 = SdkHttpWorker.send("account.upSmsCodeLogin", upsmsLoginData);
			if(res2 != null && res2.success) {
				JSONObject result = (JSONObject) res2.data;
				try {
					String ticket = result.optString("ticket");
					String account = result.optString("mobile");
					
					// Builds the session user from the poll result: the ticket goes into userId
					// and the mobile number into phone, with login type 3.
					AccountGlobals.isLoggingIn = false;
					AccountUserInfo oldUser = new AccountUserInfo();
					oldUser.phone = account;
					oldUser.loginType = 3;
					oldUser.userId = ticket;
					oldUser.isBound = true;
					oldUser.needsCaptcha = true;
					oldUser.nickname = null;
					oldUser.isVerified = false;
					oldUser.errorCode = 0;
					AccountGlobals.currentUser = oldUser;
					LogUtil.debug("PhoneQuickLoginCtrl", "saveAccountHistory", "更新登录历史");
					
					SdkPreferences.setUserAccountType(3);
					SdkPreferences.setLastLoginTicketAccount(account);
					
					// Records the account and ticket in login history, with the current time as
					// the last login.
					AccountTicket accountTicket = new AccountTicket();
					accountTicket.account = account;
					accountTicket.ticket = ticket;
					accountTicket.category = 0;
					accountTicket.lastLoginTime = System.currentTimeMillis();
					
					AccountHistoryDao accountHistoryDao = AccountHistoryManager.getAccountHistoryDao();
					UcidGameDao ucidGameDao = AccountHistoryManager.getUcidGameDao();
					accountHistoryDao.saveAccount(accountTicket);
					ucidGameDao.saveCurrentUcidGameid();
					
					AccountGlobals.deviceToken = account;
					
					LoginController.saveLoginResult(oldUser, res2);
					StatManager.getInstance().recordEvent("signmsgpollsuccess", Build.MODEL, Build.VERSION.RELEASE);
					
				} catch (JSONException e) {
				}
				Integer.valueOf(res2.code);
				callback.onResult(res2);
				return true;
			} else if(res2 != null && !res2.success ){
				StatManager.getInstance().recordEventFull("signmsgpollfailed", Build.MODEL, Build.VERSION.RELEASE, ""+res2.code);
				// These codes end polling at once with SmsApiException. Any other failure, or a
				// null response, falls through to the sleep and another attempt.
				switch(res2.code) {
				case 10:
				case 176:
				case 999:
					 throw new SmsApiException(res2.code, res2.msg);
				}
			}
			Thread.sleep(delayPerLoop);
		}
		return false;
	}
	
	public static void start(LoginSdkCallback<SdkResponse> callback) {
		// A second call while a task is still running is ignored, so only one quick-login thread
		// exists at a time.
		if(!running) {
			running = true;
			new Thread(new QuickLoginTask(callback),"quickLogin").start();
		}
	}
	
}
