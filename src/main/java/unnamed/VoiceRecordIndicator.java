/*
 * Voice-recording overlay that moves through three views. It shows a loading view after attach, a
 * recording view with volume level and countdown once updates arrive, and a cancel view after
 * stop. The enabled flag is set by attach and start and cleared by stop. It decides whether
 * updates may change the recording view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.im.biz.common.voice.ui.VoiceVolumeDisplay;

import jiuyou.gx.R;

public final class VoiceRecordIndicator extends RecordIndicatorBase {
    private VoiceVolumeDisplay volumeDisplay;
    /**
     * Countdown threshold: remaining times at or below it are shown in seconds, and larger ones
     * show the cancel tip instead.
     */
    private final long maxDurationMillis = 10000;
    private TextView labelText;
    private boolean enabled = true;

    private View rootView;
    private View loadingLayout;
    private View statusLayout;
    private View recordingLayout;
    private View cancelLayout;

    public VoiceRecordIndicator(ViewGroup container) {
        super(container);
    }

    @Override
    public final void attach(ViewGroup container) {
        if (container != null) {
            // The old root is removed only from the container passed now; if it sits in a
            // different container, it stays there.
            if (rootView != null) {
                container.removeView(rootView);
                rootView = null;
            }
            View record_status = LayoutInflater.from(container.getContext()).inflate(R.layout.im_view_voice_record_status, null);
            // Inflated with no parent, so match-parent params are set by hand to make the overlay
            // fill the container.
            record_status.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            loadingLayout = record_status.findViewById(R.id.layout_recorder_loading);
            statusLayout = record_status.findViewById(R.id.layout_recorder_status);
            recordingLayout = statusLayout.findViewById(R.id.layout_recording);
            cancelLayout = statusLayout.findViewById(R.id.layout_cancel_recording);
            volumeDisplay = (VoiceVolumeDisplay) recordingLayout.findViewById(R.id.view_voice_volume);
            volumeDisplay.setLevel(0, false);
            labelText = (TextView) recordingLayout.findViewById(R.id.tv_label);

            rootView = record_status;
            container.addView(rootView);

            // Each attach starts in the loading state; the first volume, time or start call
            // switches to the status view.
            loadingLayout.setVisibility(View.VISIBLE);
            recordingLayout.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.GONE);
        }
        // Runs even when the container is null, which re-enables updates after an earlier stop.
        this.enabled = true;
    }

    @Override
    public final void detach(ViewGroup container) {
        if (container != null && rootView != null) {
            container.removeView(rootView);
            rootView = null;
        }
    }

    @Override
    public final void setVolume(int volume) {
        refreshLayout();
        // After stop, the loading view is still replaced, but volume changes are ignored until
        // start or attach sets enabled again.
        if (this.enabled) {
            if (volumeDisplay != null) {
                volumeDisplay.setLevel(volume, true);
            }
        }
    }

    @Override
    public final void setRemainTime(long remainMilliseconds) {
        refreshLayout();
        if (this.enabled) {
            if (labelText != null) {
                // Seconds come from integer division: 7500 ms shows 7 and 999 ms shows 0, while
                // 12000 ms exceeds the threshold and shows the cancel tip.
                if (remainMilliseconds <= maxDurationMillis) {
                    String template = labelText.getContext().getString(R.string.im_chat_voice_record_remain_time, remainMilliseconds / 1000);
                    labelText.setText(template);
                } else {
                    labelText.setText(R.string.im_chat_voice_record_cancel_tips);
                }
            }
        }
    }

    @Override
    public final void start() {
        this.enabled = true;
        refreshLayout();
    }


    /**
     * Each check skips views already in the target state, so the repeated calls from every update
     * change each view's visibility only once.
     */
    private void refreshLayout() {
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (statusLayout != null && statusLayout.getVisibility() != View.VISIBLE) {
            statusLayout.setVisibility(View.VISIBLE);
        }
        if (this.enabled) {
            if (cancelLayout != null && cancelLayout.getVisibility() == View.VISIBLE) {
                // INVISIBLE rather than GONE keeps the cancel view's space in the status layout.
                cancelLayout.setVisibility(View.INVISIBLE);
            }
            if (recordingLayout != null && recordingLayout.getVisibility() != View.VISIBLE) {
                recordingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void stop() {
        // Clearing enabled first stops later volume and time updates from bringing the recording
        // view back over the cancel view.
        this.enabled = false;
        if (statusLayout != null && statusLayout.getVisibility() != View.VISIBLE) {
            statusLayout.setVisibility(View.VISIBLE);
        }
        if (recordingLayout != null && recordingLayout.getVisibility() == View.VISIBLE) {
            recordingLayout.setVisibility(View.INVISIBLE);
        }
        if (cancelLayout != null && cancelLayout.getVisibility() != View.VISIBLE) {
            cancelLayout.setVisibility(View.VISIBLE);
        }
    }
}
