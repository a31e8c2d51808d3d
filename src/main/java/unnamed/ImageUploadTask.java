/*
 * Uploads the editor's images and submits them as a JSON array of URLs. Each uri fills one slot of
 * a url array: null stays empty, http URLs pass through unchanged, and local images are compressed
 * and uploaded. A latch sized to the list lets run() wait until every slot is settled. If any
 * upload failed, loading is dismissed with a failure toast; otherwise the non-null URLs are
 * submitted.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

import java.io.File;
import java.lang.reflect.Array;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import jiuyou.gx.R;

import org.json.JSONArray;

public final class ImageUploadTask implements Runnable {

    final ModuleEditFragment fragment;
    final List uris;

    public ImageUploadTask(ModuleEditFragment fragment, List list) {
        this.fragment = fragment;
        this.uris = list;
    }

    @Override
    public final void run() {
        // Every path in the loop counts down exactly once per uri, either directly or through the
        // upload callback. With an empty list the latch starts at 0, so await returns at once and
        // "[]" is submitted.
        CountDownLatch latch = new CountDownLatch(this.uris.size());
        String[] urls = new String[this.uris.size()];
        // Remote images are kept as they are; local ones are compressed and uploaded
        for (int index = 0; index < this.uris.size(); index++) {
            Uri uri = (Uri) this.uris.get(index);
            if (uri == null) {
                latch.countDown();
            } else if (uri.toString().startsWith("http")) {
                urls[index] = uri.toString();
                latch.countDown();
            } else {
                // If compression yields an empty path, the original uri is uploaded as is.
                File file = BitmapUtils.createImageCacheDir(BrivoViaClientApplication.getInstance());
                String path = BitmapUtils.saveCompressedUri(BrivoViaClientApplication.getInstance(), uri, file, BitmapUtils.screenSizeBucket);
                Uri uri1;
                if (!TextUtils.isEmpty(path)) {
                    uri1 = Uri.parse("file://" + path);
                } else {
                    uri1 = uri;
                }
                new UploadImageRequest(new ImageUploadCallback(this, urls, index, latch)).uploadImage(uri1, 6, 200, 200, "120", "jpg");
            }
        }
        try {
            // Blocks the calling thread until all uploads have reported back.
            latch.await();
            if (ModuleEditFragment.isImagesChanged(this.fragment)) {
                // The failure flag is reset here so the next attempt starts clean.
                ModuleEditFragment.setImagesChanged(this.fragment, false);
                this.fragment.dismissLoading();
                ToastUtil.showToast(R.string.guild_ipload_img_fail);
            } else {
                JSONArray array = new JSONArray();
                int length = Array.getLength(urls);
                for (int i = 0; i < length; i++) {
                    if (Array.get(urls, i) != null) {
                        array.put(Array.get(urls, i).toString());
                    }
                }
                ModuleEditFragment.requestSubmit(this.fragment, array.toString());
            }
        } catch (Exception e) {
        }
    }
}
