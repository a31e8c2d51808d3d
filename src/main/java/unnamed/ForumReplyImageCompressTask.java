/*
 * Compresses one picked reply image into the image cache directory and hands the compressed file
 * to ForumReplyImageResultTask through ThreadPools.postToMain. Nothing happens when the fragment
 * is not attached. A null path from saveCompressedUri posts no result, so that image gets no
 * compressed entry.
 */
package unnamed;

import android.net.Uri;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

import java.io.File;

/**
 * 一个简单的压缩帖子图片的任务
 */
public final class ForumReplyImageCompressTask implements Runnable {
    /** 论坛回复后所用的Fragment类 */
    final ForumReplyFragment fragment;

    /** 待压缩图片的统一资源标识符 */
    final Uri uri;

    /** 论坛的回复压缩类 */
    public ForumReplyImageCompressTask(ForumReplyFragment forumreplyfragment, Uri urishow) {
        fragment = forumreplyfragment;
        uri = urishow;
    }

    /** 压缩结果任务 */
    @Override
    public final void run() {
        // 如果当前状态，已经关联绑定了Activity 窗口活动
        if (fragment.isAdded()) {
            // 开始压缩
            Logger.debug((new StringBuilder("start image compress in task: ")).append(uri.getPath()).toString(), new Object[0]);
            // 构建压缩文件路径
            File file = BitmapUtils.createImageCacheDir(fragment.getActivity());
            // 把 uri表示的图片路径压缩到指定路径，并获取压缩文件地址
            String s = BitmapUtils.saveCompressedUri(fragment.getActivity(), uri, file, BitmapUtils.screenSizeBucket);
            // 如果压缩成功
            if (s != null) {
                // 把压缩后的路径转为 Uri 交给结果任务
                Uri urishow = Uri.fromFile(new File(s));
                // Passing this lets the result task read the fragment and the original uri, which
                // it uses as the map key.
                ThreadPools.postToMain(new ForumReplyImageResultTask(this, urishow));
            }
        }
    }
}
