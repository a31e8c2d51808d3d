/*
 * Loads a graphic captcha for a given account and login type into a view group holding an input, a
 * refresh label and an image. show makes the group visible, starts a refresh and schedules a
 * keyboard task after 200 ms. refresh sets the refreshing flag, posts the spinning placeholder to
 * the main thread and runs the load on a worker. The load runnable clears the flag and posts the
 * result one second later. Clicks on the label or image start a refresh only while no refresh is
 * in progress.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.util.Locale;
import java.util.Timer;

import jiuyou.gx.R;

import org.json.JSONObject;

/**
 * 图形验证码装载器
 */
public final class CaptchaGarnisher {
    //登录类型
    private LoginType type;
    //相关元素
    private View root;
    /**
     * These views are package-visible so that the loading and result runnables can update them.
     */
    EditText captchaInput;
    TextView refreshView;
    ImageView captchaImage;
    //帐号
    private String account;
    //是否正在刷新
    boolean refreshing = false;

    public CaptchaGarnisher(View root, String account, LoginType type) {
        this.type = type;
        this.account = account;
        this.root = root;
        captchaInput = (EditText) this.root.findViewById(R.id.account_captcha_edittext);
        refreshView = (TextView) this.root.findViewById(R.id.account_captcha_textview);
        captchaImage = (ImageView) this.root.findViewById(R.id.account_captcha_imageview);

        // One listener is shared by both views, and it keeps its own reference to the account
        // given here.
        CaptchaLoadClickListener onClick = new CaptchaLoadClickListener(account);
        refreshView.setOnClickListener(onClick);
        captchaImage.setOnClickListener(onClick);
    }

    /**
     * 显示验证码
     */
    public final void show() {
        root.setVisibility(View.VISIBLE);
        refresh(this.account);
        captchaInput.requestFocus();
        // A new Timer is created per call. Its task runs on the timer's own thread 200 ms later,
        // after focus has been requested.
        Timer timer = new Timer();
        CaptchaToggleKeyboardTask showKeyboardTask = new CaptchaToggleKeyboardTask();
        timer.schedule(showKeyboardTask, 200);
    }

    /**
     * 图形验证码刷新类
     */
    final class CaptchaLoadClickListener implements View.OnClickListener {
        private String account;

        public CaptchaLoadClickListener(final String account) {
            this.account = account;
        }

        @Override
        public final void onClick(final View tv) {
            //非正在刷新状态则刷新
            if (!refreshing) {
                // The flag prevents overlapping loads. It is set in refresh and cleared by the
                // load runnable before the result is shown.
                refresh(account);
            }
        }
    }

    /**
     * 刷新图形验证码
     */
    public final void refresh(final String account) {
        LogUtil.debug("AccountCaptchaGarnisher", "refreshCaptcha", "refresh captcha");
        if (root != null) {
            // The flag is set before either runnable is queued, so a click arriving meanwhile is
            // ignored.
            refreshing = true;
            ThreadPools.postToMain(new CaptchaRefreshingRunnable(this));
            ThreadPools.execute(new CaptchaLoadRunnable(this, account));
        }
    }

    /**
     * 加载图形验证码
     */
    public final synchronized Drawable loadCaptcha(final String account) {
        LogUtil.debug("AccountCaptchaGarnisher", "getCaptcha", "get Captcha");
        // Because the method is synchronized, concurrent loads on one instance run one at a time.
        Drawable captcha = null;
        if (root != null) {
            // The login type's enum name is lower-cased and sent as the action type, e.g.
            // SmsCodeLogin becomes smscodelogin.
            captcha = fetchCaptchaImage(account, type.name().toLowerCase(Locale.US));
        }
        return captcha;
    }

    /**
     * 请求图形验证码图片
     *
     * @param username   用户名
     * @param actionType 登录类型
     * @return 验证码图片，失败时为null
     */
    @TargetApi(5)
    private static Drawable fetchCaptchaImage(final String username, final String actionType) {
        Drawable result = null;
        // Builds the JSON body with userName and actionType. If adding a field fails, only a
        // warning is logged and the partial body is still sent.
        JSONObject param = new JSONObject();
        try {
            param.put("userName", username);
            param.put("actionType", actionType);
            if (StringUtil.isNotBlank(null)) {
                param.put("sizeType", null);
            }
        } catch (Exception e) {
            LogUtil.warn("AccountCaptchaGarnisher", "toJsonObject", "");
        }

        String imBaseParam = param.toString();
        String extraInfo = DeviceOsInfo.extraInfo;

        // Runs on the calling thread, which for refresh is the worker started by
        // CaptchaLoadRunnable.
        SdkResponse response = SdkHttpWorker.sendJson(null, "auth.getCaptcha", imBaseParam);
        if (response.success) {
            JSONObject json = (JSONObject) response.data;
            // The image arrives as text under img and is decoded to bytes and then to a bitmap.
            // Any decode failure leaves the result null.
            String base64 = json.optString("img");
            try {
                byte[] temp = ByteCodec.decode(base64);
                ByteArrayInputStream bis = new ByteArrayInputStream(temp);
                result = new BitmapDrawable(AccountGlobals.appContext.getResources(), bis);
            } catch (RequestException ignored) {
            } catch (Exception e) {
            }
        }
        return result;
    }

}
