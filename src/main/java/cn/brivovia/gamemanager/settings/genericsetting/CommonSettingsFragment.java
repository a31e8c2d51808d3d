/*
 * Shows the general settings page and saves each toggle's state to preferences as the user flips
 * it. onCreateView inflates the layout once and restores toggle states from the SettingsManager
 * preferences and the multi-process "brivovia_im" file. It then attaches this fragment as both
 * click and check listener. onCheckedChanged saves user changes, records stat events and, for IM
 * settings, broadcasts a config update. onViewCreated points the FloatWindowConfigCache singleton
 * at a RobotConfigListener and requests the float-window list for the installed games; onDestroy
 * releases that cache. The static accessors let outside helper classes reach this fragment's
 * private views and application.
 */
package cn.brivovia.gamemanager.settings.genericsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.brivovia.floating.FloatIPCExecutor;
import cn.brivovia.floating.model.pojo.GameInfo;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.system.service.UpgradeService;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.generic.SubToolBar;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.AppUtils;
import unnamed.ClearCacheTask;
import unnamed.FloatGuideManager;
import unnamed.FloatWindowConfigCache;
import unnamed.GameRequestManager;
import unnamed.InstalledGamesCache;
import unnamed.IpcClient;
import unnamed.LauncherShortcuts;
import unnamed.Logger;
import unnamed.RobotConfigListener;
import unnamed.SettingsBackListener;
import unnamed.SettingsManager;
import unnamed.SimpleDataManager;
import unnamed.StatManager;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.U3Sdk;

