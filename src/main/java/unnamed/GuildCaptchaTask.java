/*
 * Pool-thread job that fetches a guild captcha: the URL is the host of HostProviderFactory
 * provider 2, the guild captcha path and the key, and the body goes into a buffer that
 * GuildCaptchaDownloadCallback reads when done.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * 异步获取验证码
 */
final class GuildCaptchaTask implements Runnable {
    final String captchaKey;
    final CaptchaLoader.CaptchaCallback callback;

    GuildCaptchaTask(String captchaKey, CaptchaLoader.CaptchaCallback callback) {
        this.captchaKey = captchaKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        String host = HostProviderFactory.getProvider(2).getHost();
        String url = host + "/guild/getCaptchaImage?captchaKey=" + captchaKey;

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();

        GzipHttpUtil.downloadToStream(url, baos, 3,
                new GuildCaptchaDownloadCallback(this, baos));
    }
}
