/*
 * Registers the app with the push library and binds a user token as the device alias. register
 * checks the key and secret, sets the receiver classes, group and analytics mode, then hands off
 * to the base registrar. bindAlias saves the token, checks that the stored app key, ttId and
 * secret are present, and sends an asynchronous bind request whose reply goes to
 * AliasResponseHandler. That handler saves the returned token and tells the caller's listener, or
 * passes failures on with a prefixed code.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.agoo.wrap.MessageReceiver;
import cn.brivovia.agoo.wrap.RegistrationReceiver;
import cn.brivovia.agoo.wrap.SystemReceiver;

import com.taobao.agoo.IBindAlias;

import org.android.Config;
import org.android.agoo.client.BaseRegistrar;
import org.android.agoo.client.MtopProxyRequest;
import org.android.agoo.client.MtopProxyResponseHandler;
import org.android.agoo.client.UT;
import org.android.agoo.intent.IntentUtil;
import org.json.JSONException;
import org.json.JSONObject;

public final class AgooRegistrar extends BaseRegistrar {

	/**
	 * Receives the bind reply. The context and listener come from bindAlias, and each callback
	 * checks them for null before use.
	 */
	static final class AliasResponseHandler implements MtopProxyResponseHandler {
		final Context context;
		final IBindAlias listener;

		AliasResponseHandler(Context context, IBindAlias listener) {
			this.context = context;
			this.listener = listener;
		}

		@Override
		public final void onFailure(String errorCode, String errorMsg) {
			// Device-related error codes are not reported to the listener
			if (!TextUtils.equals(errorCode, "ER_DEVICE_NOT_FOUND") && !TextUtils.equals(errorCode, "ER_PARAM_DEVICE_ID")
					&& !TextUtils.equals(errorCode, "ER_DEVICE_DEV_ID_NOT_MATCH")
					&& !TextUtils.equals(errorCode, "ER_DEVICE_APP_NOT_MATCH") && (listener != null)) {
				// Other codes are forwarded with a prefix, so the local code 504 from bindAlias
				// reaches the listener as 504.1:504.
				listener.onFailure("504.1:" + errorCode, errorMsg);
			}
		}

		@Override
		public final void onSuccess(String data) {
			try {
				// getString throws when push_user_token is missing, which lands in the catch
				// below, so the listener hears nothing; a present but empty token is also ignored.
				String pushUserToken = new JSONObject(data).getString("push_user_token");
				if (!TextUtils.isEmpty(pushUserToken) && (context != null)) {
					// The token is saved before the listener is told, so onSuccess can read it
					// back from Config.
					Config.setPushUserToken(context, pushUserToken);
					if (listener != null) {
						listener.onSuccess();
					}
				}
			} catch (JSONException e) {
				Logger.e(e);
			}
		}
	}

	public static final void register(Context context, String appKey, String appSecret, String packageName) {
		// An empty string is rejected the same as null, and both throw before any state is
		// changed.
		if (TextUtils.isEmpty(appKey)) {
			throw new NullPointerException("appKey==null");
		}
		if (TextUtils.isEmpty(appSecret)) {
			throw new NullPointerException("appSecret==null");
		}
		// Receivers, group and analytics mode are set before baseRegister so the base registrar
		// runs with them in place.
		AgooReceiverConfig.setReceivers(context, SystemReceiver.class, RegistrationReceiver.class, MessageReceiver.class);
		setAgooGroup(context, "taobao");
		setUTVersion(context, UT.USERTRUCE);
		baseRegister(context, appKey, appSecret, packageName);
	}

	public static void bindAlias(Context context, String pushUserToken, IBindAlias bindListener) {
		if (context == null) {
			// A null context is reported at once and nothing is stored.
			bindListener.onFailure("504.1", "context == null");
		} else if (!TextUtils.isEmpty(pushUserToken)) {
			// The alias is stored before any check, so it is kept even when the bind request is
			// never sent.
			Config.setAlias(context, pushUserToken);
			Intent intent = new Intent();
			intent.putExtra("agoo_alias", pushUserToken);
			// When the environment is not ready, the method ends without calling the listener.
			if (AgooEnvironment.isReady(context)) {
				String appKey = Config.getAppKey(context);
				String ttId = Config.getTtId(context);
				Intent errorIntent = IntentUtil.createComandIntent(context, "error");
				errorIntent.setPackage(context.getPackageName());
				boolean isRegisted = true;
				// Checks run in the order appKey, ttId, secret and stop at the first missing
				// value; a missing secret is tolerated in security mode.
				if (TextUtils.isEmpty(appKey)) {
					errorIntent.putExtra("error", "ERROR_APPKEY_NULL");
					isRegisted = false;
					Log.d("UcwebRegister", "checkRegister appKey == null");
				} else if (TextUtils.isEmpty(ttId)) {
					errorIntent.putExtra("error", "ERROR_TTID_NULL");
					isRegisted = false;
					Log.d("UcwebRegister", "checkRegister ttId == null");
				} else if (TextUtils.isEmpty(Config.getAppSecret(context))) {
					if (!Config.isAgooSoSecurityMode(context)) {
						Log.d("UcwebRegister", "checkRegister appSecret == null");
						errorIntent.putExtra("error", "ERROR_APPSECRET_NULL");
						isRegisted = false;
					}

				}

				if (isRegisted) {
					String sToken = null;
					// The literal comparison is always true, so the stored alias, written just
					// above, is read first and the intent extra is only a fallback.
					if ("6.0".equals("6.0")) {
						sToken = Config.getAlias(context);
					}

					if (TextUtils.isEmpty(sToken)) {
						if ("6.0".equals("6.0")) {
							sToken = intent.getExtras().getString("agoo_alias");
						} else if ("4.0".equals("6.0")) {
							sToken = intent.getExtras().getString("sToken");
						}

						Log.d("UcwebRegister", "handleBinderUser sToken=" + sToken);
					}

					// When both sources are empty nothing is sent and the listener is not called.
					if (TextUtils.isEmpty(sToken)) {
						Log.d("UcwebRegister", "handleBinderUser fialed,isRegisted=false");
					} else {
						MtopProxyRequest proxyRequest = new MtopProxyRequest();
						proxyRequest.setApi("mtop.push.device.bindUser");
						proxyRequest.setV("6.0");
						proxyRequest.setSId(sToken);
						proxyRequest.putParams("s_token", sToken);
						proxyRequest.putParams("push_token", "ajflajdflajflajflajlfajldfjalfdj");
						proxyRequest.setAppKey(Config.getAppKey(context));
						proxyRequest.setAppSecret(Config.getAppSecret(context));
						MtopProxyResponseHandler mtcb = new AliasResponseHandler(context, bindListener);
						// Without a device registration the handler's onFailure is called directly
						// with code 504, which is not one of the filtered device codes, so the
						// listener gets 504.1:504.
						if (isRegistered(context)) {
							proxyRequest.putParams("push_token", "ajflajdflajflajflajlfajldfjalfdj");
							sendAsynMtop(context, proxyRequest, mtcb);
						} else {
							mtcb.onFailure("504", "deviceToken == null");
						}
					}
				}
			}
		} else {
			bindListener.onFailure("504.1", "push_user_token == null");
		}
	}

}
