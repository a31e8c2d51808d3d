/*
 * Prepares an image message for sending, and compresses the picture inside run on whichever thread
 * runs it. A url that is already on a server is accepted at once. Otherwise the local file is
 * compressed into a new image file, with ImageCompressor.MAX_WIDTH as the width argument. The
 * compressed copy is then uploaded along with its size and a thumbnail size, and
 * PictureUploadCallback completes the message. Missing image info or a failed compression rejects
 * it.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import java.io.File;

final class PictureUploadRunnable implements Runnable {
    final ChatMessage message;
    final Context context;
    final MessagePreprocessor.PreprocessCallback callback;

    PictureUploadRunnable(ChatMessage message,
                                 Context context,
                                 MessagePreprocessor.PreprocessCallback callback) {
        this.message = message;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        MessageContentParser.ImageInfo imageInfo =
                (MessageContentParser.ImageInfo) message.getMessageContentInfo();
        if (imageInfo != null) {
            Context context = this.context;
            ChatMessage chatMessage = message;
            MessagePreprocessor.PreprocessCallback callback = this.callback;
            if (AudioUploader.isRemoteUrl(imageInfo.url) && callback != null) {
                callback.onAccept(); // file already upload to server
            } else {
                Uri sourceUri = Uri.fromFile(new File(imageInfo.url));
                File output = ImageCompressor.createImageFile(context);
                // compressImage fills this with the compressed width and height; it is sent with
                // the upload and read again by PictureUploadCallback.
                int[] sizeHolder = new int[]{0, 0};
                String compressedImagePath = ImageCompressor.compressImage(context,
                        sourceUri, output, ImageCompressor.MAX_WIDTH, sizeHolder);
                // A null path means compression failed, so the message is rejected without
                // uploading.
                if (compressedImagePath == null) {
                    if (callback != null) {
                        callback.onReject();
                    }
                } else {
                    Uri compressedUri = Uri.fromFile(new File(compressedImagePath));
                    // The 125 dp thumbnail size is converted to pixels for this screen and sent as
                    // a string.
                    int thumbnailsSize = DisplayUtils.dpToPx(context, 125.0f);
                    // compressed picture width and height
                    new UploadImageRequest(new PictureUploadCallback(imageInfo, sizeHolder, chatMessage, compressedImagePath, callback))
                            .uploadImage(compressedUri, 3, sizeHolder[0], sizeHolder[1],
                                    String.valueOf(thumbnailsSize), "jpg"
                            );
                }
            }
        } else {
            Logger.error("upload file fail for can not unmarshaller picture info from chat message object");
            if (this.callback != null) {
                this.callback.onReject();
            }
        }
    }
}
