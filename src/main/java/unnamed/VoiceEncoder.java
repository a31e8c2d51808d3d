/*
 * Records 8 kHz 16-bit microphone audio and encodes it to an AMR file using two threads that share
 * a blocking queue of 320-byte PCM buffers. RecorderThread reads buffers, reports a volume level
 * and queues copies. EncoderThread drains the queue into the AMR encoder. The state field steers
 * both threads: stop moves it to stopping, which makes the encoder thread delete the file. cancel
 * moves it to idle, which makes the encoder thread report the file length. The AudioRecord is
 * shared under a lock on the class object.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import cn.brivovia.im.biz.common.voice.record.AmrEncoder;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 录音编码，按照AMR编码规范录制语音，保存到缓存文件中
 *
 */
public class VoiceEncoder {

    /**
     * Must be non-null before EncoderThread starts, because that thread uses it without a null
     * check.
     */
    BlockingQueue<byte[]> pcmQueue;
    RecorderThread recorderThread = null;
    EncoderThread encoderThread = null;

    /**
     * 编码停止
     */
    private final int stateIdle = 0;
    /**
     * 编码进行中
     */
    private final int stateRecording = 1;
    /**
     * 编码停止处理中
     */
    private final int stateStopping = 2;

    /**
     * 编码遇到错误
     */
    private final int stateError = 3;
    /**
     * 当前编码状态
     */
    int state = stateIdle;

    /**
     * Only ENCODE_REAL_TIME opens and feeds the AMR encoder; with any other mode the first queued
     * buffer counts as an encode failure.
     */
    int encodeMode = ENCODE_REAL_TIME;
    /**
     * 编码保存到哪里 缓存文件
     */
    String filePath;
    /**
     * amr码率
     */
    int amrMode = 1;
    /**
     * 采样比率
     */
    int sampleRate = 8000;
    /**
     * 输入源，采用单声道
     */
    int channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
    /**
     * 采样格式16比特
     */
    int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * pcm缓存文件后缀
     */
    final String pcmSuffix = "pcm";
    /**
     * amr编码后文件后缀
     */
    final String encSuffix = "enc";

    /**
     * 每次编码源帧大小
     */
    final int frameSize = 160;

    /**
     * 每次读取采集数据大小
     */
    final int bufferSize = frameSize * 2;// 8000Hz*16bit*0.02s

    private final boolean debug = false;
    private final String tag = "VoiceRecorder";
    private final boolean savePcm = false;
    private final boolean saveEnc = false;

    //录制音频输入源
    private AudioRecord audioRecord = null;
    /**
     * Its callbacks run on the recorder and encoder threads, not on the main thread.
     */
    private EncoderListener listener;

    public static final int ENCODE_REAL_TIME = 0;

    public static interface EncoderListener {

        /**
         * 文件编码完成
         *
         * @param encodedLength 编码文件长度
         */
        void onEncodedLength(long encodedLength);

        /**
         * 实时返回音量
         *
         * @param volume 音量
         */
        void onAmplitude(int volume);

        /**
         * 文件编码出错
         */
        void onEncodeError();
    }

    public VoiceEncoder(EncoderListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the microphone with the minimum buffer size and reads one 320-byte buffer as a probe;
     * that buffer is then dropped. The read error codes release the recorder and give false. The
     * returns in finally override everything above: a null or uninitialized recorder gives false
     * whatever exception was thrown.
     */
    final boolean startRecording() {
        boolean started = false;
        try {
            // 输入源参数
            int minBuffer = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            // 初始化音频录制
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, minBuffer);
            audioRecord.startRecording();
            final byte[] buffer = new byte[bufferSize];
            int readSize = audioRecord.read(buffer, 0, bufferSize);
            switch (readSize) {
                case AudioRecord.ERROR_INVALID_OPERATION:
                case AudioRecord.ERROR_BAD_VALUE:
                    audioRecord.release();
                    audioRecord = null;
                    started = false;
                    break;
                default:
                    started = true;
            }
        } catch (IllegalArgumentException e) {
            // An exception raised after the recorder was built and initialized still counts as a
            // successful start.
            if (audioRecord == null) {
                started = false;
            } else if (null != audioRecord && audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                audioRecord.release();
                audioRecord = null;
                started = false;
            } else {
                started = true;
            }
        } catch (IllegalStateException e) {
            if (audioRecord == null) {
                started = false;
            } else if (null != audioRecord && audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                audioRecord.release();
                audioRecord = null;
                started = false;
            } else {
                started = true;
            }
        } finally {
            // 录音源不可用时返回失败，其它异常也不再抛出
            if (audioRecord == null) {
                return false;
            } else if (null != audioRecord && audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                audioRecord.release();
                audioRecord = null;
                return false;
            }
        }
        return started;
    }

    /**
     * stateStopping makes EncoderThread discard the output file without an error callback.
     */
    public final void stop() {
        state = stateStopping;
        release();
    }

    /**
     * stateIdle lets EncoderThread encode what is queued and report the file length, so this is
     * the path for a kept recording.
     */
    public final void cancel() {
        state = stateIdle;
        release();
    }

    /**
     * Takes the class lock that RecorderThread holds while reading, so the recorder is never
     * stopped or released in the middle of a read. The inner null check covers a release that got
     * the lock first.
     */
    private void release() {
        if (audioRecord != null && audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
            synchronized (VoiceEncoder.class) {
                if (audioRecord != null) {
                    try {
                        audioRecord.stop();
                    } catch (Exception e) {
                        //do nothing, just free
                    } finally {
                        audioRecord.release();
                    }
                    audioRecord = null;
                }
            }
        }
    }

