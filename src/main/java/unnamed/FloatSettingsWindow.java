/*
 * Builds the floating-window settings page and keeps its controls in step with stored state. Setup
 * reads the game's stored window config to decide whether the chat rows are shown, then attaches
 * listeners. Entering the page loads four toggle states from the shared preferences file and sets
 * the seek bar from the current stream volume. Toggle changes are committed back to the same
 * preferences, the seek bar writes the system volume, and headset changes re-read it. The close
 * button marks the config as disabled, saves it off the UI thread and closes all floating windows.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.fragment.im.FloatWindowConfig;
import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.floating.model.pojo.FloatWindowMenu;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatSettingsWindow extends ImWindowBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener, HeadsetPlugMonitor.HeadsetStateListener {

    private TextView titleView;

    private ToggleButton chatToggle;

    private ToggleButton voiceAutoPlayToggle;

    private ToggleButton newMsgPreviewToggle;

    private ToggleButton newMsgRedpointToggle;

    private LinearLayout existChatLayout;

    private LinearLayout voiceAutoPlayLayout;

    private LinearLayout newMsgPreviewLayout;

    private LinearLayout voiceVolumeLayout;

    private SeekBar voiceVolumeSeekBar;

    private Button closeButton;

    private AudioManager audioManager;
    FloatWindowConfig config;
    private Context context;
    private ViewGroup rootView;

    @Override
    public final void setupLayout(FrameLayout layout) {
        context = getContext();
        // Registers this window for headset plug events. These call onHeadsetChanged, which
        // switches the seek bar to the other stream's volume.
        HeadsetPlugMonitor.getInstance(context).setListener(this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_float_im_settings, layout, true);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText(context.getString(R.string.settings));

        // 判断多窗配置是否有聊天窗
        final String key = FloatWindowService.buildKey(FloatWindowService.getGameId(), FloatWindowService.getPkgName());
        // The config is kept in a field because the close button later edits and saves this same
        // object.
        config = SingletonRegistry.getInstance(FloatWindowConfigDao.class).queryByKey(key);
        boolean showIM = false;
        // The do-while(false) block only gives the checks a break exit. showIM stays false on a
        // missing config, an empty config list or unparsable JSON.
        do {
            if (config == null || config.gameConfigData == null) {
                break;
            }
            String rawJson = config.gameConfigData;
            try {
                JSONObject json = new JSONObject(rawJson);
                FloatWindowInfo configInfo = FloatWindowInfo.parse(json);
                if (configInfo == null || configInfo.configList.size() <= 0) {
                    break;
                }
                // One menu entry that is an IM window is enough to show the chat settings. The
                // loop does not stop early.
                for (FloatWindowMenu windowMenu : configInfo.configList) {
                    if (windowMenu.isImWindow()) {
                        showIM = true;
                    }
                }
            } catch (JSONException e) {
                // 配置解析失败时按无聊天窗处理
            }
        } while (false);
        chatToggle = (ToggleButton) rootView.findViewById(R.id.toggle_receive_chat);
        voiceAutoPlayToggle = (ToggleButton) rootView.findViewById(R.id.toggle_voice_auto_play);
        newMsgPreviewToggle = (ToggleButton) rootView.findViewById(R.id.toggle_new_msg_preview);
        newMsgRedpointToggle = (ToggleButton) rootView.findViewById(R.id.toggle_new_msg_redpoint);

        voiceVolumeSeekBar = (SeekBar) rootView.findViewById(R.id.seekBar_voice_volume);
        closeButton = (Button) rootView.findViewById(R.id.close_float_btn);

        existChatLayout = (LinearLayout) rootView.findViewById(R.id.ll_exist_chat);
        voiceAutoPlayLayout = (LinearLayout) rootView.findViewById(R.id.ll_voice_auto_play);
        newMsgPreviewLayout = (LinearLayout) rootView.findViewById(R.id.ll_new_msg_preview);
        voiceVolumeLayout = (LinearLayout) rootView.findViewById(R.id.ll_voice_volume);

        View backButton = rootView.findViewById(R.id.btn_back);
        if (backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }

        // Without a chat window only these four rows are hidden; no other views change.
        if (!showIM) {
            existChatLayout.setVisibility(View.GONE);
            voiceAutoPlayLayout.setVisibility(View.GONE);
            newMsgPreviewLayout.setVisibility(View.GONE);
            voiceVolumeLayout.setVisibility(View.GONE);
        }
        // 4.1及以上，设置区域不透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // On API 16 and above the settings scroll view is forced fully opaque. Below that it
            // keeps the alpha from the layout.
            rootView.findViewById(R.id.setting_scroll_view).setAlpha(1f);
        }

        // Listeners are attached here, before onEnter sets the stored states. So the setChecked
        // calls there reach onCheckedChanged for any toggle whose state changes.
        chatToggle.setOnCheckedChangeListener(this);
        voiceAutoPlayToggle.setOnCheckedChangeListener(this);
        newMsgPreviewToggle.setOnCheckedChangeListener(this);
        newMsgRedpointToggle.setOnCheckedChangeListener(this);
        voiceVolumeSeekBar.setOnSeekBarChangeListener(this);
        closeButton.setOnClickListener(this);

        super.setupLayout(layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_float_btn:
                StatManager.getInstance().recordEvent("btn_turnoff", "xgj_sz-gbfc");
                if (config != null ) {
                    // Sets bit 0 of switchs and marks the config disabled. The save runs on a pool
                    // thread through SaveConfigRunnable, which reads this same config object.
                    config.switchs |= 0x01;
                    config.ext1 = FloatWindowConfigCache.STATUS_DISABLED;
                    ThreadPools.execute(new SaveConfigRunnable(this));
                }
                // Floating windows are closed even when no config was found. In that case nothing
                // is saved.
                FloatWindowService.closeAll(context, FloatWindowService.class);
                ToastUtil.showToast(R.string.close_window_tips, 4000);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onEnter(FragmentWindow previousWindow) {
        StatManager.getInstance().recordEvent("pg_settings", "xgj_sz");
        SharedPreferences sp = context.getSharedPreferences("brivovia_floating",
                Context.MODE_MULTI_PROCESS);
        // Each preference defaults to true, so a fresh install shows every toggle on. The file is
        // opened in multi-process mode, matching the other windows that write the chat-state key.
        chatToggle.setChecked(sp.getBoolean("shared_prefs_chat_state", true));
        voiceAutoPlayToggle.setChecked(sp.getBoolean("shared_prefs_voice_auto_play", true));
        newMsgPreviewToggle.setChecked(sp.getBoolean("shared_prefs_new_msg_preview", true));
        newMsgRedpointToggle.setChecked(sp.getBoolean("shared_prefs_new_msg_redpoint", true));
        // The seek bar is refreshed on every entry, since the volume can change while the page is
        // hidden.
        updateVolumeProgress();
        super.onEnter(previousWindow);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case records an on or off stat event. It then commits the new state synchronously
        // to the shared preferences file under its own key.
        SharedPreferences sp = context.getSharedPreferences(
                "brivovia_floating", Context.MODE_MULTI_PROCESS);
        switch (buttonView.getId()) {
            case R.id.toggle_receive_chat:
                if (isChecked) {
                    StatManager.getInstance().recordEvent("btn_turnoff", "xgj_sz-szgbfclt");
                } else {
                    StatManager.getInstance().recordEvent("btn_turnon", "xgj_sz-szgbfclt");
                }
                sp.edit().putBoolean("shared_prefs_chat_state", isChecked).commit();

                break;
            case R.id.toggle_voice_auto_play:
                if (isChecked) {
                    StatManager.getInstance().recordEvent("btn_turnon", "xgj_sz-szyyzdbf");
                } else {
                    StatManager.getInstance().recordEvent("btn_turnoff", "xgj_sz-szyyzdbf");
                }
                sp.edit().putBoolean("shared_prefs_voice_auto_play", isChecked).commit();
                break;
            case R.id.toggle_new_msg_preview:
                if (isChecked) {
                    StatManager.getInstance().recordEvent("btn_turnon", "xgj_sz-szxxxyl");
                } else {
                    StatManager.getInstance().recordEvent("btn_turnoff", "xgj_sz-szxxxyl");
                }
                sp.edit().putBoolean("shared_prefs_new_msg_preview", isChecked).commit();
                break;
            case R.id.toggle_new_msg_redpoint:
                if (isChecked) {
                    StatManager.getInstance().recordEvent("btn_turnon", "xgj_sz-szhdtx");
                } else {
                    StatManager.getInstance().recordEvent("btn_turnoff", "xgj_sz-szhdtx");
                }
                sp.edit().putBoolean("shared_prefs_new_msg_redpoint", isChecked).commit();
                // Only the red-point toggle has further effects: a framework message, and command
                // 48 sent to LoginResultWindow through the fragment stack.
                FrameworkFacade.getInstance().getEnvironment()
                        .sendMessage("float_update_im_red_point_count");
                fragmentStack.sendCommand(LoginResultWindow.class, 48, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This is recorded on every progress change, so a drag records one event per step.
        StatManager.getInstance().recordEvent("btn_imvoivolume", "xgj_sz-szbfyl");
        // The music stream is used when a headset is plugged in, otherwise the notification
        // stream.
        int stream = HeadsetPlugMonitor.isHeadsetPlugged() ? AudioManager.STREAM_MUSIC
                : AudioManager.STREAM_NOTIFICATION;
        // Maps the 0-100 progress onto the stream's range and rounds. With a maximum of 15 and
        // progress 50, 750 / 100.0 gives 7.5, which rounds to 8. fromUser is not read, so
        // programmatic setProgress calls from updateVolumeProgress also set the volume.
        int maxVolume = audioManager.getStreamMaxVolume(stream);
        int temp = Math.round(maxVolume * progress / 100.0f);
        audioManager.setStreamVolume(stream, temp,
                AudioManager.FLAG_ALLOW_RINGER_MODES);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onHeadsetChanged(boolean isPlugged) {
        // A plug change switches the stream, so the seek bar is recalculated from the newly
        // selected stream's volume.
        updateVolumeProgress();
    }

    /**
     * Inverse of onProgressChanged: the current volume as a percentage of the stream maximum. For
     * example, 7 of 15 gives 46.67, rounded to 47. That maps back to 7.05, which rounds to 7, so
     * the round trip keeps the volume.
     */
    private void updateVolumeProgress() {
        int currentVolume = 0;
        int total = 0;
        if (HeadsetPlugMonitor.isHeadsetPlugged()) {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            total = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } else {
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            total = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        }
        int progress = Math.round(currentVolume * 100.0f / total);
        voiceVolumeSeekBar.setProgress(progress);
    }


}
