/*
 * Runs on the helper's worker thread to start a recording. It checks the RECORD_AUDIO permission,
 * creates a temporary file, resets and opens the encoder, and starts the recorder and encoder
 * threads. Each outcome becomes a success flag plus an error message. That result is posted to the
 * main thread as a RecordResultTask, which either starts the countdown or cancels.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Pair;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

import jiuyou.gx.R;

final class StartRecordTask implements Runnable {
    final VoiceRecordHelper h;

    StartRecordTask(VoiceRecordHelper helper) {
        h = helper;
    }

    @Override
    public void run() {
        Pair<Boolean, String> pair;
        // Checks the permission for this process or its caller; a denial skips all encoder setup.
        int check = h.context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
        if (check != PackageManager.PERMISSION_GRANTED) {
            String tip = h.context.getString(R.string.im_chat_voice_record_no_permission);
            pair = new Pair<Boolean, String>(false, tip);
        } else {
            // 创建临时文件
            h.filePath = VoiceFiles.createTempVoiceFile(h.context);
            // Without a temporary file there is nowhere to encode to, so the cache-failure message
            // is reported.
            if (h.filePath == null) {
                String tips = h.context.getString(R.string.im_chat_voice_recorder_cache_fail);
                pair = new Pair<Boolean, String>(false, tips);
            } else {
                boolean init = false;
                h.encoder.filePath = h.filePath;
                h.encoder.amrMode = 1;
                h.encoder.encodeMode = VoiceEncoder.ENCODE_REAL_TIME;
                if (h.encoder.filePath != null) {
                    File f = new File(h.encoder.filePath);
                    if (f.canWrite()) {

                        // Old thread references are only dropped; a thread that is still running
                        // is not waited for.
                        if (h.encoder.recorderThread != null) {
                            h.encoder.recorderThread = null;
                        }

                        if (h.encoder.encoderThread != null) {
                            h.encoder.encoderThread = null;
                        }

                        // Clean all
                        h.encoder.cancel();

                        // true only with an initialized, started recorder. Otherwise init stays
                        // false and the initial-fail message is reported.
                        if (h.encoder.startRecording()) {
                            // init queue
                            if (h.encoder.pcmQueue != null) {
                                // A reused queue is emptied so no buffer from an earlier session
                                // ends up in the new file.
                                h.encoder.pcmQueue.clear();
                            } else {
                                h.encoder.pcmQueue = new LinkedBlockingQueue<byte[]>();
                            }
                            // recording
                            h.encoder.state = 1;
                            // The queue exists and state is recording before either thread starts.
                            // Both threads test state immediately, and EncoderThread uses the
                            // queue without a null check.
                            h.encoder.recorderThread = h.encoder.new RecorderThread();
                            h.encoder.recorderThread.start();
                            h.encoder.encoderThread = h.encoder.new EncoderThread();
                            h.encoder.encoderThread.start();
                            init = true;
                        }
                    }
                }
                if (init) {
                    pair = new Pair<Boolean, String>(true, null);
                } else {
                    String tips = h.context.getString(R.string.im_chat_voice_recorder_initial_fail);
                    pair = new Pair<Boolean, String>(false, tips);
                }
            }
        }
        final Pair<Boolean, String> result = pair;
        ThreadPools.postToMain(new RecordResultTask(h, result));
    }
}
