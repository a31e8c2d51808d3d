/*
 * Starts captcha downloads through ThreadPools: each entry point wraps the key and callback in a
 * forum or guild task, and those tasks post the outcome to the CaptchaCallback on the main thread.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * CaptchaLoader loads the captcha image from the backend
 */
public final class CaptchaLoader {

    public static void loadForumCaptcha(String captchaKey, CaptchaCallback callback) {
        ThreadPools.execute(new ForumCaptchaTask(captchaKey, callback));
    }

    public static void loadGuildCaptcha(String captchaKey, CaptchaCallback callback) {
        ThreadPools.execute(new GuildCaptchaTask(captchaKey, callback));
    }

    public interface CaptchaCallback {
        void onError(Exception e);

        void onLoaded(String captchaKey, Bitmap captchaImage);
    }
}
