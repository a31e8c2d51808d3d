/*
 * Records one finished reply-image compression. It maps the original uri to the compressed one in
 * the fragment, adds the compressed file's size to the running total and refreshes the shown
 * total.
 */
package unnamed;

import android.net.Uri;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

import java.io.File;

/**
 * 论坛回复后进行的图片压缩结果任务
 */
final class ForumReplyImageResultTask implements Runnable {
    /** 论坛回复图片压缩类 */
    final ForumReplyImageCompressTask task;

    /** 图片所在的路径编码 */
    final Uri uri;

    /** 论坛回复圈子图片压缩结果任务 */
    ForumReplyImageResultTask(ForumReplyImageCompressTask forumreplyimagecompresstask, Uri urishow) {
        task = forumreplyimagecompresstask;
        uri = urishow;
    }

    /** 图片大小压缩结果 */
    @Override
    public final void run() {
        Logger.debug((new StringBuilder("end image compress: ")).append(uri.getPath()).toString(), new Object[0]);
        // task.uri is the picked image and the key; this.uri is the compressed copy.
        ForumReplyFragment.getCompressedUris(task.fragment).put(task.uri, this.uri);
        // File.length returns 0 for a missing file, so in that case the total does not grow.
        ForumReplyFragment.addTotalSize(task.fragment, (new File(uri.getPath())).length());
        ForumReplyFragment.updateTotalSize(task.fragment, ForumReplyFragment.getTotalSize(task.fragment));
    }
}
