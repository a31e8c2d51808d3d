/*
 * Shows a download-manager icon with a count badge and keeps it in step with download
 * notifications while attached to a window. The count comes from a synchronous
 * "download_biz_get_download_record" message. Whether the badge is shown is a process-wide flag,
 * loaded once from preferences and written back whenever a notification flips it. A hide
 * notification clears the badge until the count next grows.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import jiuyou.gx.R;

import unnamed.SettingsManager;

/**
 * 角标式下载按钮
 *
 */
public class ActionDownloadManagerButton extends FrameLayout implements INotify {
    private TextView tipsText;
    private int downloadCount;
    ImageView iconView;
    /**
     * 是否还需读取角标是否显示的配置
     */
    private static boolean tipsFlagChecked = true;
    /**
     * 是否显示下载的数目
     */
    private static boolean tipsVisible = true;
    
    public ActionDownloadManagerButton(Context context) {
        this(context, null);
    }

    public ActionDownloadManagerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the first button built in the process reads the preference, since tipsFlagChecked is
     * static and cleared here; later buttons share the loaded value.
     */
    public ActionDownloadManagerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.toolbar_download_mananger_button_layout, this, true);
        tipsText = (TextView) view.findViewById(R.id.tv_tips_icon);
        iconView = (ImageView) view.findViewById(R.id.image);

        if (tipsFlagChecked) {
            tipsFlagChecked = false;
            tipsVisible = SettingsManager.getInstance().getPreferences().getBoolean("prefs_toolbar_download_tips_flag", true);
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Writes the preference only on a change from visible to hidden, so repeated hide events
        // do not rewrite it.
        if (notification.mId.equals("base_biz_hide_download_num_tips")) {
            if (tipsVisible) {
                SettingsManager.getInstance().getPreferences().putBoolean("prefs_toolbar_download_tips_flag", false);
            }
            tipsVisible = false;
            setBadgeCount(0);
        } else {
            // Any other notification re-reads the count. Example: with the badge hidden and 3
            // recorded, a count of 4 turns it back on, saves true and shows 4, while a count of 3
            // keeps it hidden. When the badge is visible, the new count is shown even if it fell.
            int count = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("download_biz_get_download_record").getInt("count");
            if (downloadCount < count || tipsVisible) {
                if (!tipsVisible) {
                    SettingsManager.getInstance().getPreferences().putBoolean("prefs_toolbar_download_tips_flag", true);
                }
                tipsVisible = true;
                downloadCount = count;
                setBadgeCount(downloadCount);
            } else {
                setBadgeCount(0);
                downloadCount = count;
            }
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_download_num_notify", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_hide_download_num_tips", this);
        // Registers both notifications and reads the current count on attach. Detaching removes
        // both registrations, so a detached button gets no updates.
        downloadCount = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("download_biz_get_download_record").getInt("count");
        if (tipsVisible) {
            setBadgeCount(downloadCount);
        } else {
            setBadgeCount(0);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_download_num_notify", this);
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_hide_download_num_tips", this);
    }

    /**
     * 设置角标提示
     * 
     * @param count
     */
    private void setBadgeCount(int count) {
        if (tipsText != null) {
            if (count > 0) {
                // Example: 150 shows "99+", 7 shows "7", and 0 or less hides the badge.
                if (count > 99) {
                    tipsText.setText("99+");
                } else {
                    tipsText.setText(String.valueOf(count));
                }
                tipsText.setVisibility(View.VISIBLE);
            } else {
                tipsText.setVisibility(View.GONE);
            }
        }
    }
}
