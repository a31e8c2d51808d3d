/*
 * Shows a three-step guide: usage-stats access, floating-window permission, and a MIUI setting
 * that hides the floating window. onResume asks RomUtil about each permission, logs the result to
 * StatManager, and maps it to a per-step state through updateStepState, which recolours the text
 * and button and toggles the done icon. The third step depends on the doHide flag. Tapping that
 * step's button sets the flag, and it is forced to true on devices that are not MIUI V6/V7. The
 * bottom done button is enabled only when both permissions are granted and doHide is true.
 */
package cn.brivovia.floating.guide;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.floating.roms.RomUtil;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import jiuyou.gx.R;

import unnamed.StatManager;
import unnamed.Logger;
import unnamed.ToastUtil;
import unnamed.ViewToast;

public class FloatGuideFragment extends BaseFragmentWrapper implements View.OnClickListener {

    private RelativeLayout statAccessLayout;
    private RelativeLayout floatPermissionLayout;
    private RelativeLayout miuiHideLayout;

    private ImageView statAccessIcon;
    private ImageView floatPermissionIcon;
    private ImageView miuiHideIcon;

    private TextView statAccessText;
    private TextView floatPermissionText;
    private TextView miuiHideText;

    private ImageView closeIcon;

    private Button statAccessButton;
    private Button floatPermissionButton;
    private Button miuiHideButton;
    private Button bottomDoneButton;

    /**
     * Indexed by step state 0, 1 or 2 in updateStepState.
     */
    private int[] textColorStates = {R.color.float_guide_text_color_1, R.color.float_guide_text_color_2, R.color.float_guide_text_color_3};
    /**
     * States 1 and 2 share one button colour; in state 2 the button is hidden anyway.
     */
    private int[] buttonColorStates = {R.color.float_guide_btn_color_1, R.color.float_guide_btn_color_2, R.color.float_guide_btn_color_2};

    /**
     * True once the hide step counts as handled; the flag lives only in this instance, so a new
     * fragment starts with false.
     */
    private boolean doHide = false;

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and looked up only on the first call; later calls reuse the cached
        // contentView along with the listeners already attached.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.float_guide_main, null);
            statAccessLayout = (RelativeLayout) findViewSafe(R.id.fga_rl1);
            floatPermissionLayout = (RelativeLayout) findViewSafe(R.id.fga_rl2);
            miuiHideLayout = (RelativeLayout) findViewSafe(R.id.fga_rl3);

            statAccessIcon = (ImageView) findViewSafe(R.id.fga_rl1_iv);
            floatPermissionIcon = (ImageView) findViewSafe(R.id.fga_rl2_iv);
            miuiHideIcon = (ImageView) findViewSafe(R.id.fga_rl3_iv);

            statAccessText = (TextView) findViewSafe(R.id.fga_rl1_tv);
            floatPermissionText = (TextView) findViewSafe(R.id.fga_rl2_tv);
            miuiHideText = (TextView) findViewSafe(R.id.fga_rl3_tv);

            statAccessButton = (Button) findViewSafe(R.id.fga_rl1_btn);
            floatPermissionButton = (Button) findViewSafe(R.id.fga_rl2_btn);
            miuiHideButton = (Button) findViewSafe(R.id.fga_rl3_btn);
            bottomDoneButton = (Button) findViewSafe(R.id.fga_bottom_btn);
            closeIcon = (ImageView) findViewSafe(R.id.fga_top_iv);

            closeIcon.setOnClickListener(this);
            statAccessButton.setOnClickListener(this);
            floatPermissionButton.setOnClickListener(this);
            miuiHideButton.setOnClickListener(this);

            bottomDoneButton.setOnClickListener(this);

