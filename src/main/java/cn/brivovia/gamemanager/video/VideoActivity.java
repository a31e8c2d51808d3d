/*
 * Plays a video in a screen whose header and controller bars slide in and out. The player view is
 * created and driven through reflective wrapper calls. onCreate builds the player, attaches
 * listeners, shows the LOADING overlay and then runs checkNetworkAndPlayState. On wifi that calls
 * loadVideoSource, which either uses the parceled ArticleVideoInfo or requests one asynchronously;
 * startVideo then sets the source and starts the player. A single PlaybackState object is shared
 * with the controller view and decides both the overlay applyState shows and the play button icon.
 * UiHandler handles progress refresh (message 1) and delayed bar hiding (message 8), while a Timer
 * started by startProgressTimer repeats the progress work until pause cancels it.
 */
package cn.brivovia.gamemanager.video;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import android.animation.Animator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.SimpleActivityWrapper;
import cn.brivovia.gamemanager.video.parcel.ArticleVideoInfo;
import cn.brivovia.gamemanager.video.parcel.VideoInfo;
import cn.brivovia.gamemanager.video.view.MediaControllerView;
import cn.brivovia.gamemanager.video.view.VideoHeaderView;
import cn.brivovia.gamemanager.video.view.VideoStateView;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.share.core.ShareParameter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;

import jiuyou.gx.R;

import unnamed.AppUtils;
import unnamed.ApolloSmartMediaPlayer;
import unnamed.AutoVideoViewWrapper;
import unnamed.DebugAssert;
import unnamed.Logger;
import unnamed.DialogManager;
import unnamed.MessageBoxDialog;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.OptionsPopupWindow;
import unnamed.OptionsPopupWindow.OptionSelectListener;
import unnamed.PageCounter;
import unnamed.PlaybackCursor;
import unnamed.PlaybackState;
import unnamed.PlaybackState.PlayState;
import unnamed.ProgressTimerTask;
import unnamed.ResolutionUtils;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.TouchListenerBridge;
import unnamed.UserAgentBuilder;
import unnamed.ValueCasts;
import unnamed.VedioInfoParseRequestTask;
import unnamed.VideoActionListener;
import unnamed.VideoCompletionCallback;
import unnamed.VideoErrorCallback;
import unnamed.VideoInfoCallback;
import unnamed.VideoKeyListener;
import unnamed.VideoPlayerEventListener;
import unnamed.VideoPlayerStateListener;
import unnamed.VideoRequestCallback;
import unnamed.VideoSeekCallback;
import unnamed.VideoStatePlayClickListener;
import unnamed.VideoStateHideClickListener;
import unnamed.VideoStateResumeClickListener;
import unnamed.VideoStateRetryClickListener;
import unnamed.VideoTouchListener;
import unnamed.VideoViewWrapper;

/**
 * Listens for network state changes under one id. onCreate also registers that id explicitly and
 * onDestroy unregisters it, so onNotify is only active between those two callbacks.
 */
@RegisterNotifications("base_biz_network_state_changed")
public class VideoActivity extends SimpleActivityWrapper implements VideoActionListener, OptionSelectListener, INotify {

    /**
     * Intent extra keys read in onCreate: the page or source URL, the share parameters, and the
     * parceled ArticleVideoInfo.
     */
    public static String KEY_URL = "url";

    public static String KEY_SHARE_PARAMS = "shareParams";

    public static String KEY_VIDEO_INFO = "video_info";

    /**
     * Read from the intent in onCreate.
     */
    private ShareParameter shareParams;

    /**
     * Used for the asynchronous parse request when no ArticleVideoInfo was passed, and for opening
     * the video in a browser.
     */
    private String videoUrl;

    /**
     * When this is non-null, loadVideoSource skips the network request and plays its video list
     * directly. startVideo reads its UA and settings without a null check.
     */
    private ArticleVideoInfo articleVideoInfo;

    private VideoHeaderView headerView;

    private MediaControllerView controllerView;

    private VideoStateView stateView;

    /**
     * Cancelled in onDestroy. Per-second progress work uses the separate progressTimer instead.
     */
    private Timer timer = new Timer();

    private ResolutionUtils resolutionHelper = new ResolutionUtils();

    private OptionsPopupWindow resolutionPopup;

    /**
     * The same instance is handed to the controller view in applyState, so both objects see every
     * state change.
     */
    private PlaybackState state = new PlaybackState();

    private GestureDetector gestureDetector;

