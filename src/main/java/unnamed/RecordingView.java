/*
 * Drives the recording panel of a voice dialog through the RecordIndicatorBase hooks. attach looks
 * up the panel's views, shows the animated layout, starts looping animations on the five wave bars
 * and sets the in-progress texts. detach stops the animations and resets the bars. It then
 * switches the panel to an idle or playback state, or to the finished state, depending on
 * VoiceRecordHelper.tooShort and on whether an earlier voice record exists. setRemainTime formats
 * the time and hands the update to the main thread. detach needs attach to have run with a
 * non-null root, because it uses the wave bars without checks.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.sns.user.homepage.widget.RecordLinearLayout;

import jiuyou.gx.R;

/**
 * 录音
 */
public final class RecordingView extends RecordIndicatorBase {
    /*
     * 开始录音音量展示动画
     */

    private LinearLayout recordingLayout;

    /**
     * Counterpart to recordingLayout; the code toggles the two so that at most one is visible.
     */
    private LinearLayout recordingStaticLayout;

    /**
     * waveBar1 to waveBar5 are the five animated level bars; each gets its own animation value and
     * duration in attach.
     */
    private View waveBar1;

    private View waveBar2;

    private View waveBar3;

    private View waveBar4;

    private View waveBar5;

    private LinearLayout completeLayout;  // 录音完成布局

    private RecordLinearLayout recordingView; // 长按按钮，录音执行中的View

    ImageView recordImage; // 录音状态图片

    TextView recordText; // 录音文字

    LinearLayout recordDoneLayout; // 试听按钮Layout

    TextView recordTimeText; // 录音时间

    /**
     * A take from earlier. When it is non-null, a too-short new take still offers playback. It is
     * cleared when a take completes.
     */
    private VoiceTag voiceRecord; // 录音的语音格式数据

    private float progress = 0;

    private RecordingView(ViewGroup rootView) {
        super(rootView);
    }

    /**
     * The private constructor runs first, then the earlier record is stored.
     */
    public RecordingView(ViewGroup rootView, VoiceTag voiceRecord) {
        this(rootView);
        this.voiceRecord = voiceRecord;
    }

    @Override
    public void attach(ViewGroup rootView) {
        // A null root does nothing and leaves every view field unset.
        if (rootView != null) {
            recordingStaticLayout = (LinearLayout) rootView.findViewById(R.id.dialog_recording_container_static);
            recordingLayout = (LinearLayout) rootView.findViewById(R.id.dialog_recording_container);
            recordingLayout.setVisibility(View.VISIBLE);
            recordingStaticLayout.setVisibility(View.INVISIBLE);

            waveBar1 = rootView.findViewById(R.id.view1);
            waveBar2 = rootView.findViewById(R.id.view2);
            waveBar3 = rootView.findViewById(R.id.view3);
            waveBar4 = rootView.findViewById(R.id.view4);
            waveBar5 = rootView.findViewById(R.id.view5);

            // Each bar gets a ViewHeightAnimation with REVERSE and INFINITE repeat, so it swings
            // back and forth until detach clears it. The differing durations of 400 to 580 ms keep
            // the bars out of step.
            ViewHeightAnimation animation = new ViewHeightAnimation(waveBar1, 36);
            animation.setDuration(400);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            waveBar1.startAnimation(animation);

            animation = new ViewHeightAnimation(waveBar2, 56);
            animation.setDuration(500);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            waveBar2.startAnimation(animation);

            animation = new ViewHeightAnimation(waveBar3, 44);
            animation.setDuration(400);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            waveBar3.startAnimation(animation);

            animation = new ViewHeightAnimation(waveBar4, 63);
            animation.setDuration(580);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            waveBar4.startAnimation(animation);

            animation = new ViewHeightAnimation(waveBar5, 25);
            animation.setDuration(420);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            waveBar5.startAnimation(animation);

            recordImage = (ImageView) rootView.findViewById(R.id.record_img);
            recordImage.setVisibility(View.INVISIBLE); // 当前状态是可录音，暂时隐藏

            recordText = (TextView) rootView.findViewById(R.id.record_tv);
            String fileSpecStr = BrivoViaClientApplication.getInstance().getString(R.string.txt_voice_release_to_stop);
            recordText.setText(fileSpecStr); // 设置录音状态执行中文字

            recordTimeText = (TextView) rootView.findViewById(R.id.record_time_tv);
            // Starts at the full 30 seconds; setRemainTime replaces this as time is reported.
            recordTimeText.setText("30/30s");
            recordTimeText.setVisibility(View.VISIBLE);

            recordDoneLayout = (LinearLayout) rootView.findViewById(R.id.record_done_ll); // 录音完成播放布局（非播放状态

            recordingView = (RecordLinearLayout) rootView.findViewById(R.id.record_ll_recording); // 录音执行中
            completeLayout = (LinearLayout) rootView.findViewById(R.id.record_ll_complete); // 录音完成
        }
    }

