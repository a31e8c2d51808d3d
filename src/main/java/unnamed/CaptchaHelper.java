/*
 * Loads a graphic captcha and also reports its token. refreshCaptcha runs CaptchaFetchRunnable on
 * a worker thread. That runnable passes the token to the callback, clears the refreshing flag and
 * posts the image update. Clicks on the refresh label or image refresh only while the flag is
 * false.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import jiuyou.gx.R;

/**
 * 图形验证码装载器
 */
public final class CaptchaHelper {
    //登录类型
    private LoginType type;
    //相关元素
    private View root;
    EditText captchaInput;
    TextView refreshView;
    ImageView captchaImage;

    //是否正在刷新
    boolean refreshing = false;

    /**
     * Receives each fetched token, which is empty when the fetch fails. The field may be null, and
     * the fetch runnable checks for that.
     */
    InputCallback callback;

    public CaptchaHelper(View root, LoginType type, InputCallback callback) {
        this.type = type;
        this.root = root;
        this.callback = callback;
        // The three views are looked up under root, and the listener calls below need them to
        // exist.
        captchaInput = (EditText) this.root.findViewById(R.id.account_captcha_edittext);
        refreshView = (TextView) this.root.findViewById(R.id.account_captcha_textview);
        captchaImage = (ImageView) this.root.findViewById(R.id.account_captcha_imageview);

        final CaptchaRefreshClickListener onClick = new CaptchaRefreshClickListener();
        refreshView.setOnClickListener(onClick);
        captchaImage.setOnClickListener(onClick);
    }

    /**
     * 图形验证码刷新类
     */
    final class CaptchaRefreshClickListener implements View.OnClickListener {
        public CaptchaRefreshClickListener() {
        }

        @Override
        public final void onClick(final View tv) {
            //非正在刷新状态则刷新
            if (!refreshing) {
                refreshCaptcha();
            }
        }
    }

    /**
     * 刷新图形验证码
     */
    public final void refreshCaptcha() {
        LogUtil.debug("AccountCaptchaGarnisher", "refreshCaptcha", "refresh captcha");
        if (root != null) {
            // The fetch and the callback run on a worker. Only the delayed image update is posted
            // back through ThreadPools.
            ThreadPools.execute(new CaptchaFetchRunnable(this));
        }
    }

}