    /**
     * Used as the full-scale level in decibels when scaling the volume.
     */
    private final static int AMPLITUDE = 80;

    /**
     * Reads little-endian 16-bit samples, averages their magnitude over the byte count, converts
     * the average to decibels and scales it so 80 maps to 100. Example: 160 samples of 1000 in a
     * 320-byte read sum to 160000, and 160000 / 320 = 500. Then 20·log10(500) ≈ 53.98, which
     * rounds to 54, and 54 / 80 × 100 = 67.5, returned as 67. A readSize of 0 returns 0.
     */
    public static int computeVolume(final byte[] buffer, int readSize) {
        double sum = 0;
        for (int j = 0; j < readSize; j += 2) {
            //short to int
            int tmp = (buffer[j] & 0x00FF) + ((buffer[j + 1] & 0x00FF) << 8);
            // Negative samples are folded into a positive magnitude, so 0xFFFF, which is -1,
            // becomes 0.
            if (tmp >= 0x8000) {
                tmp = 0xffff - tmp;
            }
            sum += Math.abs(tmp);
        }
        double db = (readSize > 0) ? 20 * Math.log10(sum / readSize) : 0;
        // 20*log(32767)为最大值，本身录音硬件限制约为80
        long tmpNormal = Math.round(db);
        int normal = (int) ((tmpNormal / (float) AMPLITUDE) * 100);
        return normal;
    }

    /**
     * Consumer of pcmQueue: it opens the AMR output at filePath and encodes each queued buffer. It
     * then closes the output and uses the final state to decide whether to keep and report the
     * file or delete it.
     */
    final class EncoderThread extends Thread {
        EncoderThread() {
            setName("EncoderThread");
        }

        @Override
        public void run() {
            super.run();

            int status = -1;
            int statusEncode = -1;
            int statusClose = -1;

            // Open amr
            if (encodeMode == ENCODE_REAL_TIME) {
                status = AmrEncoder.AmrInitEnc(filePath, amrMode);
            }

            // If the AMR output cannot be opened, nothing is encoded and the thread ends through
            // the error branch, which tells the listener.
            if (-1 == status) {
                pcmQueue.clear();
                state = stateError;
            }

            // The loop continues after recording ends until the queue is empty, so buffers read
            // before stop or cancel are still encoded.
            while (state == stateRecording || !pcmQueue.isEmpty()) {
                // Exceptions in this block are swallowed and the loop condition is checked again.
                try {
                    // Nothing queued for 500 ms while still recording is an error, so a stalled
                    // microphone ends the session; a recording stopped during the wait just ends.
                    byte[] sourcePcmBuff = pcmQueue.poll(500, TimeUnit.MILLISECONDS);
                    if (sourcePcmBuff == null) {
                        if (state == stateRecording) {
                            state = stateError;
                        }
                        break;
                    } else {
                        if (encodeMode == ENCODE_REAL_TIME) {
                            statusEncode = AmrEncoder.AmrEncodeFromeByte(sourcePcmBuff);
                        } else {
                            statusEncode = -1;
                        }

                        // Any encode failure drops the remaining audio and ends the loop as an
                        // error.
                        if (-1 == statusEncode) {
                            pcmQueue.clear();
                            state = stateError;
                            break;
                        }
                        sourcePcmBuff = null;
                    }
                } catch (Exception e) {
                    // catch all the exception to keep working
                }
            }

            // Closed whether or not encoding succeeded, before the file is measured or deleted.
            if (encodeMode == ENCODE_REAL_TIME) {
                statusClose = AmrEncoder.AmrCloseEnc();
            }

            // Idle is the state cancel sets, so a cancelled recording is the kept one. Stopping
            // and error both delete the file, and only error calls onEncodeError.
            if (state == stateRecording || state == stateIdle) {
                //正常结束，编码文件存在，发出文件编码完成回调
                File encFile = new File(filePath);
                if (encFile.exists()) {
                    long size = encFile.length();
                    if (listener != null) {
                        listener.onEncodedLength(size);
                    }
                }
            } else {
                File temp = new File(filePath);
                temp.delete();
                if (state == stateError && listener != null) {
                    listener.onEncodeError();
                }
            }
        }
    }


    /**
     * Producer for pcmQueue: while state is recording it reads 320 bytes at a time under the class
     * lock, reports the volume and queues a copy.
     */
    final class RecorderThread extends Thread {
        RecorderThread() {
            setName("RecorderThread");
        }


        @Override
        public void run() {
            int readSize = 0;
            super.run();

            byte[] buffer = new byte[bufferSize];

            String pcmName = filePath + pcmSuffix;
            String encName = filePath + encSuffix;

            while (state == stateRecording) {
                if (audioRecord != null) {
                    synchronized (VoiceEncoder.class) {
                        if (audioRecord != null) {
                            //由于单声道，读取到的是short类型的数据，每次会读取320字节，160个short类型的数据
                            readSize = audioRecord.read(buffer, 0, bufferSize);

                            switch (readSize) {
                                case AudioRecord.ERROR_INVALID_OPERATION:
                                case AudioRecord.ERROR_BAD_VALUE:
                                    // A read error ends this thread without changing state.
                                    // EncoderThread's 500 ms poll timeout then flags the error.
                                    return;
                            }

                            if (listener != null) {
                                listener.onAmplitude(computeVolume(buffer, readSize));
                            }
                        }
                    }
                }

                byte[] pcmBuff = null;
                if (readSize > 0) {
                    // Copied because buffer is overwritten by the next read while the queued copy
                    // may still be waiting to be encoded.
                    pcmBuff = buffer.clone();
                    if (pcmQueue != null) {
                        try {
                            pcmQueue.put(pcmBuff);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        }
    }
}