    /**
     * Pixel distance the header slides up and the controller slides down when the bars hide. It is
     * read from a dimension resource in onCreate.
     */
    private int barHeight;

    /**
     * Player view object created reflectively. It is added to the layout as a View and driven
     * through the wrapper's invokeMethod and insertInterface calls.
     */
    private Object player;
    private MediaController mediaController;

    /**
     * Length of each bar slide animation, in milliseconds.
     */
    private final int animDuration = 300;

    /**
     * Delay in milliseconds before message 8 runs the auto-hide.
     */
    private final int hideDelay = 5000; // 控制条自动隐藏时间

    /**
     * Last playback position read in message 1. replay resets it to 0.
     */
    private int currentPosition;

    /**
     * Rebuilt from the video array on every startVideo call, so it always starts from that list's
     * first position.
     */
    private PlaybackCursor videoSelector;

    /**
     * Resolution key sent with the parse request and compared in onOptionSelected. setResolutions
     * may replace it with the value it selects.
     */
    private String resolution = "high";

    /**
     * Flags read and cleared through the static accessors below. Their values are only set here
     * and in those clearers.
     */
    private boolean wifiPromptPending = true;

    private boolean firstLaunch = true;

    /**
     * Built lazily by createSlideAnimator and reused after that. headerAnimator moves both bars to
     * offset 0 (shown), and controllerAnimator moves them by barHeight (hidden).
     */
    private AnimatorSet headerAnimator;

    private AnimatorSet controllerAnimator;

    /**
     * Non-null only while progress updates are running. pause cancels it and sets it back to null.
     */
    private Timer progressTimer;

    /**
     * Built in a field initializer, so it is bound to the looper of the thread constructing the
     * activity.
     */
    private UiHandler uiHandler = new UiHandler(this);

    /**
     * Static accessors that expose private fields and methods to code outside the class. Each
     * takes the activity as an explicit argument.
     */
    public static GestureDetector getGestureDetector(VideoActivity activity) {
        return activity.gestureDetector;
    }

    /**
     * Returns the stored info so the call can be used as an expression.
     */
    public static ArticleVideoInfo setArticleVideoInfo(VideoActivity activity, ArticleVideoInfo info) {
        activity.articleVideoInfo = info;
        return info;
    }

    public static void applyState(VideoActivity activity, int state) {
        activity.applyState(state);
    }

    public static void animateControls(VideoActivity activity, boolean show) {
        activity.animateControls(show);
    }

    public static void startVideo(VideoActivity activity, VideoInfo[] videos) {
        activity.startVideo(videos);
    }

    // releases the given player object when the activity is already finishing
    public static boolean releaseIfFinishing(VideoActivity activity, Object target) {
        boolean finishing;
        if (activity.isFinishing()) {
            if (target != null) {
                ApolloSmartMediaPlayer.SingletonHolder.getInstance().invokeMethod(target, "release");
            }
            finishing = true;
        } else {
            finishing = false;
        }
        return finishing;
    }

    public static boolean isHeaderVisible(VideoActivity activity) {
        return activity.isHeaderVisible();
    }

    // restarts the delayed auto-hide of the controls
    public static void scheduleAutoHide(VideoActivity activity) {
        activity.uiHandler.removeMessages(8);
        activity.uiHandler.sendEmptyMessageDelayed(8, activity.hideDelay);
    }

    public static UiHandler getUiHandler(VideoActivity activity) {
        return activity.uiHandler;
    }

    public static PlaybackCursor getVideoSelector(VideoActivity activity) {
        return activity.videoSelector;
    }

    public static boolean isFirstLaunch(VideoActivity activity) {
        return activity.firstLaunch;
    }

    /**
     * Returns the value just stored, which is always false.
     */
    public static boolean clearFirstLaunch(VideoActivity activity) {
        activity.firstLaunch = false;
        return false;
    }

    public static Object getPlayer(VideoActivity activity) {
        return activity.player;
    }

    public static PlaybackState getPlaybackState(VideoActivity activity) {
        return activity.state;
    }

    public static boolean isWifiPromptPending(VideoActivity activity) {
        return activity.wifiPromptPending;
    }

    public static boolean clearWifiPromptPending(VideoActivity activity) {
        activity.wifiPromptPending = false;
        return false;
    }

    public static MediaControllerView getControllerView(VideoActivity activity) {
        return activity.controllerView;
    }

    public static Timer getProgressTimer(VideoActivity activity) {
        return activity.progressTimer;
    }

    public static void startProgressTimer(VideoActivity activity) {
        activity.startProgressTimer();
    }

