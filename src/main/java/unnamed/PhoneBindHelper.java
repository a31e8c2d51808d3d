/*
 * Entry points for securing an account: phone binding, the authentication check that precedes it,
 * the cached security token and captcha fetching. startOtherSecurityAction wraps the caller's
 * callback in a BindPhoneAction and runs a NeedAuthenticationCheckTask on the thread pool; that
 * action later starts startPhoneBind or shows a bind prompt. The bind source is kept in a static
 * field that getSource reads back.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.pages.bind.PhoneBindBaseDialogFragment;
import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;
import cn.brivovia.account.pages.bind.PhoneBindOneKeyDialogFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.storage.cache.KVCacheManager;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;

public final class PhoneBindHelper {
    /**
     * 绑定来源
     */
    private static String source;

    public static void startPhoneBind(Context activity, String sou, SecurityCallback callback) {
        Bundle args = new Bundle();
        // A null source is stored as an empty string, so the suffix checks below cannot fail on
        // null.
        source = sou == null ? "" : sou;
        BindStatsTracker.getInstance().markStart();
        PhoneBindBaseDialogFragment.setCallback(callback);
        // With a ready SIM the one-key bind screen opens, and the source suffix is recorded as
        // form: 1 for gh, 2 for im and 0 otherwise (a source ending in im records 2). Without a
        // SIM the regular bind screen opens, with its arguments nested under args.
        if (PhoneInfoUtil.isSimReady(activity)) {
            int form = 0;
            if (source.endsWith("gh")) form = 1;
            else if (source.endsWith("im")) form = 2;
            BindStatsTracker.getInstance().trackInt("form", form);
            FrameworkFacade.getInstance().getEnvironment().startFragment(PhoneBindOneKeyDialogFragment.class.getName(), args);
        } else {
            args.putString("a2", "hqsb");
            Bundle nextBundle = new Bundle();
            nextBundle.putBundle("args", args);
            FrameworkFacade.getInstance().getEnvironment().startFragment(PhoneBindDialogFragment.class.getName(), nextBundle);
        }
    }

    public static String getSource() {
        // source is set only by startPhoneBind, so this can run before any bind has started; an
        // empty value is returned as an empty string.
        if (StringUtil.isEmpty(source)) {
            source = "";
        }
        return source;
    }

    public static void runSecurityAction(final SecurityActionType.SecurityAction action, final AuthActionCallback callback) {
        ThreadPools.execute(new NeedAuthenticationCheckTask(action, callback));
    }

    public static String getSecurityToken() {
        // Reads the token cached by AuthResultTask, with an empty string as the fallback.
        return KVCacheManager.getInstance().getKVString("securityToken", "");
    }

    public static NamedIcon fetchCaptcha() {
        String params = new JSONObject().toString();
        String deviceInfo = DeviceOsInfo.osInfo;
        // The captcha request body is an empty JSON object.
        SdkResponse send = SdkHttpWorker.sendJson(null, "auth.getAegisCaptcha", params);
        BitmapDrawable bitmapDrawable;
        String captchaId;
        if (send.success) {
            JSONObject data = (JSONObject) send.data;
            String captchaImage = data.optString("captchaImage");
            captchaId = data.optString("captchaId");
            bitmapDrawable = null;
            try {
                // The image arrives as encoded text. Any decoding or drawable failure leaves
                // bitmapDrawable null, which makes the method return null below.
                bitmapDrawable = new BitmapDrawable(AccountGlobals.appContext.getResources(), new ByteArrayInputStream(ByteCodec.decode(captchaImage)));
            } catch (Base64DecodeException e) {
            } catch (Exception e2) {
            }
        } else {
            captchaId = null;
            bitmapDrawable = null;
        }
        // Null is returned unless both an image and a non-empty captchaId were obtained.
        if (bitmapDrawable == null || TextUtils.isEmpty(captchaId)) {
            return null;
        }
        return new NamedIcon(captchaId, bitmapDrawable);
    }

    public static void startOtherSecurityAction(final String source, SecurityCallback callback) {
        runSecurityAction(SecurityActionType.SecurityAction.OHTER_SECURITY_ACTION, new BindPhoneAction(source, callback));
    }
}
