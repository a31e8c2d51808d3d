package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

final class ForumCaptchaDownloadCallback implements GzipHttpUtil.DownloadListener {
    final ForumCaptchaTask task;
    final ByteArrayOutputStream buffer;

    ForumCaptchaDownloadCallback(ForumCaptchaTask task, ByteArrayOutputStream buffer) {
        this.task = task;
        this.buffer = buffer;
    }

    @Override
    public void onProgress(long downloaded, long totalSize) {

    }

    @Override
    public void onError() {
        ThreadPools.postToMain(new ForumCaptchaFailRunnable(this));
    }

    @Override
    public void onComplete() {
        byte[] binary = buffer.toByteArray();
        // Fewer than 100 bytes is treated as an error body, not an image. This error is reported
        // on the main thread, like the other paths.
        if (binary.length < 100) {
            ThreadPools.postToMain(new ForumCaptchaFailRunnable(this));
        } else {
            // Decoding may yield null for unreadable bytes, and that null is still passed to
            // onLoaded.
            final Bitmap bitmap = BitmapFactory.decodeByteArray(binary, 0, binary.length);
            ThreadPools.postToMain(new ForumCaptchaSuccessRunnable(this, bitmap));
        }
    }
}