    @Override
    public void detach(ViewGroup rootView) {
        // Read once up front; it selects which end state the panel takes.
        boolean tooShort = VoiceRecordHelper.tooShort;

        // Animations are cleared and bars set back to 12dp whether or not rootView is null.
        // requestLayout is needed because changing LayoutParams.height alone does not remeasure
        // the view.
        waveBar1.clearAnimation();
        waveBar1.getLayoutParams().height = ToastUtil.dpToPx(BrivoViaClientApplication.getInstance(), 12);
        waveBar1.requestLayout();

        waveBar2.clearAnimation();
        waveBar2.getLayoutParams().height = ToastUtil.dpToPx(BrivoViaClientApplication.getInstance(), 12);
        waveBar2.requestLayout();

        waveBar3.clearAnimation();
        waveBar3.getLayoutParams().height = ToastUtil.dpToPx(BrivoViaClientApplication.getInstance(), 12);
        waveBar3.requestLayout();

        waveBar4.clearAnimation();
        waveBar4.getLayoutParams().height = ToastUtil.dpToPx(BrivoViaClientApplication.getInstance(), 12);
        waveBar4.requestLayout();

        waveBar5.clearAnimation();
        waveBar5.getLayoutParams().height = ToastUtil.dpToPx(BrivoViaClientApplication.getInstance(), 12);
        waveBar5.requestLayout();

        if (rootView != null) { // 长按松开
            if (tooShort) {  // 录音太短，1.没录过音，隐藏播放按钮 2.录过音，显示播放按钮
                if (voiceRecord == null) { // 隐藏播放按钮
                    recordingStaticLayout.setVisibility(View.VISIBLE);
                    recordingLayout.setVisibility(View.INVISIBLE);

                    recordImage.setVisibility(View.INVISIBLE);
                    recordImage.setClickable(false);
                    // Shows the prefix, the 30-second limit and the suffix as a hint.
                    recordTimeText.setText(BrivoViaClientApplication.getInstance().getString(
                            R.string.txt_recording_tips_prefix)
                            + "30"
                            + BrivoViaClientApplication.getInstance().getString(R.string.txt_recording_tips_suffix));
                } else { // 显示播放按钮
                    recordingStaticLayout.setVisibility(View.INVISIBLE);
                    recordingLayout.setVisibility(View.INVISIBLE);

                    recordImage.setVisibility(View.VISIBLE);
                    recordImage.setImageResource(R.drawable.dialog_play_btn);
                    recordImage.setClickable(true);
                    recordTimeText.setVisibility(View.VISIBLE);
                    recordTimeText.setText(BrivoViaClientApplication.getInstance().getString(R.string.txt_click_to_listen_2));
                }

                // In both too-short cases the hold button comes back, clickable and not pressed,
                // so the user can record again, and the completed layout is hidden.
                recordingView.setVisibility(View.VISIBLE);
                recordingView.setClickable(true);
                recordingView.setPressed(false);

                completeLayout.setVisibility(View.GONE);
                recordText.setText(BrivoViaClientApplication.getInstance().getString(R.string.txt_hold_to_speak)); // 设置录音状态

                // 播放按钮
                recordDoneLayout.setClickable(false);
            } else { // 录音已完成
                // Dropping the old record means a later too-short take shows no playback button.
                voiceRecord = null;

                recordingView.setClickable(false);
                recordingView.setVisibility(View.GONE);

                completeLayout.setVisibility(View.VISIBLE);

                recordTimeText.setText(BrivoViaClientApplication.getInstance().getString(R.string.txt_click_to_listen));
                recordImage.setVisibility(View.VISIBLE);
                recordImage.setImageResource(R.drawable.dialog_play_btn);

                recordingLayout.setVisibility(View.INVISIBLE);
                recordingStaticLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * setVolume, start and stop do nothing here; the wave bars animate regardless of volume.
     */
    @Override
    public void setVolume(int volume) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void setRemainTime(final long timeCost) {
        // timeCost is treated as milliseconds and truncated by integer division: 12500 becomes 12
        // and the text 12/30s.
        int remaindSecond = (int) (timeCost / 1000);
        final String timeText = remaindSecond + "/30s";
        // The view update is handed to ThreadPools.postToMain instead of being made on the calling
        // thread.
        ThreadPools.postToMain(new RecordingTimeTask(this, timeCost, remaindSecond, timeText));
    }
}
