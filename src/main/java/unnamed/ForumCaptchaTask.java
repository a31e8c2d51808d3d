/*
 * Pool-thread job that fetches a forum captcha, building the URL from the host of
 * HostProviderFactory provider 1, the client captcha path and the key.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Remote obtain forum captcha code task
 */
final class ForumCaptchaTask implements Runnable {
    final String captchaKey;
    final CaptchaLoader.CaptchaCallback callback;

    ForumCaptchaTask(String captchaKey, CaptchaLoader.CaptchaCallback callback) {
        this.captchaKey = captchaKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        String host = HostProviderFactory.getProvider(1).getHost();
        String url = host + "/client/getCaptchaImage?captchaKey=" + captchaKey;

        // The same buffer goes to the download and its listener, so onComplete reads exactly this
        // request's bytes.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GzipHttpUtil.downloadToStream(url, baos, 3,
                new ForumCaptchaDownloadCallback(this, baos));
    }
}
