/*
 * Plays voice messages through AudioPlayer, downloading the file first when it is missing. play
 * chooses between a tip, a download and local playback. downloadIfNeeded keeps at most one live
 * DownloadTask per message by storing it on the message. playLocal toggles between stop and play
 * for the same path and drives the button's animation. Every path except removeListener is gated
 * on enabled.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;

import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;

import java.io.File;

import jiuyou.gx.R;

/**
 * 带有缓存的播放控制器
 *
 */
public class CachingVoicePlayController {
    /**
     * While this stays true every public entry point acts; the checks on it gate all playback
     * work.
     */
    public final boolean enabled = true;
    public final String tag = "VoicePlayController";

    /**
     * Obtained once in the constructor; every method skips its work when this is null.
     */
    AudioPlayer player;

    public CachingVoicePlayController(Context context) {
        player = AudioPlayer.getInstance(context);
    }

    public final void addListener(AudioPlayer.PlayListener listener) {
        if (enabled) {
            if (player != null) {
                player.addListener(listener);
            }
        }
    }

    public final void removeListener(AudioPlayer.PlayListener listener) {
        if (player != null) {
            player.removeListener(listener);
        }
    }

    public void stop() {
        if (enabled) {
            if (player != null) {
                player.stop(true);
            }
        }
    }

    /**
     * A download still in flight only shows a tip; otherwise a missing file starts a download and
     * an existing one is played or toggled.
     */
    public final void play(VoicePlayButton btn, VoiceMessage msg, Downloads.DownloadCallback callback) {
        if (enabled) {
            Context context = btn.getContext();

            // A task that is cancelled or FINISHED does not block. For example, a finished task
            // whose file has since been deleted leads to a fresh download.
            if (msg.downloadTask != null
                    && !msg.downloadTask.isCancelled()
                    && msg.downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
                ToastUtil.showToast(R.string.im_chat_voice_downloading_tip);
            } else if (!downloadIfNeeded(msg, callback)) {
                // Reached only when the local file already exists, since downloadIfNeeded returns
                // true whenever it starts a download.
                playLocal(btn, msg);
            }
        }
    }

    /**
     * Returns true when a download was started; any earlier uncancelled task on the message is
     * cancelled first so only one writes to the path.
     */
    public static boolean downloadIfNeeded(VoiceMessage voiceMessage, Downloads.DownloadCallback callback) {
        boolean downloading = false;

        File file = new File(voiceMessage.path);
        // An existing file at path counts as downloaded, whatever its size.
        if (!file.exists()) {
            if (voiceMessage.downloadTask != null
                    && !voiceMessage.downloadTask.isCancelled()) {
                // cancel(true) lets AsyncTask interrupt a running download before the new task
                // writes the same path.
                voiceMessage.downloadTask.cancel(true);
            }

            final String url = voiceMessage.url;
            String path = voiceMessage.path;

            Downloads.DownloadTask task = new Downloads.DownloadTask(callback);
            task.execute(url, path);

            // The new task is stored on the message after execute, which is what makes play show
            // the downloading tip on a second tap.
            voiceMessage.downloadTask = task;
            downloading = true;
        }

        return downloading;
    }

    public final void playLocal(final VoicePlayButton btn, VoiceMessage msg) {
        // The type field, not duration, is what the player reports back as the id in onCompletion.
        int duration = msg.type;
        String path = msg.path;
        if (enabled) {
            if (player != null) {
                // Tapping the message that is playing stops it instead of restarting it.
                if (player.isPlaying(path)) {
                    player.stop(true);
                    if (btn != null) {
                        btn.stopPlayAnimation();
                    }
                } else {
                    // The stream type set here stays on the shared player until stop(true) resets
                    // it to STREAM_MUSIC.
                    if (msg.useEarpiece) {
                        // Only earpiece messages change the stream type; other messages play with
                        // whatever streamType the player already holds.
                        player.streamType = AudioManager.STREAM_NOTIFICATION;
                    }
                    player.play(duration, path);
                    // A null btn still plays or stops audio; only the animation is skipped.
                    if (btn != null) {
                        btn.startPlayAnimation();
                    }
                }
            }
        }
    }
}
