/*
 * Previews incoming chat messages for one conversation, one at a time, in a small popup beside a
 * floating window. onSent filters each message and passes it to enqueueOrShow, which shows it at
 * once or puts it on a queue. Both the main-looper handler's message 1 and the voice callbacks end
 * in onPlayComplete, which shows the next queued message or hides the popup. A text message stays
 * up for a fixed time, while a voice message holds the popup through waitingVoice until its
 * download and playback end. The enabled flag, set by resume and cleared by stop, gates both
 * intake and queue draining, and several settings are re-read from shared preferences each time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public final class FloatMessagePreviewHelper implements AckListener, FloatHelloListener {
    public Context context;
    private FloatDialogHost attachWindow;
    public SharedPreferences prefs;
    /**
     * Incoming messages are dropped if the callback hub was active within this many milliseconds
     * (10 s).
     */
    private final long previewCooldown = 10 * 1000;
    /**
     * Messages whose timestamp is more than 60 s old are not previewed.
     */
    private final long maxMessageAge = 60 * 1000;
    private final String lastShowPreviewTimeKey = "lastShowPreviewTime";
    private final String showPreviewTimeCountKey = "showPreviewTimeCount";
    private final int maxPreviewTimes = 3;
    private MessagePopupView popupView;
    /**
     * bizType and targetId select the one conversation whose messages are previewed; onSent
     * requires both to match.
     */
    public int bizType = 0;
    public long targetId;
    /**
     * Messages waiting for display; onPlayComplete takes one per call.
     */
    private Queue<MessageInfo> messageQueue;
    /**
     * Time the popup was last shown, used to enforce a 500 ms minimum before a new message
     * replaces it.
     */
    private long lastPreviewTime;
    /**
     * Set once a popup has been shown; while true, enqueueOrShow does not take its
     * immediate-display branch.
     */
    private boolean previewing;
    /**
     * True while a voice message is downloading or playing; each voice callback checks and clears
     * it, so only one of them advances the queue.
     */
    public boolean waitingVoice;
    public boolean enabled;
    private MessageContentParser messageParser;
    public CachingVoicePlayController audioPlayer;
    AudioPlayer.PlayListener playerCallback;
    /**
     * Main-looper handler whose message 1 means that the current preview time is up.
     */
    public MessageHandler handler;

    public FloatMessagePreviewHelper(Context context, FloatDialogHost attachWindow) {
        this.messageQueue = new LinkedList<>();
        this.lastPreviewTime = 0;
        this.previewing = false;
        this.waitingVoice = false;
        this.enabled = false;
        this.messageParser = new MessageContentParser();
        this.playerCallback = new PreviewCallback();
        this.handler = new MessageHandler();
        // The arguments are checked after the field initialisers run; a null throws
        // IllegalArgumentException before the audio controller or prefs are created.
        if (attachWindow == null) {
            throw new IllegalArgumentException("Argument 'attachWindow' is null!");
        } else if (context == null) {
            throw new IllegalArgumentException("Argument 'context' is null!");
        } else {
            this.attachWindow = attachWindow;
            this.context = context;
            this.audioPlayer = new CachingVoicePlayController(this.context);
            this.prefs = AccountPreferences.getAccountPreferences(this.context);
        }
    }

    /**
     * Shows an arbitrary text through the normal queue. manualPreview hides the close button and
     * lets the queue drain while disabled, and forceShow bypasses the new-message-preview setting;
     * both are cleared once a popup is actually shown.
     */
    public final void showCustomPreview(String content) {
        this.manualPreview = true;
        this.forceShow = true;
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setContent(content);
        messageInfo.setContentType(4);
        // The task is posted rather than run directly, so enqueueOrShow runs on the main thread.
        this.handler.post(new PreviewTask(this, messageInfo));
    }

    public boolean manualPreview;
    public boolean chatState;
    public boolean forceShow;
    public boolean newMsgPreview;
    public boolean voiceAutoPlay;

    /**
     * Reloads the three preview settings, each defaulting to true. On the first call after
     * construction or stop, it enables previews and calls onPlayComplete, which shows a queued
     * message if there is one or hides the popup.
     */
    public final void resume() {
        Logger.debug("FloatMessagePreviewHelper resume()  isPreviewEnable " + this.enabled);
        this.voiceAutoPlay = this.context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS).getBoolean("shared_prefs_voice_auto_play", true);
        this.newMsgPreview = this.context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS).getBoolean("shared_prefs_new_msg_preview", true);
        this.chatState = this.context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS).getBoolean("shared_prefs_chat_state", true);

        if (!this.enabled) {
            this.enabled = true;
            this.onPlayComplete();
        }
    }

    /**
     * Disables previews, drops queued messages and the pending timer, and discards the popup so
     * the next show builds a new one.
     */
    public final void stop() {
        Logger.debug("FloatMessagePreviewHelper stop() isPreviewEnable  " + this.enabled);
        this.enabled = false;
        this.messageQueue.clear();
        this.handler.removeMessages(1);
        if (this.popupView != null) {
            this.popupView.dismissPopup();
            this.popupView = null;
        }
        ImManager.SingletonHolder.getInstance().removeMessageListener(new int[] { ChatConstants.ChatType.SingleChat.value, ChatConstants.ChatType.GroupChat.value }, this);

    }

    /**
     * A message is previewed only if it is for this conversation, comes from another user, is not
     * content type 5 or 7, arrives more than 10 s after the hub's last activity and is at most 60
     * s old. Example: a message stamped 70 s ago fails the age check and is dropped.
     */
    @Override
    public final void onSent(MessageInfo info) {
        if (!this.enabled) {
            return;
        }
        if (info != null && info.getBizType() == this.bizType && info.getTargetId() == this.targetId) {
            long uid = info.getUid();
            AccountState.getInstance().getAccountInfo();
            if (uid == UserSession.getUcid()) {
                return;
            }

            int contentType = info.getContentType();
            if (contentType == 5 || contentType == 7) {
                return;
            }
            if (System.currentTimeMillis() - ImManager.SingletonHolder.getInstance().callbackHub.lastActiveTime <= previewCooldown) {
                return;
            }
            if (System.currentTimeMillis() - info.getTimestamp() > maxMessageAge) {
                return;
            }

            enqueueOrShow(info);
        }
    }

    @Override
    public final void onTimeout(MessageInfo info) {
    }

    /**
     * Chooses between showing a message now and queueing it, keeping arrival order and a 500 ms
     * minimum display time.
     */
    void enqueueOrShow(MessageInfo msg) {
        boolean queueEmpty = messageQueue.isEmpty();
        // When nothing is previewing, no voice is pending and the queue is empty, the message is
        // shown immediately.
        if (!this.previewing
                && !this.waitingVoice
                && queueEmpty) {
            // 没有正在预览中的消息
            Logger.trace("Message preview, new message: %s", msg);
            this.showMessage(msg);
        } else if (queueEmpty && !this.waitingVoice) {
            // 正在预览消息，队列中没有消息
            long delta = System.currentTimeMillis() - this.lastPreviewTime;
            // Example: a preview shown 200 ms ago gives delta 200, so the new message is queued
            // and the timer is reset to fire in 300 ms; a preview shown 800 ms ago is replaced at
            // once.
            if (delta > 500) {
                Logger.trace("Message preview, intercepts current preview: %s", msg);
                // 当前预览已超过最短时长，立即切换到新消息的预览
                this.showMessage(msg);
            } else {
                Logger.trace("Message enqueue, intercepts after min preview duration: %s", msg);
                // 当前预览时长过短，将消息加入队列，等待切换
                this.messageQueue.offer(msg);
                // Any earlier timer is removed so that only this shortened one fires
                // onPlayComplete.
                this.handler.removeMessages(1);
                this.handler.sendEmptyMessageDelayed(1, 500 - delta);
            }
        } else {
            // 队列中已经有消息在等待，或正在等待语音
            Logger.trace("Message enqueue, and wait: %s", msg);
            // Behind an existing queue or a pending voice, the message just waits until the
            // running timer or a voice callback pops it.
            this.messageQueue.offer(msg);
        }
    }

    private void showMessage(MessageInfo msg) {
        Context context = this.context;
        long duration = 0;
        // Content type 2 is handled as voice; every other type is shown as text with a timer.
        switch (msg.getContentType()) {
            case 2:
                MessageContentParser.AudioContentInfo audioInfo = parseVoiceInfo(msg);
                boolean isPlayVoiceContent = false;
                if (audioInfo != null) {
                    // Re-read here so that a change made in another process is seen;
                    // MODE_MULTI_PROCESS reloads the file when it has changed.
                    this.chatState = context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS).getBoolean("shared_prefs_chat_state", true);
                    if (this.voiceAutoPlay && this.chatState) {
                        isPlayVoiceContent = true;
                        int msgIndex = msg.getIndex();
                        String audioUrl = audioInfo.url;
                        int audioDuration = audioInfo.duration;
                        VoiceMessage voice = VoiceMessageFactory.create(context, msgIndex, audioUrl, audioDuration);
                        // The download runs first; VoiceDownloadCallback then starts playback or
                        // advances the queue.
                        CachingVoicePlayController.downloadIfNeeded(voice, new VoiceDownloadCallback(voice.path));
                        this.waitingVoice = true;
                        // An incoming message not yet flagged gets custom flag 1 and is written
                        // back through ImManager; own messages and flagged ones are left alone.
                        if (!msg.isOwner()
                                && !msg.hasCustomFlag(1)) {
                            msg.addCustomFlag(1);
                            ImManager.SingletonHolder.getInstance().setMessageInfo(msg);
                        }
                        // duration stays 0 unless auto-play started, which sends the check below
                        // to onPlayComplete.
                        duration = audioInfo.duration;
                    }
                }

                // When no playback starts, onPlayComplete runs before this message's popup is
                // shown, and showPopup then gets 0, so no timer is set for it.
                if (audioInfo == null || !isPlayVoiceContent || duration <= 0) {
                    // 无法解析音频，或音频时长无效，直接进入下一条消息的预览
                    this.onPlayComplete();
                }
                this.showPopup(msg, 0);
                break;
            default:
                // 非语音消息
                long previewDuration = this.messageQueue.isEmpty() ? 3000 : 500;
                this.showPopup(msg, previewDuration);
                break;
        }
    }

    /**
     * Builds the summary, shows it if the host window and settings allow, and arms the timer. It
     * returns false only for an empty summary, after calling onPlayComplete.
     */
    private boolean showPopup(MessageInfo msg, long previewDuration) {
        boolean showPreview = false;
        CharSequence summary = MessageSummary.getSummaryText(this.context, msg.getContentType(), msg.getContent());
        if (!TextUtils.isEmpty(summary)) {
            // The host window must be visible and have a window token, new-message previews or
            // forceShow must be on, and chatState must also be true.
            if (this.attachWindow.visibility != FloatDialogHost.VISIBILITY_VISIBLE) {
                Logger.warn("the attached window is not visible, abort show message preview");
            } else {
                this.chatState = this.context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS).getBoolean("shared_prefs_chat_state", true);
                if (this.attachWindow.getWindowToken() != null
                        && (this.newMsgPreview || this.forceShow)
                        && this.chatState) {
                    if (this.popupView == null) {
                        this.popupView = new MessagePopupView(this.context);
                    }
                    // Summaries longer than 13 characters are cut: a 20-character summary becomes
                    // its first 13 characters followed by "...".
                    String showSummary = summary.length() > 13 ? summary.toString().substring(0, 13) + "..." : summary.toString();
                    if (this.manualPreview) {
                        this.popupView.showClose = false;
                    } else {
                        this.popupView.showClose = true;
                    }
                    // Both one-shot flags are consumed only when a popup really appears.
                    this.forceShow = false;
                    this.manualPreview = false;
                    this.popupView.text = showSummary;
                    this.popupView.showAroundView(this.attachWindow);
                    this.previewing = true;
                    this.lastPreviewTime = System.currentTimeMillis();
                }
            }
            // Set for any non-empty summary, even when the checks above kept the popup hidden, so
            // the timer still runs and the queue keeps moving.
            showPreview = true;
        }
        if (showPreview) {
            // 可以进行预览
            if (previewDuration > 0) {
                this.handler.removeMessages(1);
                this.handler.sendEmptyMessageDelayed(1, previewDuration);
            }
            Logger.debug("preview message: %s, queue's size=%d, delay=%d", msg.getContent(), this.messageQueue.size(), previewDuration);
            return true;
        } else {
            // 没有可预览的内容，立即触发当前消息预览结束并消费下一条
            this.onPlayComplete();
            return false;
        }
    }

    /**
     * Advances the preview: when enabled or in a manual preview it pops and shows the next queued
     * message; otherwise, or when the queue is empty, it hides the popup. It is called by the
     * timer, the voice callbacks, resume and the empty-summary path.
     */
    void onPlayComplete() {
        if (this.enabled || this.manualPreview) {
            MessageInfo nextMessage = this.messageQueue.poll();
            if (nextMessage != null) {
                Logger.trace("Pop message: %s", nextMessage);
                this.showMessage(nextMessage);
                return;
            }
        }

        Logger.trace("No message to pop now, dismiss popip", new Object[0]);
        this.dismiss();
    }

    /**
     * Returns null when the content is not valid JSON, and showMessage treats that as unplayable.
     */
    private static MessageContentParser.AudioContentInfo parseVoiceInfo(MessageInfo msg) {
        MessageContentParser.AudioContentInfo audioInfo = null;

        try {
            audioInfo = MessageContentParser.parseAudio(new JSONObject(msg.getContent()));
        } catch (JSONException ignored) {
        }

        return audioInfo;
    }

    /**
     * Hides the popup but keeps the view for reuse; only stop discards it.
     */
    public final void dismiss() {
        if (this.popupView != null) {
            this.popupView.dismissPopup();
        }
    }

    /**
     * Continues a voice preview after its download; the voiceUrl field holds the voice message's
     * path.
     */
    final class VoiceDownloadCallback implements Downloads.DownloadCallback {
        final String voiceUrl;

        VoiceDownloadCallback(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }

        @Override
        public final void onSuccess() {
            Logger.trace("voice download complete: " + this.voiceUrl, new Object[0]);
            // If stop ran during the download, the pending voice is dropped and the popup hidden
            // instead of playing.
            if (!FloatMessagePreviewHelper.this.enabled) {
                if (FloatMessagePreviewHelper.this.waitingVoice) {
                    FloatMessagePreviewHelper.this.waitingVoice = false;
                    FloatMessagePreviewHelper.this.dismiss();
                }
            } else {
                String audioUri = this.voiceUrl;
                // Kept true through playback so that the player callbacks advance the queue.
                FloatMessagePreviewHelper.this.waitingVoice = true;
                AudioPlayer player = AudioPlayer.getInstance(FloatMessagePreviewHelper.this.context);
                // playerCallback is the single PreviewCallback created in the constructor.
                player.addListener(FloatMessagePreviewHelper.this.playerCallback);

                // 耳机没有插入时切换音频流类型
                if (!HeadsetPlugMonitor.isHeadsetPlugged()) {
                    player.streamType = 5;
                }
                player.play(-1, audioUri);
            }
        }

        /**
         * A failed download skips the voice and moves to the next message, but only if
         * waitingVoice has not already been cleared.
         */
        @Override
        public final void onFailure() {
            Logger.trace("voice download error: " + this.voiceUrl, new Object[0]);
            if (FloatMessagePreviewHelper.this.waitingVoice) {
                FloatMessagePreviewHelper.this.waitingVoice = false;
                FloatMessagePreviewHelper.this.onPlayComplete();
            }
        }
    }

    /**
     * Because each method checks waitingVoice, whichever callback comes first advances the queue
     * and later ones are ignored; onPlayStarted does nothing.
     */
    final class PreviewCallback implements AudioPlayer.PlayListener {
        private PreviewCallback() {
        }

        @Override
        public final void onPlayStarted() {
        }

        @Override
        public final void onPlayStopped() {
            if (FloatMessagePreviewHelper.this.waitingVoice) {
                FloatMessagePreviewHelper.this.waitingVoice = false;
                FloatMessagePreviewHelper.this.onPlayComplete();
            }
        }

        /**
         * A finished playback, stop and error all advance to the next message, or hide the popup
         * when none is waiting.
         */
        @Override
        public final void onCompletion(int duration, String path) {
            if (FloatMessagePreviewHelper.this.waitingVoice) {
                FloatMessagePreviewHelper.this.waitingVoice = false;
                FloatMessagePreviewHelper.this.onPlayComplete();
            }
        }

        @Override
        public final void onError() {
            if (FloatMessagePreviewHelper.this.waitingVoice) {
                FloatMessagePreviewHelper.this.waitingVoice = false;
                FloatMessagePreviewHelper.this.onPlayComplete();
            }
        }
    }

    public final class MessageHandler extends Handler {
        public MessageHandler() {
            // Bound to the main looper, so timer-driven onPlayComplete calls run on the UI thread.
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message message) {
            // Only what == 1 is used, both for the preview timer and for the 500 ms switch delay.
            if (message.what == 1) {
                FloatMessagePreviewHelper.this.onPlayComplete();
            }

        }
    }
}
