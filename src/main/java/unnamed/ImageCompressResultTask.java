/*
 * Finishes one edit-screen image compression. It maps the picked uri to the compressed file's uri,
 * adds that file's length to the fragment's total and refreshes the size label with that total.
 */
package unnamed;

import android.net.Uri;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;

import java.io.File;

/**
 * 用于保存压缩结果
 */
final class ImageCompressResultTask implements Runnable {
    /** 一个压缩的任务 */
    final ImageCompressTask task;

    /** 统一资源标识符 */
    final Uri uri;

    /** 保存压缩结果 */
    ImageCompressResultTask(ImageCompressTask imagecompresstask, Uri urishow) {
        task = imagecompresstask;
        uri = urishow;
    }

    /** 保存压缩图片的大小 */
    @Override
    public final void run() {
        Logger.debug((new StringBuilder("end image compress: ")).append(uri.getPath()).toString(), new Object[0]);
        // task.uri is the picked image and the key; uri here is the compressed copy.
        ForumEditFragment.getUriMap(task.fragment).put(task.uri, uri);
        ForumEditFragment.addTotalSize(task.fragment, (new File(uri.getPath())).length());
        ForumEditFragment.refreshSizeLabel(task.fragment, ForumEditFragment.getTotalSize(task.fragment));
    }
}