    public static int getCurrentPosition(VideoActivity activity) {
        return activity.currentPosition;
    }

    public static VideoHeaderView getHeaderView(VideoActivity activity) {
        return activity.headerView;
    }

    public static void loadVideoSource(VideoActivity activity) {
        activity.loadVideoSource();
    }

    public static void exitWithAnimation(VideoActivity activity) {
        activity.exitWithAnimation();
    }

    public static ArticleVideoInfo getArticleVideoInfo(VideoActivity activity) {
        return activity.articleVideoInfo;
    }

    public static String getResolution(VideoActivity activity) {
        return activity.resolution;
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity alive.
     */
    public static final class UiHandler extends Handler {

        private final WeakReference<VideoActivity> activityRef;

        public UiHandler(VideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Once the activity has been collected, the handler drops every queued message with
            // this code and does nothing more.
            VideoActivity videoActivity = activityRef.get();
            if (videoActivity == null) {
                removeMessages(msg.what);
                return;
            }

            switch (msg.what) {
                case 1: {
                    // update playback and buffer progress
                    videoActivity.currentPosition = ValueCasts
                            .toInt(AutoVideoViewWrapper.SingletonHolder.getInstance().invokeMethod(videoActivity.player, "getCurrentPosition"));
                    MediaControllerView view = videoActivity.controllerView;
                    int position = videoActivity.currentPosition;
                    // The wrapper's buffer percentage plus one is scaled onto the seek bar range.
                    // For example, with max 60000 and a returned 49, the secondary progress is 50
                    // * 60000 / 100 = 30000.
                    int bufferPercentage = AutoVideoViewWrapper.SingletonHolder.getInstance().getBufferPercentage(videoActivity.player) + 1;
                    view.seekBar.setProgress(position);
                    view.seekBar.setSecondaryProgress(bufferPercentage * view.seekBar.getMax() / 100);
                    // Writes to whichever current-time TextView onConfigurationChanged last
                    // selected.
                    view.currentTimeText.setText(ToastUtil.formatTime((long) position));
                    break;
                }

                // Hides the bars only if the player is still playing and the header is visible. A
                // paused player or already-hidden bars are left as they are.
                case 8:
                    // auto-hide the controls while playing
                    if (AutoVideoViewWrapper.SingletonHolder.getInstance().isPlaying(videoActivity.player) && videoActivity.isHeaderVisible()) {
                        videoActivity.animateControls(false);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_activity);

        // The header, controller and state views all report user actions back to this activity
        // through its VideoActionListener methods.
        headerView = findViewById(R.id.header_container);
        headerView.listener = this;
        controllerView = findViewById(R.id.media_controller_container);
        controllerView.listener = this;
        stateView = findViewById(R.id.video_state_container);
        stateView.listener = this;

        FrameLayout playFrame = findViewById(R.id.play_frame);
        // create Apollo player
        player =
                AutoVideoViewWrapper.SingletonHolder.getInstance()
                                                    .newInstance(new Class<?>[] { Context.class },
                                                                  new Object[] { BrivoViaClientApplication.getInstance() });
        // Without a player nothing below can work. The activity is finished, and the assert
        // reports that loading the player failed.
        if (player == null) {
            finish();
            DebugAssert.fail("加载阿波罗失败");
            return;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                                   FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // add video view
        playFrame.addView((View) player, 0, lp);

        // The MediaController stays GONE. It is only anchored and passed to the player, and the
        // custom controller view supplies the visible controls.
        mediaController = new MediaController(this);
        mediaController.setVisibility(View.GONE);
        mediaController.setAnchorView((View) player);
        AutoVideoViewWrapper.SingletonHolder.getInstance().invokeMethod(player,
                                                                        "setMediaController",
                                                                        new Class<?>[] { MediaController.class },
                                                                        new Object[] { mediaController });

        // setup
        Object playerType = ApolloSmartMediaPlayer.SingletonHolder.getInstance().playerType.getR2Player();
        AutoVideoViewWrapper.SingletonHolder.getInstance().invokeMethod(player,
                                                                        "setPlayerType",
                                                                        new Class<?>[] { ApolloSmartMediaPlayer.SingletonHolder.getInstance().playerType.getTargetClass() },
                                                                        new Object[] { playerType });

        // set touch listener
        VideoTouchListener touchListener = new VideoTouchListener(this);
        headerView.setOnTouchListener(touchListener);
        stateView.setOnTouchListener(touchListener);
        controllerView.setOnTouchListener(touchListener);

        // apollo onTouchListener
        AutoVideoViewWrapper.SingletonHolder.getInstance()
                                            .insertInterface(player,
                                                            "setOnTouchListener",
                                                            new TouchListenerBridge(AutoVideoViewWrapper.SingletonHolder.getInstance(),
                                                                                    touchListener));

        Intent intent = getIntent();
        videoUrl = intent.getStringExtra(KEY_URL);
        shareParams = intent.getParcelableExtra(KEY_SHARE_PARAMS);
        articleVideoInfo = intent.getParcelableExtra(KEY_VIDEO_INFO);

        // Resolved once here. onConfigurationChanged does not re-read it.
        barHeight = getResources().getDimensionPixelOffset(R.dimen.video_activity_bar_height);

        // Feeds double taps to toggleFullscreen through GestureListener.
        gestureDetector = new GestureDetector(this, new GestureListener());

        // 注册网络状态改变通知
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_network_state_changed", this);

        // Shows the loading overlay before the network check decides whether anything is loaded.
        applyState(PlayState.LOADING);

        // 视频缩放和回调处理
        AutoVideoViewWrapper.SingletonHolder.getInstance().getScalingModeMin();
        // Sets video scaling mode 0 on the player through a reflective call taking one int.
        AutoVideoViewWrapper.SingletonHolder.getInstance().invokeMethod(player,
                                                                        "setVideoScalingMode",
                                                                        new Class<?>[] { int.class },
                                                                        new Object[] { Integer.valueOf(0) });
        // Completion, error, info and prepared events are bridged into callback objects that
        // receive this activity and the player holder. The holder is checked with requireNonNull,
        // so a missing holder fails here instead of later.
        AutoVideoViewWrapper.SingletonHolder.getInstance()
                                            .insertInterface(player,
                                                            "setOnCompletionListener",
                                                            new VideoCompletionCallback(this, Objects.requireNonNull(ApolloSmartMediaPlayer.SingletonHolder.getInstance())));
        AutoVideoViewWrapper.SingletonHolder.getInstance()
                                            .insertInterface(player,
                                                            "setOnErrorListener",
                                                            new VideoErrorCallback(this, Objects.requireNonNull(ApolloSmartMediaPlayer.SingletonHolder.getInstance())));
        AutoVideoViewWrapper.SingletonHolder.getInstance()
                                            .insertInterface(player,
                                                            "setOnInfoListener",
                                                            new VideoInfoCallback(this, Objects.requireNonNull(ApolloSmartMediaPlayer.SingletonHolder.getInstance())));
        AutoVideoViewWrapper.SingletonHolder.getInstance()
                                            .insertInterface(player,
                                                            "setOnPreparedListener",
                                                            new VideoSeekCallback(this, Objects.requireNonNull(ApolloSmartMediaPlayer.SingletonHolder.getInstance())));

        // Playback starts from here. Only wifi leads straight to loading the source.
        checkNetworkAndPlayState();

    }

    /**
     * The call with true supplies the button text, and the call with false supplies the value
     * stored in resolution. An empty label hides the resolution button. A new popup is built on
     * every call and replaces any earlier one.
     */
    public final void setResolutions(String[] resolutions, String current) {
        String label = ResolutionUtils.selectResolution(current, resolutions, true);
        resolution = ResolutionUtils.selectResolution(current, resolutions, false);

        MediaControllerView view = controllerView;
        if (TextUtils.isEmpty(label)) {
            view.resolutionButton.setVisibility(View.GONE);
        } else {
            view.resolutionButton.setText(label);
        }

        resolutionPopup = new OptionsPopupWindow(this, resolutions);
        resolutionPopup.listener = this;
    }

    @Override
    public final void onOptionSelected(String i) {
        if (!resolution.equals(i)) {
            // 点击清晰度切换
            String index = "";
            if ("normal".equals(i)) {
                index = "bq";
            } else if ("high".equals(i)) {
                index = "gq";
            } else if ("super".equals(i)) {
                index = "cq";
            }
            StatManager.getInstance().recordEvent("btn_changevideoclarity",
                                                   "all_all",
                                                   index);

            resolution = i;
            // The toast text comes from the label form of the choice. This reads articleVideoInfo,
            // so it must be set by the time a popup option can be picked.
            String selectRes = ResolutionUtils.selectResolution(resolution, articleVideoInfo.getResolutionList(), true);
            Toast.makeText(this,
                           String.format(getResources().getString(R.string.video_resolution_changed_tips),
                                                                  selectRes),
                           Toast.LENGTH_LONG).show();
            // With ArticleVideoInfo present this rebuilds the playback cursor and restarts from
            // the first entry of the list. Without it, a new parse request is sent with the new
            // key.
            loadVideoSource();
        }
    }

    @Override
    public final void onDismissed() {
        controllerView.setResolutionEnabled(true);
    }

    /**
     * Keeps at most one timer. The task runs at once and then every 1000 ms. Because a cancelled
     * java.util.Timer cannot be rescheduled, pause drops the reference so the next call creates a
     * fresh one.
     */
    private void startProgressTimer() {
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTimer.schedule(new ProgressTimerTask(this), 0, 1000);
        }
    }

    private boolean isHeaderVisible() {
        return headerView.getVisibility() == View.VISIBLE;
    }

    /**
     * Showing pauses a running hide animation before starting the show set; hiding does the
     * reverse. A set that is already running is not restarted.
     */
    private void animateControls(boolean show) {
        headerAnimator = createSlideAnimator(headerAnimator, 0);
        controllerAnimator = createSlideAnimator(controllerAnimator, barHeight);

        if (show) {
            if (controllerAnimator != null && controllerAnimator.isRunning()) {
                controllerAnimator.pause();
            }
            if (!headerAnimator.isRunning()) {
                headerAnimator.start();
            }
        } else {
            if (headerAnimator != null && headerAnimator.isRunning()) {
                headerAnimator.pause();
            }
            if (!controllerAnimator.isRunning()) {
                controllerAnimator.start();
            }
        }
    }

    /**
     * Builds the set only once per field. Later calls return the existing set unchanged, so the
     * height given on the first call is fixed for good. Example: with barHeight 120, the hide set
     * moves the header to -120 and the controller to 120, and the show set moves both to 0.
     */
    private AnimatorSet createSlideAnimator(AnimatorSet animatorSet, int height) {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setDuration(animDuration);
            List<Animator> animators = new ArrayList<Animator>();

            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(headerView, "translationY", -height);
            // Only the header animation carries the state listener, which is built with the same
            // target height.
            hideAnimator.addListener(new VideoPlayerStateListener(this, height));
            animators.add(hideAnimator);

            animators.add(ObjectAnimator.ofFloat(controllerView, "translationY", height));
            animatorSet.playTogether(animators);
        }
        return animatorSet;
    }

    /**
     * Only onDoubleTap changes behaviour. onScroll returns the default result.
     */
    final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            // 双击全屏视频
            toggleFullscreen();
            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent originalEvent, MotionEvent event, float deltaX, float deltaY) {
            return super.onScroll(originalEvent, event, deltaX, deltaY);
        }
    }

