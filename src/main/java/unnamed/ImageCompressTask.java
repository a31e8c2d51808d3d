/*
 * Compresses one image for the edit screen into the image cache directory and posts an
 * ImageCompressResultTask through ThreadPools.postToMain when a path comes back.
 */
package unnamed;

import android.net.Uri;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;

import java.io.File;

/**
 * 图片压缩任务
 */
public final class ImageCompressTask implements Runnable {
    /** Fragment类 */
    final ForumEditFragment fragment;

    /** 统一资源标识符 */
    final Uri uri;

    /** 创建压缩图片的任务 */
    public ImageCompressTask(ForumEditFragment forumeditfragment, Uri urishow) {
        fragment = forumeditfragment;
        uri = urishow;
    }

    /** 开始之后的动作，开始压缩图片 */
    @Override
    public final void run() {
        Logger.debug((new StringBuilder("start image compress in task: ")).append(uri.getPath()).toString(), new Object[0]);
        // This uses the application context, not the fragment's activity, so the compression never
        // reads the fragment's activity.
        File file = BitmapUtils.createImageCacheDir(BrivoViaClientApplication.getInstance());
        String s = BitmapUtils.saveCompressedUri(BrivoViaClientApplication.getInstance(), uri, file, BitmapUtils.screenSizeBucket);
        // A null path posts nothing, so the image gets no entry in the fragment's uri map and adds
        // nothing to the total.
        if (s != null) {
            Uri urishow = Uri.fromFile(new File(s));
            ThreadPools.postToMain(new ImageCompressResultTask(this, urishow));
        }
    }
}