            // The third step's button starts inactive and becomes usable only when
            // updateStepState(2, 0) runs.
            miuiHideButton.setClickable(false);
            miuiHideButton.setEnabled(false);
        }

        // Lets onNotify receive float_guide_switch; onDestroy unregisters it.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("float_guide_switch", this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Recomputes all three steps every time the fragment comes back to the front, so the screen
     * reflects permissions the user just granted in system settings.
     */
    @Override
    public void onResume() {
        // 是否有使用记录权限
        if (RomUtil.hasStatAccessPermission(app)) {
            StatManager.getInstance().recordEventFull("currentapp", "kqfcbz_all", "1", StatManager.getInstance().formatTime(System.currentTimeMillis()));
            updateStepState(0, 2);
        } else {
            StatManager.getInstance().recordEventFull("currentapp", "kqfcbz_all", "0", StatManager.getInstance().formatTime(System.currentTimeMillis()));
            updateStepState(0, 0);
        }

        // 是否有浮窗权限
        if (RomUtil.hasFloatPermission(app)) {
            StatManager.getInstance().recordEventFull("warrant", "kqfcbz_all", "1", StatManager.getInstance().formatTime(System.currentTimeMillis()));
            updateStepState(1, 2);
        } else {
            StatManager.getInstance().recordEventFull("warrant", "kqfcbz_all", "0", StatManager.getInstance().formatTime(System.currentTimeMillis()));
            // 有使用记录权限才能开启悬浮窗权限
            if (RomUtil.hasStatAccessPermission(app)) {
                updateStepState(1, 0);
            } else {
                updateStepState(1, 1);
            }
        }

        // miui v6 or v7 设备 进行隐藏悬浮窗处理,其他 直接提示 set ok
        if (!isMiuiV6OrV7()) {
            doHide = true;
            updateStepState(2, 1);
            if (RomUtil.hasStatAccessPermission(app) && RomUtil.hasFloatPermission(app)) {
                ToastUtil.show(R.string.float_guide_set_ok);
            }
        } else {
            Logger.log("updateUIStatus sIsDoHide=" + doHide, new Object[0]);
            // On MIUI V6/V7 the third row changes only after both earlier permissions are granted.
            // Until then it keeps its current state, which at first is the inactive button set up
            // in onCreateView.
            if (RomUtil.hasStatAccessPermission(app) && RomUtil.hasFloatPermission(app)) {
                if (doHide) {
                    updateStepState(2, 2);
                } else {
                    updateStepState(2, 0);
                }
            }
        }

        // 底部处理
        if (RomUtil.hasStatAccessPermission(app) && RomUtil.hasFloatPermission(app) && doHide) {
            bottomDoneButton.setBackgroundResource(R.drawable.btn_done);
            bottomDoneButton.setTextColor(app.getResources().getColor(R.color.float_guide_btn_ok_color_enable));
            bottomDoneButton.setClickable(true);
            bottomDoneButton.setEnabled(true);
        } else {
            bottomDoneButton.setBackgroundResource(R.drawable.btn_done_dis);
            bottomDoneButton.setTextColor(app.getResources().getColor(R.color.float_guide_btn_ok_color_disable));
            bottomDoneButton.setEnabled(false);
            bottomDoneButton.setClickable(false);
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("float_guide_switch", this);
    }

    /**
     * Reads ro.miui.ui.version.name. Returns true only for exactly V6 or V7, so a missing property
     * or V8 gives false.
     */
    private static boolean isMiuiV6OrV7() {
        String tmpPro = ToastUtil.getSystemProperty("ro.miui.ui.version.name");
        Logger.log("tmpPro=" + tmpPro, new Object[0]);
        return !TextUtils.isEmpty(tmpPro) && ("V7".equals(tmpPro) || "V6".equals(tmpPro));
    }

    /**
     * @param step  0 第一步 1 第二步 2 第三步
     * @param state 0 可以设置  1 不能设置 2 set ok
     */
    private void updateStepState(int step, int state) {
        switch (step) {
            case 0:
                if (state >= 0 && state <= 2) {
                    statAccessText.setTextColor(app.getResources().getColor(textColorStates[state]));
                    statAccessButton.setTextColor(app.getResources().getColor(buttonColorStates[state]));
                    statAccessIcon.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
                    statAccessButton.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
                    statAccessButton.setClickable(state == 0);
                }
                break;

            case 1:
                if (state >= 0 && state <= 2) {
                    floatPermissionText.setTextColor(app.getResources().getColor(textColorStates[state]));
                    floatPermissionButton.setTextColor(app.getResources().getColor(buttonColorStates[state]));
                    floatPermissionIcon.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
                    floatPermissionButton.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
                    floatPermissionButton.setClickable(state == 0);
                }
                break;

            case 2:
                if (state >= 0 && state <= 2) {
                    miuiHideText.setTextColor(app.getResources().getColor(textColorStates[state]));
                    miuiHideButton.setTextColor(app.getResources().getColor(buttonColorStates[state]));
                    miuiHideIcon.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
                    miuiHideButton.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
                    // Only the third step also toggles enabled, and in state 1 it hides the whole
                    // row.
                    miuiHideButton.setEnabled(state == 0);
                    miuiHideButton.setClickable(state == 0);
                    miuiHideLayout.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //标题右侧关闭按钮
            case R.id.fga_top_iv:
                // The close icon and the bottom done button both log an event and then leave
                // through onBackPressed.
                StatManager.getInstance().recordEventFull("btn_close", "kqfcbz_all", StatManager.getInstance().formatTime(System.currentTimeMillis()), "");
                onBackPressed();
                break;

            //权限一
            case R.id.fga_rl1_btn:
                // Each step passes its own code to RomUtil: 1, 2 and 3 in turn.
                RomUtil.showStatAccessActivity(getActivity(), 1);
                break;

            //权限二
            case R.id.fga_rl2_btn:
                RomUtil.showPermissionActivityForResult(getActivity(), 2);
                break;

            //权限三
            case R.id.fga_rl3_btn:
                StatManager.getInstance().recordEventFull("btn_symode", "kqfcbz_all", StatManager.getInstance().formatTime(System.currentTimeMillis()), "");
                RomUtil.showMiuiHideActivity(getActivity(), 3);
                // Set as the settings screen opens, so the next onResume on MIUI V6/V7 marks the
                // hide step done.
                doHide = true;
                break;

            case R.id.fga_bottom_btn:
                StatManager.getInstance().recordEventFull("btn_done", "kqfcbz_all", StatManager.getInstance().formatTime(System.currentTimeMillis()), "");
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the settings for step 1, 2 or 3 using the application instance rather than this
     * fragment; any other value does nothing. Steps 2 and 3 first show a hint when accessibility
     * is not enabled or the platform is older than ICS.
     */
    public static void openStepSetting(int step) {
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        switch (step) {
            case 1:
                RomUtil.runStatAccessSetting(context);
                break;

            case 2:
                if (!RomUtil.isAccessublityEnable(context) || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ViewToast.showViewToast(context, R.layout.mi_guid_permission_manager, 0);
                }
                RomUtil.runFloatAccessSetting(context);
                break;

            case 3:
                if (!RomUtil.isAccessublityEnable(context) || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ToastUtil.show(R.string.float_guide_hide_set_tips);
                }
                RomUtil.runMiuiHideSetting(context);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNotify(Notification notification) {
        // Shows the set-ok toast only for this notification id and only on MIUI V6/V7; every
        // notification is still passed on to super.
        if ("float_guide_switch".equals(notification.mId)) {
            if (isMiuiV6OrV7()) {
                ToastUtil.show(R.string.float_guide_set_ok);
            }
        }
        super.onNotify(notification);
    }
}
