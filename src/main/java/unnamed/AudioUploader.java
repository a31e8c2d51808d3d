/*
 * Prepares a voice message for sending by reading the audio info from the chat message. A url that
 * already points at an http(s) location is accepted at once through the preprocess callback.
 * Otherwise the local file is uploaded, and UploadFileCallback reports the outcome to the same
 * callback.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import java.io.File;

/**
 * 发送语音时上传
 */
public final class AudioUploader {

    public static void uploadAudio(Context context,
                                   ChatMessage chatMessage,
                                   MessagePreprocessor.PreprocessCallback callback) {
        MessageContentParser.AudioContentInfo audioInfo = (MessageContentParser.AudioContentInfo)
                chatMessage.getMessageContentInfo();
        if (audioInfo != null) {
            if (isRemoteUrl(audioInfo.url) && callback != null) {
                callback.onAccept(); // file already upload to server
            } else {
                File file = new File(audioInfo.url);
                Uri uri = Uri.fromFile(file);
                UploadImageRequest request = new UploadImageRequest(new UploadFileCallback(audioInfo, chatMessage, context, file, callback));
                request.uploadImage(uri, 7);
            }
        } else {
            // Reached when the message has no audio info; the message is rejected without any
            // upload.
            Logger.error("upload file fail for can not unmarshaller audio info from chat message object");
            if (callback != null) {
                callback.onReject();
            }
        }
    }

    static boolean isRemoteUrl(String uri) {
        return uri != null && (uri.startsWith("http") || uri.startsWith("https"));
    }
}