    /**
     * Also serves as the play/pause-button action for non-playing states. REPLAY restarts from 0,
     * ERROR re-runs the network check, and any other state resumes and restarts progress updates.
     */
    @Override
    public final void togglePlayback() {
        if (state.playState == PlayState.REPLAY) {
            replay();
        } else if (state.playState == PlayState.ERROR) {
            checkNetworkAndPlayState();
        } else {
            applyState(PlayState.PLAYING);
            AutoVideoViewWrapper.SingletonHolder.getInstance().start(player);

            startProgressTimer();
        }
    }

    @Override
    public final void seekTo(int progress) {
        if (state.playState != PlayState.PLAYING) {
            togglePlayback();
        }
        AutoVideoViewWrapper.SingletonHolder.getInstance().seekTo(player, progress);
        startProgressTimer();
    }

    @Override
    public final void pause() {
        // 暂停视频
        applyState(PlayState.PAUSED);
        AutoVideoViewWrapper.SingletonHolder.getInstance().pause(player);
        animateControls(true);

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public final void replay() {
        // 重播视频
        AutoVideoViewWrapper.SingletonHolder.getInstance().seekTo(player, 0);
        currentPosition = 0;
        applyState(PlayState.PLAYING);
        AutoVideoViewWrapper.SingletonHolder.getInstance().start(player);
    }

    /**
     * Each overlay is inflated from its ViewStub the first time its state is shown and cached in
     * the state view after that. Click listeners are attached only on that first inflation. Each
     * branch hides all overlays first, so at most one is visible. viewSize 0 or less skips
     * resizing.
     */
    private void applyState(int state) {
        this.state.playState = state;

        VideoStateView stateView = this.stateView;
        PlaybackState playbackState = this.state;
        if (playbackState != null) {
            int playState = playbackState.playState;
            if (playState == PlayState.PLAYING) {
                stateView.hideAll();
            } else if (playState == PlayState.PAUSED) {
                stateView.hideAll();
                if (stateView.pauseView == null) {
                    stateView.pauseView = ((ViewStub) stateView.findViewById(R.id.pause_view_container)).inflate();
                    stateView.pauseView.setOnClickListener(new VideoStateResumeClickListener(stateView));
                }
                if (playbackState.viewSize > 0) {
                    VideoStateView.resizeView(stateView.pauseView.findViewById(R.id.btn_play), playbackState.viewSize);
                }
                stateView.pauseView.setVisibility(View.VISIBLE);
            } else if (playState == PlayState.LOADING) {
                stateView.hideAll();
                if (stateView.loadingView == null) {
                    stateView.loadingView = ((ViewStub) stateView.findViewById(R.id.loading_view_container)).inflate();
                    stateView.loadingProgressText = (TextView) stateView.loadingView.findViewById(R.id.tv_loading_progress);
                    stateView.loadingRateText = (TextView) stateView.loadingView.findViewById(R.id.tv_loading_rate);
                }
                if (playbackState.viewSize > 0) {
                    VideoStateView.resizeView(stateView.loadingView.findViewById(R.id.loading_view), playbackState.viewSize);
                }
                // Shows the loading progress and rate texts stored in the playback state each time
                // LOADING is applied.
                stateView.loadingProgressText.setText(playbackState.loadingProgress);
                stateView.loadingRateText.setText(playbackState.loadingRate);
                stateView.loadingView.setVisibility(View.VISIBLE);
            } else if (playState == PlayState.REPLAY) {
                stateView.hideAll();
                if (stateView.replayView == null) {
                    stateView.replayView = ((ViewStub) stateView.findViewById(R.id.replay_view_container)).inflate();
                    stateView.replayView.setOnClickListener(new VideoStateHideClickListener(stateView));
                }
                if (playbackState.viewSize > 0) {
                    VideoStateView.resizeView(stateView.replayView.findViewById(R.id.btn_replay), playbackState.viewSize);
                }
                stateView.replayView.setVisibility(View.VISIBLE);
            } else if (playState == PlayState.ERROR) {
                stateView.hideAll();
                if (stateView.errorView == null) {
                    stateView.errorView = ((ViewStub) stateView.findViewById(R.id.error_view_container)).inflate();
                    stateView.errorView.setOnClickListener(new VideoStateRetryClickListener(stateView));
                    stateView.errorView.findViewById(R.id.btn_browser_play).setOnClickListener(new VideoStatePlayClickListener(stateView));
                }
                if (playbackState.viewSize > 0) {
                    VideoStateView.resizeView(stateView.errorView.findViewById(R.id.btn_refresh), playbackState.viewSize);
                }
                stateView.errorView.setVisibility(View.VISIBLE);
            }
        }

        // The play button shows the pause icon for PLAYING and LOADING, and the play icon for
        // ERROR, REPLAY and PAUSED.
        MediaControllerView controllerView = this.controllerView;
        controllerView.playbackState = this.state;
        if (controllerView.playbackState.playState != PlayState.ERROR
                && controllerView.playbackState.playState != PlayState.REPLAY
                && controllerView.playbackState.playState != PlayState.PAUSED) {
            controllerView.playButton.setBackgroundResource(R.drawable.video_icon_pause_selector);
        } else {
            controllerView.playButton.setBackgroundResource(R.drawable.video_icon_play_selector);
        }
    }

    @Override
    public final void checkNetworkAndPlay() {
        checkNetworkAndPlayState();
    }

    @Override
    public final void openInBrowser() {
        // 点击浏览器播放
        AppUtils.openInBrowser(videoUrl);
    }

    @Override
    public final void toggleResolutionPopup() {
        // Does nothing until setResolutions has built a popup. Example of the offset: itemWidth
        // 200 and anchor width 120 give x offset -40, which centres the list under the button, and
        // the y offset is half the anchor height.
        if (resolutionPopup != null) {
            // 打开清晰度选择菜单
            controllerView.setResolutionEnabled(false);
            OptionsPopupWindow popupWindow = resolutionPopup;
            View anchor = controllerView.resolutionButton;
            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(anchor,
                                           -((popupWindow.itemWidth - anchor.getLayoutParams().width) / 2),
                                           anchor.getLayoutParams().height / 2);
            } else {
                popupWindow.dismiss();
            }

            // keep controller
            uiHandler.removeMessages(8);
            if (!isHeaderVisible())
                animateControls(true);
        }
    }

