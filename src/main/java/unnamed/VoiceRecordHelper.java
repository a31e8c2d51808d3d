/*
 * Drives one voice recording from press to result. onStart mutes music, shows the indicator and
 * queues StartRecordTask on a private worker thread. RecordResultTask then sets startTime and runs
 * a countdown of maxDuration. A release, the countdown ending or onCancel chooses between
 * finishEncoding, which keeps and measures the file, and abortEncoding, which deletes it. Encoder
 * callbacks arrive off the main thread and are posted back through ThreadPools as small task
 * objects.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import jiuyou.gx.R;

/**
 * 录音辅助，包括缓存处理、状态记录、麦克风音量获取、录音超时处理等
 *
 */
public final class VoiceRecordHelper implements VoiceRecordControl, VoiceEncoder.EncoderListener {
    /**
     * 录音提示
     */
    RecordIndicatorBase control;
    /**
     * 最长录音时长
     */
    protected final int maxDuration;
    /**
     * 最短录音时长
     */
    protected final int minDuration;
    /**
     * 标志是否是太短的录音
     */
    public static boolean tooShort = false;

    public interface RecordCallback {

        /**
         * 检查录音时长
         */
        int getRecordedDuration(String filePath);

        /**
         * 录音开始
         *
         */
        void onRecordStart();

        /**
         * 录音完成
         *
         * @param path     录音文件
         * @param duration 录音时长
         */
        void onRecordSuccess(String path, int duration);

    }

    Context context;
    VoiceEncoder encoder;
    public RecordCallback callback;

    String filePath;
    private AudioManager audioManager;
    private Vibrator vibrator;
    private WorkerThread actionQueue;

    private final boolean skipMute = false;
    private final String tag = "VoiceRecordHelper";

    /**
     * minDuration and maxDuration are in milliseconds: they are compared with
     * System.currentTimeMillis differences and passed to the countdown.
     */
    public VoiceRecordHelper(Context context, RecordIndicatorBase recordControl, int minDuration, int maxDuration) {
        this.context = context;
        this.control = recordControl;
        encoder = new VoiceEncoder(this);
        this.maxDuration = maxDuration;
        this.minDuration = minDuration;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);

