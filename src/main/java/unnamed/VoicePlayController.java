/*
 * Coordinates voice playback in a chat list on top of CachingVoicePlayController, as one shared
 * instance. It remembers the VoicePlayButton currently animating through a SoftReference and keeps
 * that button's animation in step with the audio player. When a voice completes with a
 * non-negative index, or a download fails, an AutoPlayNextTask finds the next unplayed incoming
 * voice in the adapter. AutoPlayVoiceTask then plays it, and playVoiceAndMarkPlayed flags it so it
 * is not chosen again. The adapter and listView fields must be set for auto-play to find anything.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;

import java.lang.ref.SoftReference;

public final class VoicePlayController extends CachingVoicePlayController {

    private static VoicePlayController instance;

    /**
     * Held softly so a button that has left the screen can still be collected; every read checks
     * for null.
     */
    private SoftReference<VoicePlayButton> playingButton;
    private AudioPlayer.PlayListener playListener = new VoicePlayListener();
    public ChatMessageAdapter adapter;
    public ListView listView;

    public static VoicePlayController getInstance(Context context) {
        if (instance == null) {
            instance = new VoicePlayController(context);
        }
        return instance;
    }

    private VoicePlayController(Context context) {
        super(context);
        addListener(playListener);
    }

    @Override
    public final void stop() {
        super.stop();
        stopPlaying();
    }

    public final void stopPlaying() {
        VoicePlayButton voicePlayButton = null;
        if (this.playingButton != null) {
            voicePlayButton = this.playingButton.get();
        }
        if (voicePlayButton != null && voicePlayButton.playing) {
            voicePlayButton.stopPlayAnimation();
            this.playingButton = null;
        }
    }

    /**
     * Makes voicePlayButton the current button. A different live button loses its animation, and
     * when z is true and its VoiceMessage has a download still running, that task's
     * notifyOnSuccess is cleared. Calling with the button already held keeps the existing
     * reference.
     */
    private void setPlayingButton(VoicePlayButton voicePlayButton, boolean z) {
        VoicePlayButton voicePlayButton2 = null;
        if (this.playingButton != null) {
            voicePlayButton2 = this.playingButton.get();
        }
        if (voicePlayButton2 != null && !voicePlayButton.equals(voicePlayButton2)) {
            if (voicePlayButton2.playing) {
                voicePlayButton2.stopPlayAnimation();
            }
            VoiceMessage voiceMessage = (VoiceMessage) voicePlayButton2.getTag(voicePlayButton2.getId());
            if (!(voiceMessage == null || !z || voiceMessage.downloadTask == null)) {
                Downloads.DownloadTask downloadTask = voiceMessage.downloadTask;
                if (!(downloadTask.isCancelled() || downloadTask.getStatus() == AsyncTask.Status.FINISHED)) {
                    downloadTask.notifyOnSuccess = false;
                }
            }
            this.playingButton = null;
        }
        // Reached with null when the old reference was empty, collected or just cleared; in each
        // case the new button is stored.
        if (this.playingButton == null || voicePlayButton2 == null) {
            this.playingButton = new SoftReference(voicePlayButton);
        }
    }

    /**
     * Binds a button to its voice without starting playback. The VoiceMessage is kept as a tag
     * keyed by the button's id and refilled on each call. The animation is then started or stopped
     * to match whether the audio player is playing that voice's path.
     */
    public final VoicePlayController play(VoicePlayButton voicePlayButton, String str, int i, int serverId) {
        Context context = voicePlayButton.getContext();
        int id = voicePlayButton.getId();
        VoiceMessage voiceMessage = (VoiceMessage) voicePlayButton.getTag(id);
        if (voiceMessage == null) {
            voiceMessage = VoiceMessageFactory.create(context, serverId, str, i);
            voicePlayButton.setTag(id, voiceMessage);
        } else {
            VoiceMessageFactory.fill(context, voiceMessage, serverId, str, i);
        }
        voiceMessage.loaded = AudioPlayer.getInstance(voicePlayButton.getContext()).isPlaying(voiceMessage.path);
        if (voiceMessage.loaded) {
            if (!voicePlayButton.playing) {
                setPlayingButton(voicePlayButton, false);
                voicePlayButton.startPlayAnimation();
            }
            return this;
        }
        if (voicePlayButton.playing) {
            voicePlayButton.stopPlayAnimation();
        }
        return this;
    }

    /**
     * Starts playback for a tap. play must have run first for this button, so that its tag holds a
     * VoiceMessage.
     */
    public final void playButton(VoicePlayButton voicePlayButton) {
        setPlayingButton(voicePlayButton, true);
        VoiceMessage voiceMessage = (VoiceMessage) voicePlayButton.getTag(voicePlayButton.getId());
        super.play(voicePlayButton, voiceMessage, new VoicePlayCallback(voicePlayButton, voiceMessage));
    }

    static void autoPlayNextAfter(VoicePlayController voicePlayController, int i) {
        ThreadPools.execute(new AutoPlayNextTask(voicePlayController, i));
    }

    static void playVoiceAndMarkPlayed(VoicePlayController voicePlayController, ChatMessage chatMessage, VoiceMessage voiceMessage) {
        // A null button means no animation is tied to this playback. Flag 1 and the adapter
        // refresh mark the message as played, so AutoPlayNextTask skips it.
        voicePlayController.playLocal(null, voiceMessage);
        chatMessage.addCustomFlag(1);
        ((ImManager.SingletonHolder) null).getInstance().setMessageInfo(chatMessage);
        if (voicePlayController.adapter != null) {
            voicePlayController.adapter.notifyDataSetChanged();
        }
    }
    
    final class VoicePlayListener implements AudioPlayer.PlayListener {
        VoicePlayListener() {
        }

        @Override
        public final void onPlayStarted() {
        }

        @Override
        public final void onPlayStopped() {
            VoicePlayController.this.stopPlaying();
        }

        @Override
        public final void onError() {
            VoicePlayController.this.stopPlaying();
        }

        @Override
        public final void onCompletion(int index, String path) {
            Log.d("VoicePlayController", "voice play complete, index: " + index + " -- file:" + path);
            VoicePlayController.this.stopPlaying();
            // A negative index ends auto-play here.
            if (index >= 0) {
                ThreadPools.execute(new AutoPlayNextTask(VoicePlayController.this, index));
            }
        }
    }

    public final class VoicePlayCallback implements Downloads.DownloadCallback {

        final VoicePlayButton button;
        final VoiceMessage voice;

        VoicePlayCallback(VoicePlayButton voicePlayButton, VoiceMessage voiceMessage) {
            this.button = voicePlayButton;
            this.voice = voiceMessage;
        }

        @Override
        public final void onSuccess() {
            VoicePlayController.this.playLocal(this.button, this.voice);
        }

        @Override
        public final void onFailure() {
            // A failed download moves on to the next voice, using the voice's type as the index to
            // search after.
            ThreadPools.execute(new AutoPlayNextTask(VoicePlayController.this, this.voice.type));
        }
    }
}
