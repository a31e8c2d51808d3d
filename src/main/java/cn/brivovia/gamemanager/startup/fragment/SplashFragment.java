/*
 * Shows the startup splash: an optional configured image over a tiled background, read from
 * preference paths and used only inside a stored time window. onCreateView posts message 104 after
 * 2 s and timeoutRunnable after 15 s, plus delayRunnable after 5 s when StartupState.waitForU3Core
 * is set. The static helpers give those runnables and the handler access to private state.
 * finishSplash ends the screen by dismissing loading, running FinishSplashTask on the thread pool,
 * clearing all handler work and removing the TaskQueue entry.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.startup.SplashActivity;

import java.io.Closeable;
import java.io.FileInputStream;

import jiuyou.gx.R;

import unnamed.PerfStats;
import unnamed.ExitHelper;
import unnamed.StartupState;
import unnamed.TaskQueue;
import unnamed.TimeoutRunnable;
import unnamed.DelayRunnable;
import unnamed.SplashTouchListener;
import unnamed.SplashFragmentHandler;
import unnamed.RunEnterTask;
import unnamed.FinishSplashTask;
import unnamed.SettingsManager;
import unnamed.IpcManager;
import unnamed.ImStats;
import unnamed.Logger;
import unnamed.SimpleDataManager;
import unnamed.ThreadPools;
import unnamed.BitmapUtils;
import unnamed.NavigationBarHelper;
import unnamed.ToastUtil;

public class SplashFragment extends BaseFragmentWrapper {

    private long startTime;
    private Runnable timeoutRunnable = new TimeoutRunnable(this);
    private Runnable delayRunnable = new DelayRunnable(this);
    private Handler handler = new SplashFragmentHandler(this);
    private View splashView;
    private ImageView splashImage;
    /**
     * Orientation-independent screen sides, so the image is fitted the same way in portrait and
     * landscape.
     */
    private int screenLong;
    private int screenShort;
    private float scale;

    @Override
    public Class getHostActivity() {
        return SplashActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(contentView == null) {
            startTime = System.currentTimeMillis();
            NavigationBarHelper.hideNavigationBar(getEnvironment().getCurrentActivity().getWindow().getDecorView());
            getBundleArguments().getLong("startTime", 0L);
            contentView = inflater.inflate(R.layout.layout_splash, container, false);
            handler.sendEmptyMessageDelayed(104, 2000L);
            handler.postDelayed(timeoutRunnable, 15000L);
            int screenHeight = ToastUtil.getScreenHeight(getEnvironment().getCurrentActivity());
            int screenWidth = ToastUtil.getScreenWidth(getEnvironment().getCurrentActivity());
            // A 1920x1080 landscape screen has height 1080 < width 1920, giving screenLong 1920
            // and screenShort 1080.
            if(screenHeight < screenWidth) {
                screenLong = screenWidth;
                screenShort = screenHeight;
            } else {
                screenLong = screenHeight;
                screenShort = screenWidth;
            }
            // Long side against a 1135-pixel reference: 2270 gives 2.0.
            scale = (float)screenLong / 1135F;
            splashView = contentView.findViewById(R.id.splash);
            splashImage = (ImageView)contentView.findViewById(R.id.splash_image);
            // Software layer only on HONEYCOMB and later, where setLayerType exists.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                splashImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            splashView.setOnTouchListener(new SplashTouchListener(this));
            SimpleDataManager simpledatamanager = SettingsManager.getInstance().getPreferences();
            long splashStart = simpledatamanager.getLong("pref_splash_img_start_time", 0L);
            long splashExpire = simpledatamanager.getLong("pref_splash_img_expire_time", 0L);
            long now = System.currentTimeMillis();
            // Show the configured splash image only within its time window
            if(splashStart <= now && splashExpire > now) {
                String imagePath = simpledatamanager.getString("pref_splash_img_path", null);
                String backgroundPath = simpledatamanager.getString("pref_splash_img_bg_path", null);
                // Both the image path and the background path are required; with either missing,
                // the layout's defaults stay.
                if(imagePath != null && backgroundPath != null) {
                    try {
                        FileInputStream imageStream = new FileInputStream(imagePath);
                        FileInputStream backgroundStream = new FileInputStream(backgroundPath);
                        BitmapDrawable bitmapdrawable = new BitmapDrawable(BitmapFactory.decodeStream(backgroundStream));
                        // The background repeats in both directions instead of stretching.
                        bitmapdrawable.setTileModeXY(android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT);
                        splashView.setBackgroundDrawable(bitmapdrawable);
                        Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                        // Fitted to a portrait box of short side by long side.
                        bitmap = BitmapUtils.scaleOrCropBitmap(bitmap, true, screenShort, screenLong);
                        if(bitmap != null && !bitmap.isRecycled())
                            splashImage.setImageBitmap(bitmap);
                        ToastUtil.closeQuietly((Closeable)imageStream);
                        ToastUtil.closeQuietly((Closeable)backgroundStream);
                        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)splashImage.getLayoutParams();
                        // The custom image is pinned to the top of the RelativeLayout.
                        layoutparams.topMargin = 0;
                        ((RelativeLayout)splashView).updateViewLayout(splashImage, layoutparams);
                    }
                    catch(Exception exception) {
                        Logger.error(exception);
                    }
                    catch(Throwable throwable) {
                        Logger.error(throwable);
                    }
                }
            }
            // The extra 5 s delay is posted only while the startup flag is set.
            if(StartupState.waitForU3Core)
                handler.postDelayed(delayRunnable, 5000L);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Removes only delayRunnable here; other pending work is cleared in finishSplash.
     */
    @Override
    public void onDestroy() {
        if(handler != null && delayRunnable != null)
            handler.removeCallbacks(delayRunnable);
        super.onDestroy();
    }

    /**
     * Drops the background and image references when no longer visible; the bitmaps are not
     * recycled here.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(splashView != null)
            splashView.setBackgroundDrawable(null);
        if(splashImage != null) {
            Logger.debug("UserGuide#mSplashImage.setImageDrawable(null)", new Object[0]);
            splashImage.setImageDrawable(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String initTime = ImStats.statInitTime;
        ImStats.isDebug();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean goBack() {
        // Broadcasts "base_biz_exit" and exits; returning true consumes the back event.
        sendNotification("base_biz_exit", null);
        ExitHelper.exit(getEnvironment().getCurrentActivity());
        return true;
    }

    public static Runnable getTimeoutRunnable(SplashFragment splashfragment) {
        return splashfragment.timeoutRunnable;
    }

    public static Handler getHandler(SplashFragment splashfragment) {
        return splashfragment.handler;
    }

    public static BrivoViaClientApplication getApplication(SplashFragment splashfragment) {
        return splashfragment.app;
    }

    /**
     * Deferred through IpcManager.runWhenReady rather than run at once.
     */
    public static void runEnterTask(SplashFragment splashfragment) {
        IpcManager.getInstance().runWhenReady(new RunEnterTask(splashfragment));
    }

    /**
     * The fade_out transition is set on the current activity. Handler work is cleared before the
     * duration since startTime is stored in PerfStats and the TaskQueue entry is removed.
     */
    public static void finishSplash(SplashFragment splashfragment) {
        splashfragment.dismissLoading();
        ThreadPools.execute(new FinishSplashTask(splashfragment));
        splashfragment.getEnvironment().getCurrentActivity().overridePendingTransition(0, android.R.anim.fade_out);
        if(splashfragment.handler != null)
            splashfragment.handler.removeCallbacksAndMessages(null);
        PerfStats.getInstance().splashActivityExecDuration = System.currentTimeMillis() - splashfragment.startTime;
        TaskQueue.getInstance().removeCurrent();
    }

}