    @Override
    public final void toggleFullscreen() {
        if (controllerAnimator != null && controllerAnimator.isRunning()) {
            controllerAnimator.cancel();
        }

        if (headerAnimator != null && headerAnimator.isRunning()) {
            headerAnimator.cancel();
        }

        // 点击切换全屏
        StatManager.getInstance().recordEvent("btn_expandvideo", "all_all");
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MediaControllerView view = this.controllerView;
        int orientation = newConfig.orientation;
        String totalTime = view.totalTimeText.getText().toString();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.portraitTimeLayout.setVisibility(View.GONE);
            view.totalTimeText = (TextView) view.findViewById(R.id.time_total_land);
            view.totalTimeText.setText(totalTime);
            view.currentTimeText = (TextView) view.findViewById(R.id.time_current_land);
            view.totalTimeText.setVisibility(View.VISIBLE);
            view.currentTimeText.setVisibility(View.VISIBLE);
            view.fullscreenButton.setBackgroundResource(R.drawable.video_icon_fullscreen_exit_selector);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.findViewById(R.id.time_total_land).setVisibility(View.GONE);
            view.findViewById(R.id.time_current_land).setVisibility(View.GONE);
            view.portraitTimeLayout.setVisibility(View.VISIBLE);
            view.totalTimeText = (TextView) view.findViewById(R.id.time_total_por);
            view.totalTimeText.setText(totalTime);
            view.currentTimeText = (TextView) view.findViewById(R.id.time_current_por);
            view.fullscreenButton.setBackgroundResource(R.drawable.video_icon_fullscreen_selector);
        }
        int btnMargin = view.getResources().getDimensionPixelSize(R.dimen.video_activity_bar_btn_margin);
        ((RelativeLayout.LayoutParams) view.playButton.getLayoutParams()).setMargins(btnMargin, 0, btnMargin, 0);
        ((RelativeLayout.LayoutParams) view.fullscreenButton.getLayoutParams()).setMargins(btnMargin, 0, btnMargin, 0);
        int resolutionMarginLeft = view.getResources()
                .getDimensionPixelSize(R.dimen.video_activity_resolution_btn_margin_left);
        int resolutionMarginRight = view.getResources()
                .getDimensionPixelSize(R.dimen.video_activity_resolution_btn_margin_right);
        ((RelativeLayout.LayoutParams) view.resolutionButton.getLayoutParams()).setMargins(resolutionMarginLeft, 0, resolutionMarginRight, 0);
    }

    @Override
    public final void close() {
        // 点击关闭按钮
        exitWithAnimation();
    }

    @Override
    public void onNotify(Notification notification) {
        // 网络状态改变
        if ("base_biz_network_state_changed".equals(notification.mId)) {
            checkNetworkAndPlayState();
        }
    }

    private void checkNetworkAndPlayState() {
        NetworkType networkState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
        // Wifi loads the source at once. A mobile connection pauses playback and asks for
        // confirmation first. Having no network stops playback and shows the error state.
        if (networkState == NetworkType.WIFI) {
            loadVideoSource();
        } else if (networkState.isMobile()) {
            // Pauses before the dialog so nothing plays over a mobile connection while the user
            // decides.
            if (AutoVideoViewWrapper.SingletonHolder.getInstance().isPlaying(player)) {
                pause();
            }

            Context context = BrivoViaClientApplication.getInstance();
            DialogManager messageBox = new DialogManager();
            String title = context.getString(R.string.label_gallery_tips);
            String content = context.getString(R.string.video_wifi_tips);
            String subBtnLabel = context.getString(R.string.cancel);
            String mainBtnLabel = context.getString(R.string.video_wifi_tips_confirm);

            // Dialog result and key handling go to listener objects built with this activity. The
            // cancel string is set as the positive text and the confirm string as the negative
            // text.
            VideoPlayerEventListener mainAction = new VideoPlayerEventListener(this);
            VideoKeyListener keyListener = new VideoKeyListener(this);
            messageBox.messageDialog = new MessageBoxDialog(this, true);
            messageBox.messageDialog.setTitle(title);
            messageBox.messageDialog.setMessageHtml(content);
            messageBox.messageDialog.setPositiveText(subBtnLabel);
            messageBox.messageDialog.setNegativeText(mainBtnLabel);
            messageBox.messageDialog.callback = mainAction;
            messageBox.messageDialog.keyListener = keyListener;
            messageBox.messageDialog.showWithOptions(true, false);
        } else {
            // The error overlay is shown only when a player exists. The failure toast is shown
            // either way.
            if (player != null) {
                AutoVideoViewWrapper.SingletonHolder.getInstance().stopPlayback(player);
                applyState(PlayState.ERROR);
            }
            ToastUtil.show(R.string.network_fail);
        }
    }

    private void loadVideoSource() {
        // With parceled info the title, resolution options and video list come straight from it.
        // Otherwise the URL and current resolution key are parsed asynchronously and the result
        // goes to VideoRequestCallback.
        if (articleVideoInfo != null) {
            headerView.setTitle(articleVideoInfo.getTitle());
            setResolutions(articleVideoInfo.getResolutionList(), resolution);
            startVideo(articleVideoInfo.getVideoList());
        } else {
            VedioInfoParseRequestTask task = new VedioInfoParseRequestTask(videoUrl, resolution);
            task.executeAsync(new VideoRequestCallback(this));
        }
    }

    /**
     * Returns quietly for a null or empty list or a finishing activity. The cursor's first
     * position gives the video index and the fragment index within that video.
     */
    private void startVideo(VideoInfo[] videos) {
        if (videos == null || videos.length <= 0 || isFinishing()) {
            return;
        }

        videoSelector = new PlaybackCursor(videos);

        PageCounter info = videoSelector.nextPosition();
        if (info == null) {
            return;
        }
        // The loading overlay is applied before the URL check, so a null fragment URL returns with
        // that overlay still shown.
        applyState(PlayState.LOADING);

        String url = videos[info.pageIndex].fragments[info.pageCount].url;
        if (url == null) {
            return;
        }

        // Stops the current source before the new one is set.
        AutoVideoViewWrapper.SingletonHolder.getInstance().stopPlayback(player);

        Map<String, String> options = new HashMap<>();
        // Needs a non-null articleVideoInfo. When no UA template is supplied, a built-in template
        // is used. Every "####" in the template is replaced with the app's built user agent; a
        // template without that marker is used as it stands.
        String apolloAgent = articleVideoInfo.getApolloUA();
        String userAgent = UserAgentBuilder.build();
        if (TextUtils.isEmpty(apolloAgent)) {
            apolloAgent = "UCWEB/2.0 (####) U2/1.0.0 UCBrowser/8.6.0.199 U2/1.0.0 Mobile";
        }
        userAgent = apolloAgent.replace("####", userAgent);
        Logger.log("Apollo UA:" + userAgent, new Object[0]);
        options.put("User-Agent", userAgent);
        // URLs starting with "http", including https, go through setVideoURI with the User-Agent
        // header map. Any other string is treated as a path and passed without headers.
        if (url.startsWith("http")) {
            AutoVideoViewWrapper.SingletonHolder.getInstance().invokeMethod(player,
                                                                            "setVideoURI",
                                                                            new Class<?>[] { Uri.class, Map.class },
                                                                            new Object[] { Uri.parse(url), options });
        } else {
            AutoVideoViewWrapper.SingletonHolder.getInstance().invokeMethod(player,
                                                                            "setVideoPath",
                                                                            new Class<?>[] { String.class },
                                                                            new Object[] { url });
        }

        // 参数设置
        Object videoViewObj = AutoVideoViewWrapper.SingletonHolder.getInstance().invokeMethod(player, "getVideoView");
        // Settings go to the inner video view when the player exposes one. An empty settings
        // string from the info is replaced with a built-in default.
        if (videoViewObj != null) {
            String settings = articleVideoInfo.getApolloSetting();
            if (TextUtils.isEmpty(settings)) {
                settings = "{\"rw.global.ap_seek_buf\":\"1000\", \"rw.instance.abc\":\"test\"}";
            }

            VideoViewWrapper.VideoViewSingletonHolder.getInstance().invokeMethod(videoViewObj,
                                                                                 "setApolloSettings",
                                                                                 new Class<?>[] { String.class },
                                                                                 new Object[] { settings });
        }

        AutoVideoViewWrapper.SingletonHolder.getInstance().start(player);
    }

    private void exitWithAnimation() {
        // The slide-out animation for the closing screen is set right after finish, as
        // overridePendingTransition requires.
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (state.playState == PlayState.PLAYING) {
            pause();
        }
    }

    @Override
    public void onDestroy() {
        AutoVideoViewWrapper.SingletonHolder.getInstance().stopPlayback(player);
        mediaController = null;
        timer.cancel();
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("base_biz_network_state_changed", this);
        super.onDestroy();
    }

}
