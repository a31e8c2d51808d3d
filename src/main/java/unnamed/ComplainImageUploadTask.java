/*
 * Turns a list of image Uris into uploaded URLs and then files the complaint through
 * ComplainFragment. run() starts one asynchronous upload per local image, each with a
 * ComplainImageUploadCallback that shares urlList and the latch. It then waits until every entry
 * of the list has counted the latch down once. The fragment's uploading flag carries errors: a
 * callback sets it, and run() reads and resets it after the wait.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.complain.ComplainFragment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import jiuyou.gx.R;

import org.json.JSONArray;

/**
 * 上传图片，并阻塞等待回调
 */
public final class ComplainImageUploadTask implements Runnable {
    final ComplainFragment fragment;
    /**
     * A raw List; every non-null element must be a Uri, or the cast in run() throws.
     */
    final List imageUris;

    public ComplainImageUploadTask(ComplainFragment fragment, List imageUris) {
        this.fragment = fragment;
        this.imageUris = imageUris;
    }

    /**
     * Blocks the calling thread until every image is resolved, so it must not run on the UI
     * thread.
     */
    @Override
    public final void run() {
        // 等待所有图片处理完成的计数器
        CountDownLatch latch = new CountDownLatch(this.imageUris.size());
        // One slot per list entry, so slot i of urlList belongs to entry i of imageUris.
        final String[] urlList = new String[this.imageUris.size()];
        for (int i = 0; i < this.imageUris.size(); i++) {
            Uri uri = (Uri) this.imageUris.get(i);
            if (uri != null) {
                // 上传图片并回调
                if (uri.toString().startsWith("http")) {
                    // Images that are already remote are kept as they are and count down at once,
                    // with no upload.
                    urlList[i] = uri.toString();
                    latch.countDown();
                } else {
                    final int index = i;
                    // 压缩图片
                   File cacheDir = BitmapUtils.createImageCacheDir(BrivoViaClientApplication.getInstance());
                    // Passed to compressImage and then sent as width and height; both stay 0
                    // unless something writes them.
                    final int[] imageSize = {0, 0};
                    String resultPath = ImageCompressor.compressImage(BrivoViaClientApplication.getInstance(),
                            uri, cacheDir, ImageCompressor.MAX_WIDTH, imageSize);
                    // Falls back to the original image when compression returns no path.
                    Uri tempUri = !TextUtils.isEmpty(resultPath)
                            ? Uri.parse("file://" + resultPath) : uri;
                    UploadImageRequest request = new UploadImageRequest(new ComplainImageUploadCallback(this, urlList, index, latch));
                    // The callback writes into urlList at this index, so results keep the order of
                    // the input.
                    request.uploadImage(tempUri, 6, imageSize[0], imageSize[1], "120", "jpg");
                }
            } else {
                // A null entry still counts down, so the latch, sized to the whole list, can reach
                // zero. For example, entries of null, an http link and a local file count down
                // twice in this loop and once in a callback.
                latch.countDown();
            }
        }

        // Any exception in this block, including an interrupt of the wait, ends run() with no
        // toast and no submit.
        try {
            latch.await();
            // The callback sets the uploading flag only on error, so here a set flag means at
            // least one upload failed.
            if (ComplainFragment.isUploading(this.fragment)) {
                ComplainFragment.setUploading(this.fragment, false);
                this.fragment.dismissLoading();
                ToastUtil.showToast(R.string.guild_ipload_img_fail);
                return;
            }

            JSONArray array = new JSONArray();
            for (String url : urlList) {
                // A failed slot is null, but this loop only runs when no upload failed; a slot for a
                // null entry stays null and is skipped.
                if (url != null) {
                    array.put(url.toString());
                }
            }
            ComplainFragment.setUploadedUrls(this.fragment, array);
            ComplainFragment.submitReport(this.fragment);
        } catch (Exception e) {
        }
    }
}