public class CommonSettingsFragment extends BrivoviaBizFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned only through setFloatWindowStatusText. onCheckedChanged enables or disables it
     * together with the float window switch.
     */
    private TextView floatWindowStatusText;
    /**
     * Assigned only through setFloatWindowSettingsLayout. It is shown and enabled when the float
     * window switch is turned on, and hidden when it is turned off.
     */
    private RelativeLayout floatWindowSettingsLayout;
    private SubToolBar headerBar;
    private ScrollView settingScrollView;
    /**
     * Read and written only through the static accessors below.
     */
    private RelativeLayout robotHelperLayout;
    /**
     * Disabled when a cache clear starts, so a second tap cannot queue another ClearCacheTask
     * while the first one runs.
     */
    private View clearCacheButton;
    /**
     * Kept as a field because the master notification switch sets its checked state to match its
     * own.
     */
    private ToggleButton forumNotificationToggle;
    /**
     * Kept as a field for the same reason: the master notification switch sets its checked state
     * to match its own.
     */
    private ToggleButton imNotificationToggle;
    /**
     * Also flipped by the row click in onClick, which saves its state there.
     */
    private ToggleButton saveFlowToggle;

    private boolean initialNotifyState = true;

    /**
     * The static accessors take the fragment as their first argument and read or write its private
     * fields, so classes outside this one can reach them. Each setter returns the value it stored.
     */
    public static RelativeLayout getRobotHelperLayout(CommonSettingsFragment fragment) {
        return fragment.robotHelperLayout;
    }

    public static RelativeLayout setRobotHelperLayout(CommonSettingsFragment fragment, RelativeLayout layout) {
        fragment.robotHelperLayout = layout;
        return layout;
    }

    public static TextView setFloatWindowStatusText(CommonSettingsFragment fragment, TextView text) {
        fragment.floatWindowStatusText = text;
        return text;
    }

    public static RelativeLayout getFloatWindowSettingsLayout(CommonSettingsFragment fragment) {
        return fragment.floatWindowSettingsLayout;
    }

    public static RelativeLayout setFloatWindowSettingsLayout(CommonSettingsFragment fragment, RelativeLayout layout) {
        fragment.floatWindowSettingsLayout = layout;
        return layout;
    }

    public static TextView getFloatWindowStatusText(CommonSettingsFragment fragment) {
        return fragment.floatWindowStatusText;
    }

    /**
     * Clears the cache and returns the bytes freed. The upgrade directory is skipped while
     * UpgradeService is running, so a download in progress is not cleared. The WebView's HTTP
     * cache is cleared after the directories.
     */
    public static long getCacheSize(CommonSettingsFragment fragment) {
        // the upgrade directory is only counted while the upgrade service is not running
        long size = (!ToastUtil.isServiceRunning(fragment.app, UpgradeService.class.getCanonicalName())
                ? 0L + ToastUtil.clearDirectory(AppUtils.getUpgradeDir(fragment.app), false)
                : 0L) + ToastUtil.clearDirectory(AppUtils.getCacheDir(fragment.app), false);
        // The result of getInstance is discarded. clearHttpCache is static and is called through
        // the class.
        U3Sdk.getInstance();
        U3Sdk.clearHttpCache();
        // Only the two directory results are summed; the HTTP cache clear adds nothing. For
        // example, 2048 bytes freed from the upgrade directory and 4096 from the cache directory
        // return 6144. While the upgrade service runs, the same call returns 4096.
        return size;
    }

    /**
     * getApp and getApplication return the same field.
     */
    public static BrivoViaClientApplication getApp(CommonSettingsFragment fragment) {
        return fragment.app;
    }

    public static BrivoViaClientApplication getApplication(CommonSettingsFragment fragment) {
        return fragment.app;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView outlives a view teardown. On later calls this block is skipped, so the
        // existing view keeps its listeners and current toggle states instead of re-reading
        // preferences.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.settings_common, null);
            headerBar = (SubToolBar) findViewSafe(R.id.header_bar);
            headerBar.setTitle(getResources().getString(R.string.settings_common));
            headerBar.listener = new SettingsBackListener(this);

            settingScrollView = (ScrollView) findViewSafe(R.id.settingScrollViewID);
            findViewSafe(R.id.btnShortCut).setOnClickListener(this);
            clearCacheButton = findViewSafe(R.id.btnClearCache);
            clearCacheButton.setOnClickListener(this);
            ((ToggleButton) findViewSafe(R.id.receiveNotification)).setOnCheckedChangeListener(this);
            forumNotificationToggle = (ToggleButton) findViewSafe(R.id.receiveForumNotification);
            forumNotificationToggle.setOnCheckedChangeListener(this);
            ((ToggleButton) findViewSafe(R.id.cbNoImages)).setOnCheckedChangeListener(this);

            //初始化一些选项框的状态
            SimpleDataManager simpleDataManager = SettingsManager.getInstance().getPreferences();
            ((ToggleButton) findViewSafe(R.id.cbNoImages)).setChecked(simpleDataManager.getBoolean("pref_no_images", false));
            ((ToggleButton) findViewSafe(R.id.receiveNotification)).setChecked(simpleDataManager.getBoolean("pref_receive_notifications",true));

            // The check listeners are already attached when these setChecked calls run. The
            // isPressed test in onCheckedChanged keeps these restores from being written back or
            // counted as user actions.
            forumNotificationToggle.setChecked(simpleDataManager.getBoolean("pref_receive_forum_notifications",true));

            // im 推送和流量模式开关
            imNotificationToggle = (ToggleButton) findViewSafe(R.id.receiveIMNotification);

            // IM settings live in a separate "brivovia_im" file opened with MODE_MULTI_PROCESS, so
            // another process can read them. The state is set before the listener is attached, and
            // onCheckedChanged also ignores changes that were not pressed.
            imNotificationToggle.setChecked(app.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS)
                    .getBoolean("pref_receive_im_notifications", true));
            imNotificationToggle.setOnCheckedChangeListener(this);

            // The save-flow state is read from the same "brivovia_im" file as the IM notification
            // flag. It defaults to false, while the IM flag defaults to true.
            saveFlowToggle = (ToggleButton) findViewSafe(R.id.tb_save_flow);
            saveFlowToggle.setChecked(app.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS)
                    .getBoolean("pref_receive_im_save_flow", false));
            saveFlowToggle.setOnCheckedChangeListener(this);
            // The whole row is clickable as well as the toggle itself; onClick handles the row.
            findViewSafe(R.id.layout_im_save_flow_setting).setOnClickListener(this);

            // When the spread boolean resource is false, the IM notification row is hidden, but
            // its toggle still holds the restored state.
            if (!getResources().getBoolean(R.bool.spread)) {
                findViewSafe(R.id.layout_im_notif_setting).setVisibility(View.GONE);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The callback is installed before sendRequest, so it is already in place whenever the
        // cache receives the response.
        FloatWindowConfigCache mConfigCache = FloatWindowConfigCache.getInstance();
        mConfigCache.callback = new RobotConfigListener(this);

        List<InstalledGameInfo> games = InstalledGamesCache.getInstance().getInstalledGames();

        // Only the gameId and package name are copied from each installed game. An empty installed
        // list still sends the request, with an empty game_info list.
        ArrayList<GameInfo> customGames = new ArrayList<>();
        for (InstalledGameInfo info : games) {
            GameInfo gameInfo = new GameInfo();
            gameInfo.gameId = info.gameId;
            gameInfo.pkgName = info.packageName;
            customGames.add(gameInfo);
        }

        GameRequestManager requestManager = GameRequestManager.getInstance();
        // This is request type 10022 to the float-window list path, with both data and memory
        // caching enabled. FloatWindowConfigCache is passed as the receiver of the result.
        Request request = new Request(10022);
        request.setDataCacheEnabled(true);
        request.setMemoryCacheEnabled(true);
        request.setRequestPath("/api/layout.floatWindow.list");
        request.put("game_info", customGames);
        requestManager.sendRequest(request, mConfigCache);

    }

    @Override
    public void onDestroy() {
        // Releases the config cache singleton, whose callback onViewCreated pointed at this
        // fragment, before the base class tears the fragment down.
        FloatWindowConfigCache.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Ids with no case here are ignored.
        switch (view.getId()) {
            case R.id.btnHeaderBarBack:
                onBackPressed();
                break;
            case R.id.rlOpenRobotHelper: {
                startFragment(FloatSettingsFragment.class);
                break;
            }
            case R.id.layout_im_save_flow_setting : {
                // Tapping the whole row flips the toggle. isPressed() is false for this
                // programmatic change, so onCheckedChanged ignores it and the preference is
                // saved here instead.
                saveFlowToggle.setChecked(!saveFlowToggle.isChecked());
                app.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS).edit()
                        .putBoolean("pref_receive_im_save_flow", saveFlowToggle.isChecked()).commit();
                break;
            }
            case R.id.btnClearCache: {
                StatManager.getInstance().recordStatKey("btn_clearcache`tysz_qchc``");
                ToastUtil.showToast("开始清除缓存...");
                clearCacheButton.setEnabled(false);
                // ClearCacheTask runs on the shared thread pool, keeping directory deletion off
                // the main thread. The toast above appears before any work is done.
                ThreadPools.execute(new ClearCacheTask(this));
                break;
            }
            case R.id.btnShortCut: {
                // shortcutExists drives three outcomes. A positive result only reports that the
                // shortcut exists, zero sends the install broadcast, and a negative result skips
                // the broadcast but still shows the created toast.
                int result=        LauncherShortcuts.shortcutExists(app,app.getString(R.string.mygame_name),app.getPackageName());

                if (result>0)
                {
                    ToastUtil.showToast("快捷方式已添加");

                }
                else
                {
                    if (result==0)
                    {
                        Context context=app;
                        String title=app.getString(R.string.mygame_name);
                        try {
                            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                            // Setting duplicate to false asks the launcher not to add a second
                            // icon with the same name.
                            shortcutIntent.putExtra("duplicate", false);
                            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

                            Intent.ShortcutIconResource sir = Intent.ShortcutIconResource.fromContext(context, R.drawable.icon_mygame);
                            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, sir);
                            Intent launchIntent=new Intent(context, MainActivity.class);
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            launchIntent.putExtra("request", "request_jump_to_my_games_page");
                            launchIntent.putExtra("launchmygamespage", true);
                            // The type is "launchflag" followed by the current time in
                            // milliseconds, so each shortcut created carries a different type
                            // value.
                            String uri="launchflag"+ System.currentTimeMillis();
                            launchIntent.setType(uri);
                            launchIntent.setAction(Intent.ACTION_MAIN);
                            launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
                            // Sent as a broadcast from the application context, so no result comes
                            // back to this method.
                            context.sendBroadcast(shortcutIntent);
                        }
                        catch (Exception e)
                        {
                            // A failure is only logged; execution falls through to the created
                            // toast below.
                            Logger.error(e);

                        }
                    }

                    ToastUtil.showToast("我的游戏快捷方式已创建");

                }
                // Recorded on every tap, whatever shortcutExists returned.
                StatManager.getInstance().recordStatKey("btn_shortcut`tysz_kjfs``");

                break;
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is true only for a user touch. Programmatic setChecked calls therefore do
        // nothing here, including the restores in onCreateView and the cascade below.
        if (buttonView.isPressed()) {
            switch (buttonView.getId()) {
                case R.id.tbOpenFloatWindow: {
                    // Two preferences are written before the IPC send: the switch state, and a
                    // second flag that is always set to true here.
                    SettingsManager.getInstance().getPreferences().putBoolean(
                            "PREFS_KEY_OPEN_FLOAT_WINDOW", isChecked);
                    SettingsManager.getInstance().getPreferences().putBoolean(
                            "PREFS_KEY_OPEN_FLOAT_WINDOW_WHETHER_INIT", true);
                    Bundle bundle = new Bundle();
                    // The bundle carries only command 1002 and no on/off value.
                    bundle.putInt("cmd", 1002);
                    IpcClient.getInstance().send(FloatIPCExecutor.class, null, bundle);
                    if (isChecked) {
                        floatWindowSettingsLayout.setEnabled(true);
                        floatWindowSettingsLayout.setVisibility(View.VISIBLE);
                        floatWindowStatusText.setEnabled(true);
                        StatManager.getInstance().recordEventFull("btn_turnon", "tysz_jqrzs", "", "");
                        FloatGuideManager.getInstance();
                        FloatGuideManager.startGuideFragment();
                    } else {
                        floatWindowSettingsLayout.setEnabled(false);
                        floatWindowSettingsLayout.setVisibility(View.GONE);
                        floatWindowStatusText.setEnabled(false);
                        StatManager.getInstance().recordEventFull("btn_turnoff", "tysz_jqrzs", "", "");
                    }
                    break;
                }
                // This is the master switch: its own preference and the forum and IM settings all
                // take the new value.
                case R.id.receiveNotification:
                    SettingsManager.getInstance().getPreferences().putBoolean("pref_receive_notifications",
                            isChecked);

                    if (isChecked) {
                        StatManager.getInstance().recordEvent("btn_turnon", "tysz_tzlxx");
                    } else {
                        StatManager.getInstance().recordEvent("btn_turnoff", "tysz_tzlxx");
                    }

                    // 论坛
                    setForumNotificationsEnabled(isChecked);
                    // The forum preference is written directly above because this setChecked is
                    // not pressed, so the forum case below is skipped.
                    forumNotificationToggle.setChecked(isChecked);

                    // 私信
                    setImNotificationsEnabled(isChecked);
                    // Likewise, the IM flag and its broadcast come from the call above, not from
                    // the IM case, which this unpressed change skips.
                    imNotificationToggle.setChecked(isChecked);

                    break;
                // Changing the forum setting alone leaves the master switch and its preference as
                // they are.
                case R.id.receiveForumNotification:
                    if (isChecked) {
                        StatManager.getInstance().recordEvent("btn_turnon", "tysz_ltxx");
                    } else {
                        StatManager.getInstance().recordEvent("btn_turnoff", "tysz_ltxx");
                    }

                    setForumNotificationsEnabled(isChecked);

                    break;
                case R.id.cbNoImages: {
                    // Stored for the pages opened later; the open web pages are told at once.
                    SettingsManager.getInstance().getPreferences().putBoolean("pref_no_images", isChecked);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("no_image_mode", isChecked);
                    sendNotification("base_biz_toggle_setting_webview_no_image_mode", bundle);
                    break;
                }
                case R.id.receiveIMNotification:
                    Logger.debug("receiveIMNotification check is " + isChecked);
                    if (isChecked) {
                        StatManager.getInstance().recordEvent("btn_turnon", "tysz_lttzl");
                    } else {
                        StatManager.getInstance().recordEvent("btn_turnoff", "tysz_lttzl");
                    }

                    // Commits the IM flag and sends the config broadcast; the master switch is not
                    // touched.
                    setImNotificationsEnabled(isChecked);

                    break;
                case R.id.tb_save_flow:
                    // Reads the toggle rather than isChecked; both hold the same value inside this
                    // callback.
                    app.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS).edit()
                            .putBoolean("pref_receive_im_save_flow", saveFlowToggle.isChecked()).commit();

                    if (saveFlowToggle.isChecked()) {
                        StatManager.getInstance().recordEvent("btn_turnon", "tysz_ltsll");
                    } else {
                        StatManager.getInstance().recordEvent("btn_turnoff", "tysz_ltsll");
                    }
                    break;
            }

        }
    }

    /**
     * Writes only the SettingsManager preference. Unlike the IM setting, no broadcast accompanies
     * forum changes.
     */
    private static void setForumNotificationsEnabled(boolean isChecked) {
        SettingsManager.getInstance().getPreferences().putBoolean(
                "pref_receive_forum_notifications", isChecked);
    }

    private void setImNotificationsEnabled(boolean isChecked) {
        // commit writes synchronously, so the new value is already in the file when the broadcast
        // below goes out. getActivity requires the fragment to be attached at that point.
        app.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("pref_receive_im_notifications", isChecked).commit();
        getActivity().sendBroadcast(new Intent(
                "jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CONFIG_UPDATE"));
    }

    @Override
    public final void reloadPage() {
        super.reloadPage();
        // After the base reload, the settings list scrolls back to its top.
        settingScrollView.scrollTo(0, 0);
    }

}
