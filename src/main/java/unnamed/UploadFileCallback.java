package unnamed;

import android.content.Context;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.io.File;

/**
 * Puts the uploaded voice file's URL into the message and moves the recorded file to the voice
 * cache name of that URL, so playing it needs no download; then the message may be sent.
 */
final class UploadFileCallback implements UploadImageRequest.UploadCallback {
    final MessageContentParser.AudioContentInfo content;
    final ChatMessage message;
    final Context context;
    final File file;
    final MessagePreprocessor.PreprocessCallback callback;

    UploadFileCallback(MessageContentParser.AudioContentInfo content, ChatMessage message, Context context, File file,
                       MessagePreprocessor.PreprocessCallback callback) {
        this.content = content;
        this.message = message;
        this.context = context;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void onUploadSuccess(UploadResult result) {
        if (result == null) {
            Logger.error("UploadResult on call UploadFileRequest success is null!!! ");
            if (callback != null) {
                callback.onReject();
            }
            return;
        }
        content.url = result.url;
        message.updateMessageContentInfo(content);
        if (!file.renameTo(new File(VoiceFiles.getVoiceFilePath(context, result.url)))) {
            Logger.warn("Voice file not moved to the cache: " + file);
        }
        if (callback != null) {
            callback.onAccept();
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
