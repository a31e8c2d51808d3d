/*
 * Full-screen floating prompt with yes and no buttons. Its size is taken from the current screen
 * size both when the layout is requested and again in onShown. Yes records a statistics event and
 * calls FloatWindowService.showFloatNotice. No records a different event and closes the current
 * float window. Back closes only this window.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.brivovia.floating.FloatWindowService;

import jiuyou.gx.R;

import standout.StandOutLayoutParams;

public class StartNoticeWindow extends FloatWindowView implements View.OnClickListener {
    private Button yesButton;

    private Button noButton;

    private int height;

    private int width;
    public StartNoticeWindow(FloatWindowManager manager, Integer id) {
        super(manager, id);
    }

    @Override
    public int onRequestWindowFlags() {
        return WindowFlags.FLAG_DEFAULT;
    }

    /**
     * Stores the full screen size in the fields that both onRequestLayoutParams and onShown read.
     */
    private void updateSize() {
        int screenHeight = PullUpLauncher.getScreenHeight(this.service);
        int screenWidth = PullUpLauncher.getScreenWidth(this.service);
        this.width = screenWidth;
        this.height = screenHeight;
    }

    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        updateSize();
        StandOutLayoutParams params = new StandOutLayoutParams(this.service,
                onRequestWindowFlags(),
                this.width, this.height,
                Integer.MIN_VALUE,
                StandOutLayoutParams.AUTO_POSITION);
        return params;
    }

    @Override
    public void onCreateAndAttachView(FrameLayout frame) {
        this.contentView = (ViewGroup) LayoutInflater.from(this.service).inflate(
                R.layout.float_window_start_notice,
                frame, true
        );
        this.yesButton = ((Button) this.contentView
                .findViewById(R.id.fwsn_btn_yes));
        this.yesButton.setOnClickListener(this);

        this.noButton = ((Button) this.contentView
                .findViewById(R.id.fwsn_btn_no));
        this.noButton.setOnClickListener(this);
    }

    @Override
    public boolean onShown(FloatDialogHost container, Bundle data) {
        // Measures again and applies the size to the window that already exists, so a screen size
        // that changed since creation is picked up.
        updateSize();
        int width = this.width;
        int height = this.height;
        StandOutLayoutParams params = new StandOutLayoutParams(this.service,
                onRequestWindowFlags(), width, height, Integer.MIN_VALUE, StandOutLayoutParams.AUTO_POSITION);
        this.getWindowManager().updateViewLayout(this.windowId, params);
        return super.onShown(container, data);
    }

    @Override
    public void onBackKeyPressed() {
        getWindowManager().closeWindow(this);
    }

    @Override
    public void onClick(View v) {
        // Both events pass the formatted current time and an empty string as their last two
        // arguments; neither branch closes this window directly.
        switch (v.getId()) {
            case R.id.fwsn_btn_yes:
                StatManager.getInstance().recordEventFull("btn_turnon", "xgj_kqfc",
                        StatManager.getInstance().formatTime(System.currentTimeMillis()), "");
                FloatWindowService.showFloatNotice(this.service);
                break;
            case R.id.fwsn_btn_no:
                StatManager.getInstance().recordEventFull("btn_turnoff", "xgj_kqfc",
                        StatManager.getInstance().formatTime(System.currentTimeMillis()), "");
                FloatWindowService.closeCurrentFloatWindow(this.service);
                break;
            default:
                break;
        }
    }
}