        // Encoder start, stop and cancel tasks are executed here, off the main thread.
        actionQueue = new WorkerThread("VoiceRecordActionQueue");
        actionQueue.start();
    }

    /**
     * Detaches the indicator so later callbacks skip it, then adds a bare object to the worker's
     * queue.
     */
    public final void release() {
        control = null;
        if (actionQueue != null) {
            actionQueue.queue.add(new Object());
        }
    }

    private void unmuteStream() {
        // 取消对扬声器的静音操作
        if (!skipMute) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
    }

    RecordTimer timer;
    long startTime = 0;
    long duration = 0;
    private boolean stopping = false;

    /**
     * Also zeroes startTime, so a following onFinish treats the recording as never started.
     */
    final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        startTime = 0;
    }

    /**
     * Set when onStart refuses a press or the encoder reports an error; onFinish then does
     * nothing.
     */
    boolean recordFailed = false;

    /**
     * The mute and the 30 ms vibration happen before the worker knows whether recording can start.
     * A failed start undoes the mute through onCancel and abortEncoding.
     */
    @Override
    public final void onStart() {
        stopping = false;
        recordFailed = false;
        boolean sdcardOn = ToastUtil.isSdCardAvailable();
        if (!sdcardOn) {
            ToastUtil.showToast(R.string.im_chat_voice_recorder_can_not_found_sdcard);
            recordFailed = true;
            return;
        }
        // A previous recording is still being finished, so this press is rejected and marked
        // failed.
        if (uploading) {
            ToastUtil.showToast(R.string.im_chat_voice_last_uploading);
            recordFailed = true;
        } else {
            if (callback != null) {
                callback.onRecordStart();
            }
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            vibrator.vibrate(30);
            if (control != null) {
                control.start();
            }

            actionQueue.execute(new StartRecordTask(this));
        }
    }

    @Override
    public final void onSlide(boolean onCancel) {
        if (control != null) {
            if (onCancel) {
                control.stop();
            } else {
                control.start();
            }
        }
    }

    @Override
    public final void onCancel() {
        cancelRecord();
        abortEncoding();
    }

    /**
     * Example with minDuration 1000: a release 600 ms after startTime, with the indicator started,
     * aborts and deletes the file. A release at 1200 ms keeps the file.
     */
    @Override
    public final void onFinish() {
        if (stopping || recordFailed) {
            //正在终止或者录制启动失败，不必处理
            return;
        }
        // No successful start yet: the encoder is stopped on the worker, which discards the file
        // and then shows the too-short toast.
        if (startTime == 0) {
            //未启动录制
            unmuteStream();
            actionQueue.execute(new StopEncoderTask(this));
        } else {
            duration = (System.currentTimeMillis() - startTime);
            // The too-short check also needs a started indicator; without one, even a short
            // recording is kept.
            if (duration < minDuration && control != null && control.started) {
                abortEncoding();
                ToastUtil.showToast(R.string.txt_voice_too_short);
                tooShort = true;
            } else {
                tooShort = false;
                finishEncoding();
            }
            // Runs on both branches after the encoder task is queued, stopping the countdown and
            // the indicator.
            cancelRecord();
        }
    }

    private void abortEncoding() {
        unmuteStream();
        actionQueue.execute(new CancelEncodingTask(this));
    }

    final void cancelRecord() {
        cancelTimer();
        if (control != null) {
            control.stop();
        }
    }

    boolean uploading = false;

    /**
     * uploading is set before the result arrives, so a new press is refused until RecordFinishTask
     * or RecordFailTask clears it.
     */
    final void finishEncoding() {
        unmuteStream();
        actionQueue.execute(new ReleaseRecorderTask(this));
        uploading = true;
    }

    /**
     * Countdown for the maximum length; its start and every tick push the remaining time to the
     * indicator.
     */
    final class RecordTimer extends CountdownTimer {

        public RecordTimer(long millisInFuture) {
            super(millisInFuture);
        }

        /**
         * Setting stopping makes a later user release be ignored. The finish itself is posted 200
         * ms later as RecordRetryTask.
         */
        @Override
        public final void onFinish() {
            stopping = true;
            duration = (System.currentTimeMillis() - startTime);
            if (control != null) {
                control.setRemainTime(0);
            }
            ThreadPools.postDelayed(200, new RecordRetryTask(VoiceRecordHelper.this));
        }

        @Override
        public final void onStart(long currentMs) {
            // 开始录音之后，设定好倒计时长度提示
            if (control != null) {
                control.setRemainTime(currentMs);
            }
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            if (control != null) {
                control.setRemainTime(millisUntilFinished);
            }
        }
    }

    /**
     * Called on the encoder thread; the failure handling is posted to the main thread.
     */
    @Override
    public final void onEncodeError() {
        ThreadPools.postToMain(new RecordFailTask(this));
    }

    /**
     * Called on the encoder thread. A file of 100 bytes or less, or a missing callback, gives -1,
     * which RecordFinishTask turns into a failure message.
     */
    @Override
    public final void onEncodedLength(final long length) {
        int tmpDuration = -1;
        if (length > 100) { //小于100b忽略状态检查
            //大于0才有效
            if (callback != null) {
                tmpDuration = callback.getRecordedDuration(filePath);
            }
        }
        final int duration = tmpDuration;
        ThreadPools.postToMain(new RecordFinishTask(this, duration));

    }

    /**
     * onAmplitude forwards one reading in every 11: calls 1 to 10 only count up, call 11 resets
     * the counter and posts, and then the cycle repeats.
     */
    private final int volumeInterval = 10;
    int volumeCounter = 0;

    @Override
    public final void onAmplitude(final int amplitude) {
        if (volumeCounter < volumeInterval) {
            volumeCounter++;
            return;
        } else {
            volumeCounter = 0;
        }
        ThreadPools.postToMain(new VolumeUpdateTask(this, amplitude));
    }
}
