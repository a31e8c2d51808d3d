/*
 * Holds the fields of one send-SMS-code request and turns them into the JSON body on toJson.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Body of "account.sendSmsCodeForBindingSecurityMoible": the phone, the bind page's security token (callers
 * pass it as the source), whether it is a resend, and the captcha with its token when both are set.
 */
final class SmsCodeRequest implements JsonProvider {
    String phone;
    String source;
    boolean resend;
    String captcha;
    String captchaToken;

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        ToastUtil.put(json, "mobile", phone);
        ToastUtil.put(json, "securityToken", source);
        // resend goes out as the number 1 or 0, not as a JSON boolean.
        ToastUtil.put(json, "resend", resend ? 1 : 0);
        // With captcha null, neither captcha key is written.
        if (captcha != null) {
            ToastUtil.put(json, "captcha", captcha);
            ToastUtil.put(json, "captchaToken", captchaToken);
        }
        return json;
    }
}
