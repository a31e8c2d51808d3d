/*
 * Download listener for guild captchas that decodes the bytes gathered in the task's buffer and
 * posts a success or failure step to the main thread; progress is ignored, and a transport error
 * gives the same failure step as a short body.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

final class GuildCaptchaDownloadCallback implements GzipHttpUtil.DownloadListener {
    final GuildCaptchaTask task;
    final ByteArrayOutputStream buffer;

    GuildCaptchaDownloadCallback(GuildCaptchaTask task, ByteArrayOutputStream buffer) {
        this.task = task;
        this.buffer = buffer;
    }

    @Override
    public void onProgress(long downloaded, long totalSize) {

    }

    @Override
    public void onError() {
        ThreadPools.postToMain(new GuildCaptchaFailRunnable(this));
    }

    @Override
    public void onComplete() {
        byte[] binary = buffer.toByteArray();
        // Under 100 bytes counts as an error and is reported on the main thread, like the other paths.
        if (binary.length < 100) {
            ThreadPools.postToMain(new GuildCaptchaFailRunnable(this));
        } else {
            // An undecodable body yields a null bitmap, which is still posted as a success.
            final Bitmap bitmap = BitmapFactory.decodeByteArray(binary, 0, binary.length);
            ThreadPools.postToMain(new GuildCaptchaSuccessRunnable(this, bitmap));
        }
    }
}
