/*
 * Finishes an image upload started by PictureUploadRunnable. On success it writes the server url,
 * the thumbnail url and the compressed size into the image info and stores that info back in the
 * message. It then hands the cache rename to a pool thread through UploadCompleteRunnable, which
 * accepts or rejects the message. On error it logs and rejects.
 */
package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

final class PictureUploadCallback implements UploadImageRequest.UploadCallback {
    final MessageContentParser.ImageInfo content;
    /**
     * Two-element array that ImageCompressor filled with the compressed width and height, read as
     * [0] and [1].
     */
    final int[] thumbSize;
    final ChatMessage message;
    final String localPath;
    final MessagePreprocessor.PreprocessCallback callback;

    PictureUploadCallback(MessageContentParser.ImageInfo content, int[] sizeHolder, ChatMessage message,
                                 String compressedImagePath,
                                 MessagePreprocessor.PreprocessCallback callback) {
        this.content = content;
        this.thumbSize = sizeHolder;
        this.message = message;
        this.localPath = compressedImagePath;
        this.callback = callback;
    }

    @Override
    public final void onUploadSuccess(UploadResult result) {
        if (result == null) {
            Logger.error("UploadResult on call UploadFileRequest success is null!!! ");
            if (callback != null) {
                callback.onAccept();
            }
        } else {
            content.url = result.url;
            content.thumbnailUrl = result.thumbnailsUrl;
            content.width = thumbSize[0];
            content.height = thumbSize[1];
            // The message is updated before the callback fires, so whoever accepts it sees the
            // remote urls and size.
            message.updateMessageContentInfo(content);
            String url = result.url;
            String path = localPath;
            MessagePreprocessor.PreprocessCallback callback = this.callback;
            // The cache rename and the final accept or reject run on ThreadPools, not on the
            // thread that delivered the upload result.
            ThreadPools.execute(new UploadCompleteRunnable(url, path, callback));
        }
    }

    @Override
    public final void onUploadError(RequestResult result) {
        Logger.error("error in call UploadFileRequest: " + result.msg);
        if (callback != null) {
            callback.onReject();
        }
    }
}
