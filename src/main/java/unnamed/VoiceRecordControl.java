/*
 * Press, slide, release and cancel events that a recording controller receives.
 */
package unnamed;

/**
 * 语音录制控制
 *
 */
public interface VoiceRecordControl {
    void onStart();

    void onSlide(boolean onCancel);

    void onFinish();

    void onCancel();
}
