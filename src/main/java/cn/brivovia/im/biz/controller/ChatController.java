package cn.brivovia.im.biz.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.chat.PublicAccountChatFragment;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.core.receiver.NetworkStateBroadcastReceiver;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.storage.cache.KVCacheManager;

import java.util.HashSet;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.LoginInfo;
import unnamed.AccountManager;
import unnamed.AccountState;
import unnamed.AckListener;
import unnamed.ActivityTracker;
import unnamed.AppNavigator;
import unnamed.AppUtils;
import unnamed.AssembledConversationHandler;
import unnamed.BooleanResultCallback;
import unnamed.Callback;
import unnamed.ChatAuthCallback;
import unnamed.ChatGroupMemberModel;
import unnamed.ChatGroupModel;
import unnamed.ChatMessageStore;
import unnamed.ChatUserModel;
import unnamed.ClosedState;
import unnamed.CommonDataListener;
import unnamed.ConfigBuilder;
import unnamed.ConnectionListener;
import unnamed.ConversationDispatcher;
import unnamed.ConversationInfoListener;
import unnamed.ConversationListManager;
import unnamed.ConversationObserver;
import unnamed.ConversationReadyCallback;
import unnamed.DisturbBlockManager;
import unnamed.ErrorListener;
import unnamed.ForegroundLoginHandler;
import unnamed.ForwardingRequestListener;
import unnamed.GameRequestManager;
import unnamed.GroupChatUnreadTask;
import unnamed.GroupConversationCallback;
import unnamed.GroupLogoUpdateCallback;
import unnamed.GroupNotification;
import unnamed.GroupNotificationTask;
import unnamed.GroupNotificationWithRefreshTask;
import unnamed.GroupNotificationWithUpdateTask;
import unnamed.GroupDataManager;
import unnamed.GuildInfoManager;
import unnamed.HierarchicalStateMachine;
import unnamed.HostProviderFactory;
import unnamed.ImConfig;
import unnamed.ImCoreLibraryLoader;
import unnamed.ChatConstants;
import unnamed.IMState;
import unnamed.ImEventReporter;
import unnamed.ImHostProvider;
import unnamed.ImLog;
import unnamed.ImManager;
import unnamed.ImResultCallback;
import unnamed.ImStats;
import unnamed.InitialState;
import unnamed.LoadState;
import unnamed.LoggedInState;
import unnamed.LoggingInState;
import unnamed.Logger;
import unnamed.LoginResultCallback;
import unnamed.LoginRetryState;
import unnamed.LogoutRetryState;
import unnamed.LogoutState;
import unnamed.LogoutSuccessState;
import unnamed.LongConnection;
import unnamed.LongConnectionClosingState;
import unnamed.LongConnectionRebuildState;
import unnamed.LongConnectionReconnectClosingState;
import unnamed.LongConnectionStartingState;
import unnamed.MediaTaskHelper;
import unnamed.MediaTaskManager;
import unnamed.MessageBroker;
import unnamed.MessageContentParser;
import unnamed.MessageListener;
import unnamed.MessagePreprocessor;
import unnamed.ImMessageSendCallback;
import unnamed.ChatBroker;
import unnamed.NetworkUtil;
import unnamed.OpenChatRunnable;
import unnamed.OpenGroupRunnable;
import unnamed.OpenHomeRunnable;
import unnamed.PausedState;
import unnamed.PublicAccountConversationCallback;
import unnamed.PublicAccountModel;
import unnamed.RetryScheduler;
import unnamed.StartedState;
import unnamed.StartingState;
import unnamed.StatManager;
import unnamed.StoppingState;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.UnreadGroupLoader;
import unnamed.UserSession;
import unnamed.UserInfoConversationCallback;

/**
 * IM中心控制器
 * IM Core启动、登录监听，IM基础服务请求处理。
 * 屏幕唤醒时恢复IM，屏幕息屏时暂停IM
 */
@RegisterMessages({
        "im_controller_init",
        "im_chat_start",
        "im_chat_stop",
        "im_chat_pause",
        "im_chat_resume",
        "im_chat_enter_chat",
        "im_chat_enter_home",
        "im_chat_enter_group_notif_list",
        "im_block_disturb_check",
        "im_block_disturb_update"
})
public class ChatController extends BaseController implements
        INotify,
        ConversationInfoListener,
        ErrorListener,
        ActivityTracker.LoginStateListener {

    // Shared monitor handed out by getLock; the methods in this class synchronize on
    // ChatController.class or on the instance instead.
    private static final Object lock = new Object();
    // Set by the public constructor and, when still null, lazily by getInstance; the
    // framework-built controller overwrites any earlier one.
    private static ChatController instance;
    // Application context, so the long-lived controller does not hold an activity; also used for
    // every package-scoped broadcast it sends.
    public Context appContext;
    // Conversation list manager; the constructor registers handler key 1 on it, and release
    // detaches its conversation observer from the IM core dispatcher.
    public ConversationListManager groupSession;
    // Created lazily in start and set back to null by unregisterScreenReceiver, so a non-null
    // value means start last attempted a registration.
    private BroadcastReceiver screenReceiver;
    // Block and do-not-disturb lookup used to flag conversations, to suppress notification
    // broadcasts, and to answer the check and update messages.
    private DisturbBlockManager notifyFilter;
    // GroupMessageListener adds each sent group message here, and onImStateChanged reloads its
    // cache on every state change.
    public ChatMessageStore chatMessageStore;
    /** The IM core's connection settings, taken at login. */
    public ConfigBuilder config;
    // The field initializer builds one machine, but the constructor replaces it with a fresh
    // machine and starts that one, which every later check reads.
    public StateMachine stateMachine = new StateMachine();
    // True from the end of start() until the end of unregisterListeners(); release() only tears
    // down listeners and the observer while it is true.
    public boolean started = false;
    // While true, the screen receiver ignores screen on and off broadcasts, so no pause or resume
    // message is sent.
    public boolean paused;
    // Together with currentBizType, the conversation set by onSessionChanged; both start at 0, and
    // events for the matching pair get no unread count and no notification broadcast.
    private long currentTargetId = 0L;
    private int currentBizType = 0;

    /**
     * 群组通知监听
     */
    private GroupCommonDataListener groupListener = new GroupCommonDataListener();
    // Created and registered with the IM core only the first time start runs; later starts find it
    // non-null and register nothing.
    private GroupMessageListener groupMessageListener;
    // When true, the group verification and group invite helpers only log and send no broadcast.
    public boolean bypassGroupNotify = false;
    private boolean pendingFlag = false;

    /**
     * 关注检查参数
     */
    private final Bundle followCheckBundle = new Bundle();
    // Set with pendingBundle by onMessageReady when the broker still holds another user's uid;
    // read and cleared only through the static accessors below.
    private boolean pendingRelogin = false;
    private Bundle pendingBundle = null;

    /**
     * The framework creates the controller (AppModuleManifest); getInstance answers that one.
     */
    public ChatController() {
        this(BrivoViaClientApplication.getInstance());
        // Assigned after the delegate constructor has finished, so getInstance returns this
        // framework-built controller even if one was created lazily before.
        instance = this;
    }

    // Builds the collaborators, registers handler key 1 on the conversation manager and starts the
    // state machine; the context is reduced to its application context first.
    private ChatController(Context context) {
        appContext = context.getApplicationContext();
        notifyFilter = DisturbBlockManager.getInstance(appContext);
        chatMessageStore = new ChatMessageStore(context);
        groupSession = new ConversationListManager(appContext);
        ConversationListManager session = groupSession;
        // The same handler object goes into the handler map and the selector under key 1, keeping
        // the two lookups in step.
        AssembledConversationHandler handler = new AssembledConversationHandler();
        session.handlers.put(1, handler);
        session.selector.register(1, handler);
        stateMachine = new StateMachine();
        // Starting here means the machine can accept events as soon as the controller exists,
        // before any start message arrives.
        stateMachine.start();
        StateMachine machine = stateMachine;
        String tag = ImStats.statImChat;
        machine.setDebug(ImStats.isDebug());
    }

    // Double-checked lazy creation; the context only matters when no controller exists yet, and
    // later calls ignore it.
    public static ChatController getInstance(Context context) {
        if (instance == null) {
            synchronized (ChatController.class) {
                if (instance == null) {
                    instance = new ChatController(context);
                }
            }
        }
        return instance;
    }

    public static ConversationListManager getGroupSession(ChatController controller) {
        return controller.groupSession;
    }

    public static Context getAppContext(ChatController controller) {
        return controller.appContext;
    }

    // Posts a "login" action with ucid 0, which postUserAction leaves out of the request, then
    // asks the block manager to sync its configuration.
    public static void reportLogin(ChatController controller) {
        postUserAction("login", null, 0L);
        DisturbBlockManager.getInstance(controller.appContext).syncBlockConfig();
    }

    public static boolean isPendingRelogin(ChatController controller) {
        return controller.pendingRelogin;
    }

    public static Object getLock() {
        return lock;
    }

    // Clears the relogin flag and always returns false, the value just stored.
    public static boolean clearPendingRelogin(ChatController controller) {
        controller.pendingRelogin = false;
        return false;
    }

    public static Bundle getPendingBundle(ChatController controller) {
        return controller.pendingBundle;
    }

    // Clears the pending bundle and always returns null, the value just stored.
    public static Bundle clearPendingBundle(ChatController controller) {
        controller.pendingBundle = null;
        return null;
    }

    // Always broadcasts the cancel-all-notifications intent first; the listener and observer
    // teardown only runs when start() has run and unregisterListeners() has not.
    public final void release() {
        unregisterListenersNotify();
        if (started) {
            unregisterListeners();
            ConversationListManager session = this.groupSession;
            // The observer removal, the manager's null assignment, the selector reset and the
            // change notification all happen under the manager's lock as one step.
            synchronized (session.lock) {
                if (session.conversationObserver != null) {
                    ImManager imManager = ((ImManager.SingletonHolder) null).getInstance();
                    ConversationObserver observer = session.conversationObserver;
                    ChatBroker sender = imManager.sender;
                    if (sender.conversationHandler != null) {
                        ConversationDispatcher dispatcher = sender.conversationHandler;
                        // Removes the observer from the set of each business type it watched; a
                        // type with no set in the dispatcher is skipped.
                        for (int bizType : observer.bizTypes) {
                            HashSet<ConversationObserver> set = dispatcher.observers.get(bizType);
                            if (set != null) {
                                set.remove(observer);
                            }
                        }
                    }
                    session.conversationObserver = null;
                    session.selector.setObserver((ConversationObserver) null);
                    session.notifyChanged();
                }
            }
        }
    }

    // Synchronized and skipped entirely when the broker reports it is configured; otherwise fills
    // the broker's config builder and applies it.
    public final synchronized void initConnectionConfig() {
        if (!MessageBroker.isConfigured()) {
            String simpleHost;
            String dispatchHost;
            int simplePort;
            int dispatchPort;
            // With logging enabled the hosts and ports come from the host provider, otherwise from
            // the app's string and integer resources.
            if (Logger.isEnabled()) {
                HostProviderFactory.getProvider(3);
                simpleHost = ImHostProvider.getChatHost();
                simplePort = ImHostProvider.getChatPort();
                dispatchHost = ImHostProvider.getDispatchHost();
                dispatchPort = ImHostProvider.getDispatchPort();
            } else {
                simpleHost = appContext.getString(R.string.im_chat_server_host);
                simplePort = appContext.getResources().getInteger(R.integer.im_chat_server_port);
                dispatchHost = appContext.getString(R.string.im_dispatch_server_host);
                dispatchPort = appContext.getResources().getInteger(R.integer.im_dispatch_server_port);
            }

            ConfigBuilder builder = MessageBroker.getConfigBuilder();
            // The chat host and port are the primary pair and the dispatch host and port are
            // stored as the backup pair.
            builder.host = simpleHost;  //长链接主机
            builder.port = simplePort;  //长链接端口
            builder.backupHost = dispatchHost;
            builder.backupPort = dispatchPort;
            ConfigBuilder config = builder.setContext(appContext);
            config.appKey = AppUtils.getChannelId(appContext);
            config.deviceKey = AppUtils.getVersionName(appContext);
            config.dataDirName = appContext.getString(R.string.build);
            config.protocolType = 0;
            config.appIds = ToastUtil.getDeviceInfo();
            config.connectTimeouts = new int[]{ChatConstants.ChatType.GroupChat.value, ChatConstants.ChatType.PublicAccount.value};
            config.heartbeatIntervals = new int[]{2, 3};
            config.keepAliveFlag = true;
            config.tokenFlag = true;
            config.enableFlagT = true;
            config.retryCount = 60;   //ClientId最大重试次数
            // Heartbeat every 30000 ms, that is 30 seconds; reconnectMillis below is 600000 ms,
            // that is 10 minutes.
            config.heartbeatMillis = 30000;   //长链接心跳间隔
            config.reconnectMillis = 600000;
            config.enableFlagU = true;
            config.offsetFlag = 300000L;
            // Both autoLogin and debugFlag follow the same logging switch that chose the hosts
            // above.
            config.autoLogin = Logger.isEnabled();
            config.enableFlagV = true;
            config.debugFlag = Logger.isEnabled();
            config.enableFlagV = true;   //开启负载均衡策略
            config.serviceClass = ImCoreLibraryLoader.class;
            // Nothing takes effect until apply runs, so every field must be set before this call.
            config.apply();
        }
    }

    // Records the open conversation; onConversationAdded, onUnreadCountChanged and both
    // notification paths compare against this pair and skip it.
    public final void onSessionChanged(int bizType, long targetId) {
        currentBizType = bizType;
        currentTargetId = targetId;
    }

    /** IM错误回调 */
    @Override
    public final void onError(int code, String msg) {
        // Shows a debug toast when logging is enabled, using a placeholder text for a null
        // message, then acts on two codes and ignores the rest.
        String shownMessage;

        if (Logger.isEnabled()) {
            if (msg == null) {
                shownMessage = "未知错误";
            } else {
                shownMessage = msg;
            }
            ToastUtil.show(String.format("IM出错了：[%1$d] %2$s", code, shownMessage));
        }
        switch (code) {
            case 101: {
                // For code 101 the current session id is handed to the broker to refresh its
                // token.
                final AccountState accountState = AccountState.getInstance();
                accountState.getAccountInfo();
                String sid = UserSession.getSid();
                ((ImManager.SingletonHolder) null).getInstance();
                MessageBroker.refreshToken(sid);
                break;
            }
            // Code 102 is handled once: the first time it sends the kick-off notification, clears
            // status-bar messages, stores both flags, stops chat and prompts; while
            // is_force_logout stays true, repeats do nothing.
            case 102: {
                SharedPreferences imPreferences = appContext.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS);
                if (!imPreferences.getBoolean("is_force_logout", false)) {
                    FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_kick_off"));
                    unregisterListenersNotify();
                    // commit writes synchronously, so checkLogin and runWhenLoggedIn see both
                    // flags at once; need_force_logout_dialog makes checkLogin prompt instead of
                    // starting chat.
                    imPreferences.edit()
                            .putBoolean("is_force_logout", true)
                            .putBoolean("need_force_logout_dialog", true).commit();
                    sendChatStop(true);
                    showLoginPrompt();
                    break;
                }
                break;
            }
            default:
                break;
        }
    }

    // Shows the login dialog only while an activity is in the foreground; in the background the
    // stored flag defers it to checkLogin.
    private static void showLoginPrompt() {
        if (ActivityTracker.getInstance().isForeground()) {
            AppNavigator.showMessageDialog(3, null);
        }
    }

    /**
     * Screen on/off for IM paused and resume
     */
    public class ScreenStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!paused) {
                if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    FrameworkFacade.getInstance().getEnvironment().sendMessage("im_chat_pause");
                } else if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
                    FrameworkFacade.getInstance().getEnvironment().sendMessage("im_chat_resume");
                }
            }
        }
    }

    // Registers the screen receiver with at most two attempts, then hooks the controller into the
    // IM core and the framework and marks it started.
    public final synchronized void start() {
        int attempts = 0;
        boolean retry = true;
        // 注册失败时先注销再重试一次
        while (retry) {
            try {
                if (screenReceiver == null) {
                    screenReceiver = new ScreenStatusReceiver();
                }
                IntentFilter intentfilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
                intentfilter.addAction(Intent.ACTION_SCREEN_ON);
                // Trace: if this throws, the receiver is unregistered and attempts becomes 1, so
                // retry stays true; a second failure makes attempts 2 and ends the loop with no
                // receiver kept.
                appContext.registerReceiver(screenReceiver, intentfilter);
                attempts++;
                retry = false;
            } catch (Exception e) {
                Logger.isEnabled();
                unregisterScreenReceiver();
                attempts++;
                retry = retry && attempts < 2;
            }
        }

        ((ImManager.SingletonHolder) null).getInstance().setEventCallback(this);
        ImManager imManager = ((ImManager.SingletonHolder) null).getInstance();
        if (imManager.sender != null) {
            ChatBroker sender = imManager.sender;
            if (sender.conversationHandler != null) {
                // Only set when the sender and its conversation handler exist; without them no
                // conversation callbacks reach this controller.
                sender.conversationHandler.conversationInfoListener = this;
            }
        }
        ((ImManager.SingletonHolder) null).getInstance().addCommonDataListener(new String[]{
                "im-group-notification",
                "im-group-add-request-inform",
                "im-group-member-added-behave",
                "im-group-dismiss-behave",
                "im-group-create-behave",
                "im-group-member-deleted-behave",
                "im-group-dismiss-behave",
                "im-group-info-updated-behave",
                "im-invite-join-group-request-inform",
                "im-group-owner-setted-behave",
                "im-group-owner-reclaimed-behave",
                "im-group-admin-setted-behave",
                "im-group-admin-reclaimed-behave",
                "im-group-temp-admin-setted-behave",
                "im-group-temp-admin-reclaimed-behave",
                "im-group-member-title-updated-behave",
                "gh-guild-vice-president-updated-behave",
                "gh-guild-info-updated-behave"
        }, groupListener);
        if (groupMessageListener == null) {
            groupMessageListener = new GroupMessageListener();
            ((ImManager.SingletonHolder) null).getInstance().addMessageListener(new int[]{ChatConstants.ChatType.GroupChat.value}, groupMessageListener);
        }
        // onNotify handles each of these notification ids; unregisterListeners removes the same
        // ids.
        Environment environment = FrameworkFacade.getInstance().getEnvironment();
        environment.registerNotification("guild_dismiss", this);
        environment.registerNotification("guild_state_quit", this);
        environment.registerNotification("im_friend_info_change", this);
        environment.registerNotification("im_user_info_edit", this);
        environment.registerNotification("im_group_member_info_changed_by_ids", this);
        environment.registerNotification("im_group_member_info_changed_by_info", this);
        environment.registerNotification("guild_dismiss", this);
        environment.registerNotification("base_biz_user_remark_changed", this);
        // Set last, so an exception escaping the steps above leaves started false and release
        // skips the teardown.
        started = true;
    }

    // Always leaves the field null, so the next start creates a fresh receiver.
    private void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            appContext.unregisterReceiver(screenReceiver);
        }
        screenReceiver = null;
    }

    // Undoes start(): screen receiver, error callback, conversation listener, group data listener
    // and framework notifications, then clears started.
    private synchronized void unregisterListeners() {
        unregisterScreenReceiver();
        ((ImManager.SingletonHolder) null).getInstance().setEventCallback((ErrorListener) null);
        ImManager imManager = ((ImManager.SingletonHolder) null).getInstance();
        if (imManager.sender != null) {
            ChatBroker sender = imManager.sender;
            if (sender.conversationHandler != null) {
                sender.conversationHandler.conversationInfoListener = null;
            }
        }
        ((ImManager.SingletonHolder) null).getInstance().removeCommonDataListener(new String[]{
                "im-group-notification",
                "im-group-add-request-inform",
                "im-group-member-added-behave",
                "im-group-dismiss-behave",
                "im-group-create-behave",
                "im-group-member-deleted-behave",
                "im-group-dismiss-behave",
                "im-group-info-updated-behave",
                "im-invite-join-group-request-inform",
                "im-group-owner-setted-behave",
                "im-group-owner-reclaimed-behave",
                "im-group-admin-setted-behave",
                "im-group-admin-reclaimed-behave",
                "im-group-temp-admin-setted-behave",
                "im-group-temp-admin-reclaimed-behave",
                "im-group-member-title-updated-behave",
                "gh-guild-vice-president-updated-behave",
                "gh-guild-info-updated-behave"
        }, groupListener);
        Environment environment = FrameworkFacade.getInstance().getEnvironment();
        environment.unregisterNotification("guild_dismiss", this);
        environment.unregisterNotification("guild_state_quit", this);
        environment.unregisterNotification("im_friend_info_change", this);
        environment.unregisterNotification("im_user_info_edit", this);
        environment.unregisterNotification("im_group_member_info_changed_by_ids", this);
        environment.unregisterNotification("im_group_member_info_changed_by_info", this);
        environment.unregisterNotification("guild_dismiss", this);
        environment.unregisterNotification("base_biz_user_remark_changed", this);
        started = false;
    }

    /** 开始IM聊天 */
    public static void startChat(boolean manual, boolean fc) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("manual", manual);
        bundle.putBoolean("fc", fc);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_chat_start", bundle);
    }

    // Posts im_chat_stop, which handleMessage turns into state message 4 carrying this bundle.
    public static void sendChatStop(boolean manual) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("manual", manual);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_chat_stop", bundle);
    }

    /** 打开聊天页面 */
    public static void startChatFragment(ChatConstants.ChatType chatType, long targetId, String content, boolean richMode,
            boolean withHome, String statRefer) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_args_target_type", chatType);
        bundle.putLong("extra_args_target_id", targetId);
        bundle.putBoolean("extra_args_edit_in_rich_mode", richMode);
        bundle.putString("extra_args_edit_content", content);
        bundle.putString("extra_args_stat_refer", statRefer);
        if (withHome) {
            if (chatType == ChatConstants.ChatType.PublicAccount) {
                String[] fragments = {IMHomeFragment.class.getName(), PublicAccountChatFragment.class.getName()};
                Bundle[] bundles = {bundle, bundle};
                FrameworkFacade.getInstance().getEnvironment().startFragments(fragments, bundles, new int[]{2, 0});
            } else {
                String[] fragments = {IMHomeFragment.class.getName(), ChatFragment.class.getName()};
                Bundle[] bundles = {bundle, bundle};
                FrameworkFacade.getInstance().getEnvironment().startFragments(fragments, bundles, new int[]{2, 0});
            }
        } else {
            // Without the home page, ChatFragment opens alone for every chat type.
            FrameworkFacade.getInstance().getEnvironment().startFragment(ChatFragment.class.getName(), bundle, false, 2);
        }
    }

    // Asks the relationship module to load the follow list; forced travels in the bundle.
    public static void initFollowList(boolean forced) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("forced", forced);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("sns_relationship_init_follow_list", bundle);
    }

    /** 用来判断用户是否登录 */
    @Override
    public final void checkLogin() {
        if (BrivoViaClientApplication.getInstance().getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS)
                .getBoolean("need_force_logout_dialog", false)) {
            showLoginPrompt();
        } else {
            final AccountState accountState = AccountState.getInstance();
            accountState.getAccountInfo();
            if (!stateMachine.isLoggedIn()) {
                // A valid session while the machine is not logged in leads to the foreground login
                // flow; an invalid session is only reported as an automatic-login case.
                if (UserSession.isSessionValid()) {
                    ImEventReporter.reportEnterActException("manual_login");
                    LoginInfo accountInfo = new LoginInfo(1);
                    Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
                    accountInfo.displayName = activity.getString(R.string.login);
                    accountInfo.summary = activity.getString(R.string.login_dialog_im_content);
                    accountInfo.title = "floatview";
                    ForegroundLoginHandler.getInstance().checkLogin(new LoginResultCallback(this, accountInfo), "message");
                } else {
                    ImEventReporter.reportEnterActException("auto_login");
                }
            }
            ChatController.startChat(false, true);
        }
    }

    @Override
    public final void onPause() {
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_chat_pause");
    }

    /**
     * 发送文本消息
     */
    public static void sendTextMessage(ChatConstants.ChatType chatType, long targetId, String text, ImResultCallback callback) {
        MessageInfo msg = new MessageInfo();
        msg.setBizType(chatType.value);
        msg.setTargetId(targetId);
        msg.setTimestamp(System.currentTimeMillis());
        new MessageContentParser();
        // The text is wrapped with a zero id and a null second field before the parser turns it
        // into the stored content string.
        MessageContentParser.NotificationContent contentDataInfo = new MessageContentParser.NotificationContent(0L, null, text);
        msg.setContent(MessageContentParser.build(contentDataInfo).toString());
        msg.setContentType(5);
        msg.setMessageState(1280);
        ((ImManager.SingletonHolder) null).getInstance().sendMessageAsync(msg, callback);
    }

    /**
     * 处理公会、好友及群成员信息变更通知
     */
    @Override
    public void onNotify(final Notification notification) {
        if ("guild_dismiss".equals(notification.mId)) {
            groupSession.rebuildGroups();
            Bundle bundle = new Bundle();
            bundle.putBoolean("force_fetch", true);
            bundle.putBoolean("send_broadcast", true);
            FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_request_load_group_list", bundle);
        } else if ("im_friend_info_change".equals(notification.mId)) {
            if (notification.mBundleData != null) {
                BaseUserInfo baseUserInfo = (BaseUserInfo) notification.mBundleData.getParcelable("base_info");
                if (baseUserInfo != null) {
                    ChatUserModel.getInstance().onDataUpdated(baseUserInfo);
                }
            }
        } else if ("base_biz_user_remark_changed".equals(notification.mId)) {
            if (notification.mBundleData != null) {
                // A missing or zero targetUcid reads as 0 and is ignored.
                long targetUcid = notification.mBundleData.getLong("targetUcid", 0L);
                if (targetUcid > 0) {
                    ChatUserModel.getInstance().fetchUser(targetUcid, true, null);
                    ChatGroupMemberModel.getInstance().invalidateMember(targetUcid, 0L);
                }
            }
        } else if ("guild_state_quit".equals(notification.mId)) {
            groupSession.rebuildGroups();
            Bundle bundle = new Bundle();
            bundle.putBoolean("force_fetch", true);
            bundle.putBoolean("send_broadcast", true);
            FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_request_load_group_list", bundle);
        } else if ("im_user_info_edit".equals(notification.mId)) {
            if (notification.mBundleData != null) {
                // The parcelable read is not used; the current user's ucid is refetched instead.
                notification.mBundleData.getParcelable("bundle_user_edit_info");
                AccountState accountState = AccountState.getInstance();
                accountState.getAccountInfo();
                long uid = UserSession.getUcid();
                ChatUserModel.getInstance().fetchUser(uid, true, null);
                ChatGroupMemberModel.getInstance().invalidateMember(uid, 0L);
            }
        } else if ("im_group_member_info_changed_by_ids".equals(notification.mId)) {
            long ucid = notification.mBundleData.getLong("ucid");
            long groupId = notification.mBundleData.getLong("groupId");
            ChatGroupMemberModel.getInstance().requestMember(ucid, groupId, true, null);
        } else if ("im_group_member_info_changed_by_info".equals(notification.mId)) {
            GroupMemberInfo groupMemberInfo = notification.mBundleData.getParcelable("groupMemberInfo");
            if (groupMemberInfo != null) {
                ChatGroupMemberModel.getInstance().requestMember(groupMemberInfo.ucid, groupMemberInfo.groupId, true, null);
            }
        }
    }

    /**
     * 上报用户行为
     */
    public static void sendUserAction(String action, Bundle bundle) {
        // Passes ucid 0, so the request carries no ucid field.
        postUserAction(action, bundle, 0L);
    }

    // Builds request 40025 with memory and data caches off, so each call goes to the network;
    // params are added only for a non-null bundle and ucid only when positive.
    public static void postUserAction(String action, Bundle bundle, long ucid) {
        GameRequestManager requestManager = GameRequestManager.getInstance();
        Request request = new Request(40025);
        request.setRequestPath("/api/user.action.add");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("action", action);
        if (bundle != null) {
            request.put("params", bundle);
        }
        if (ucid > 0) {
            request.put("ucid", ucid);
        }
        requestManager.send(request, new ForwardingRequestListener());
    }

    /** 广播消息发送失败通知 */
    public final void sendStateChangeBroadcast(int bizType, long messageId) {
        Logger.debug("sendNotificationOnMessageSentFail " + bizType + " / " + messageId);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("id", messageId);
        bundle.putInt("bizType", bizType);
        intent.putExtras(bundle);
        intent.setAction("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.SEND_MSG_FAIL_NOTIFICATION");
        intent.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    /**
     * 清除消息状态栏信息
     */
    private void unregisterListenersNotify() {
        Intent intent = new Intent();
        intent.setAction("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CANCEL_ALL_NOTIFICATION");
        intent.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    /**
     * 已登录时直接执行，否则先弹出登录框
     */
    public final void runWhenLoggedIn(final Runnable action, final Runnable fail) {
        boolean isLoggedIn = false;
        final BooleanResultCallback loginCallback = new BooleanResultCallback(this, action, fail);
        final AccountState accountState = AccountState.getInstance();
        accountState.getAccountInfo();

        if (!UserSession.isSessionValid()) {  //未登陆
            Logger.warn("Haven't login yet! Require login now.");
            showLoginDialog(false, loginCallback);
        } else if (appContext.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS).getBoolean("is_force_logout", false)) {  //被踢下线
            Logger.warn("Current is force logout state! Require relogin now.");
            showLoginDialog(true, loginCallback);
        } else {
            isLoggedIn = true;
        }
        if (isLoggedIn) {
            action.run();
        }
    }

    /**
     * 登录后打开聊天页面
     */
    public final void sendChatMessage(ChatConstants.ChatType chatType, long targetId, boolean isShowIndicator, int type, String content, String reason) {
        checkLoginWithReason(reason);
        runWhenLoggedIn(new OpenChatRunnable(this, chatType, targetId, content, type == 4, isShowIndicator, reason), null);
    }

    // Same login gate as sendChatMessage, but the runnable opens the IM home page with the given
    // bundle.
    public final void onUserLogin(Bundle bundle, String reason) {
        checkLoginWithReason(reason);
        runWhenLoggedIn(new OpenHomeRunnable(this, reason, bundle), null);
    }

    // Both dialog variants share the title and name; isRelogin only picks the summary text shown
    // to the user.
    private void showLoginDialog(boolean isRelogin, final Callback<Boolean> callback) {
        Logger.info("show login dialog, isRelogin=" + isRelogin);
        ImLog.error("ChatController", Logger.debugInfo());
        LoginInfo accountInfo = new LoginInfo(1);
        accountInfo.displayName = appContext.getString(R.string.login);
        accountInfo.summary = appContext.getString(isRelogin ? R.string.login_force_logout_im_content : R.string.login_dialog_im_content);
        accountInfo.title = "floatview";
        AccountManager.getInstance().login(new ChatAuthCallback(this, accountInfo, callback));
    }

    /**
     * 创建并发送消息
     * @param bizType type
     * @param targetId targetId
     * @param contentType typeContent
     * @param content content
     * @param reason reason
     */
    public final void createAndSendMessage(int bizType, long targetId, int contentType, String content, String reason) {
        initConnectionConfig();
        MessageInfo msg = new MessageInfo();
        msg.setTargetId(targetId);
        msg.setBizType(bizType);
        ((ImManager.SingletonHolder) null).getInstance();
        msg.setUid(MessageBroker.getUid());
        msg.setContentType(contentType);
        msg.setContent(content);
        msg.setTimestamp(System.currentTimeMillis());
        msg.setOwner(true);
        msg.setFromId(1);
        sendMessage(msg, null, reason);
    }

    /** 添加新的会话 */
    @Override
    public final void onConversationAdded(ConversationInfo info) {
        ChatConstants.ChatType chatType = ChatConstants.ChatType.fromValue(info.getBizType());
        if (notifyFilter.isBlocked(chatType, info.getTargetId())) {
            info.addFlag(2);
        } else {
            info.removeFlag(2);
        }

        // Example: with conversation (1, 99) open, a new conversation for (1, 99) gets no unread
        // count, while (1, 100) gets 1 unless its content type is 5.
        if ((info.getBizType() != currentBizType || info.getTargetId() != currentTargetId) &&
                info.getMessageIndex() != -1 &&
                info.getMessageContentType() != 5) {
            ((ImManager.SingletonHolder) null).getInstance().setUnreadCount(info.getBizType(), info.getTargetId(), 1);
        }
        notifyChatMessage(info, 1);
    }

    /**消息未读数更新*/
    @Override
    public final void onUnreadCountChanged(ConversationInfo info, int unreadCount) {
        ChatConstants.ChatType chatType = ChatConstants.ChatType.fromValue(info.getBizType());
        if (this.notifyFilter.isBlocked(chatType, info.getTargetId())) {
            info.addFlag(2);
        } else {
            info.removeFlag(2);
        }
        if ((info.getBizType() != this.currentBizType || info.getTargetId() != this.currentTargetId) &&
                info.getMessageIndex() != -1 &&
                info.getMessageContentType() != 5) {
            ((ImManager.SingletonHolder) null).getInstance().setUnreadCount(info.getBizType(), info.getTargetId(), unreadCount);
        }
        notifyChatMessage(info, unreadCount);
    }

    // Filters in order: the sender is not the current user (public accounts pass anyway), the
    // content type is one of six, state is not 1792, the conversation is not open and not blocked,
    // and a single chat target is followed.
    private void notifyChatMessage(ConversationInfo info, int count) {
        if (info != null) {
            Logger.debug("IMNotification sendChatMessageNotificationIfNeed" + info.getMessageUid());
            long messageUid = info.getMessageUid();
            ((ImManager.SingletonHolder) null).getInstance();
            if (messageUid != MessageBroker.getUid() || info.getBizType() == ChatConstants.ChatType.PublicAccount.value) {
                int contentType = info.getMessageContentType();
                if ((contentType == 1 || contentType == 2 || contentType == 3
                        || contentType == 4 || contentType == 9 || contentType == 10)
                        && info.getMessageState() != 1792) {
                    int bizType = info.getBizType();
                    long targetId = info.getTargetId();
                    if ((bizType != this.currentBizType || targetId != this.currentTargetId)
                            && !this.notifyFilter.isBlockedById(bizType, targetId)) {
                        // 未关注的单聊对象不提示
                        boolean notFollowed;
                        if (bizType == ChatConstants.ChatType.SingleChat.value) {
                            this.followCheckBundle.putLong("targetUcid", targetId);
                            // The follow check is a synchronous framework message; a missing
                            // result reads as false, so the target counts as not followed and no
                            // broadcast is sent.
                            notFollowed = !FrameworkFacade.getInstance().getEnvironment()
                                    .sendMessageSync("sns_relationship_check_follow", this.followCheckBundle).getBoolean("result", false);
                        } else {
                            notFollowed = false;
                        }
                        if (!notFollowed) {
                            // With both nickname and title present the broadcast goes out at once;
                            // otherwise the details are fetched first and the callbacks broadcast
                            // later.
                            if (!TextUtils.isEmpty(info.getMessageNickname())
                                    && !TextUtils.isEmpty(info.getMessageTitle())) {
                                sendReceivedMessageBroadcast(info, count, bizType, targetId);
                            } else if (bizType == ChatConstants.ChatType.GroupChat.value) {
                                ConversationReadyCallback readyCallback = new ConversationReadyCallback(this, count, bizType, targetId);
                                long groupId = info.getTargetId();
                                long senderUid = info.getMessageUid();
                                ChatGroupModel.getInstance().requestGroup(groupId, false, new GroupConversationCallback(this, info, senderUid, groupId, readyCallback));
                            } else if (bizType != ChatConstants.ChatType.SingleChat.value && bizType != ChatConstants.ChatType.OfficialChat.value) {
                                if (bizType == ChatConstants.ChatType.PublicAccount.value) {
                                    PublicAccountModel.getInstance().fetchPublicAccount(targetId, false, new PublicAccountConversationCallback(this, info, count, bizType, targetId));
                                }
                            } else {
                                ChatUserModel.getInstance().fetchUser(targetId, false, new UserInfoConversationCallback(this, info, count, bizType, targetId));
                            }
                        }
                    }
                }
            }
        }
    }

    // Static bridge to the private broadcast for callbacks that hold only the controller.
    public static void broadcastReceivedMessage(ChatController controller, ConversationInfo info, int count, int bizType, long targetId) {
        controller.sendReceivedMessageBroadcast(info, count, bizType, targetId);
    }

    /**
     * 收到消息后发送广播
     */
    private void sendReceivedMessageBroadcast(ConversationInfo info, int count, int bizType, long targetId) {
        if (this.currentBizType != bizType || this.currentTargetId != targetId) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("bizType", bizType);
            bundle.putLong("targetId", targetId);
            bundle.putLong("timeStamp", info.getTimestamp());
            bundle.putString("messageContent", info.getMessageContent());
            bundle.putInt("messageContentType", info.getMessageContentType());
            bundle.putString("messageNickName", info.getMessageNickname());
            bundle.putString("messageTitle", info.getMessageTitle());
            bundle.putString("iconUrl", info.getIconUrl());
            bundle.putInt("msgCount", count);
            intent.putExtras(bundle);
            intent.setAction("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.RECEIVED_MSG");
            intent.setPackage(appContext.getPackageName());
            appContext.sendBroadcast(intent);
        }
    }

    // Registered for group chat messages only; each sent message is stored, and a sent group
    // message with content type 7 is also passed on for announcement saving.
    final class GroupMessageListener implements AckListener {

        @Override
        public final void onSent(MessageInfo msg) {
            ChatMessage chatMessage = new ChatMessage(msg);
            chatMessageStore.add(new ChatMessage(msg));
            if (msg.getBizType() == ChatConstants.ChatType.GroupChat.value && msg.getContentType() == 7) {
                Bundle bundle = new Bundle();
                bundle.putLong("group_id", chatMessage.getTargetId());
                bundle.putString("content", chatMessage.getContent());
                FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_announcement_save_and_notify", bundle);
            }
        }

        @Override
        public final void onTimeout(MessageInfo msg) {
        }
    }

    // State 0 marks IM running and requests foreground, state 1 marks it stopped, other values
    // change neither; every state is then announced, unread counts reloaded synchronously and the
    // message cache reloaded.
    public final void onImStateChanged(int state) {
        switch (state) {
            case 0:
                KVCacheManager.getInstance().putKVBoolean("imrunning", true);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("im_foreground_request");
                break;
            case 1:
                KVCacheManager.getInstance().putKVBoolean("imrunning", false);
                break;
            default:
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("im_state_changed", bundle));
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("unread_count_reload");
        this.chatMessageStore.cache.reload();
    }

    // Records the login-check event only when the session is invalid, with "1" or "0" for network
    // availability.
    public static void checkLoginWithReason(String reason) {
        final AccountState accountState = AccountState.getInstance();
        accountState.getAccountInfo();
        if (!UserSession.isSessionValid()) {
            StatManager.getInstance().recordEvent("login_im_check_tag", reason, NetworkUtil.isNetworkAvailable() ? "1" : "0");
        }
    }

    /** 向状态机发送消息 */
    public final void postStateMessage(int what, Object obj) {
        stateMachine.sendMessage(what, obj);
    }

    /** 向状态机发送事件 */
    public final void sendStateEvent(int what) {
        stateMachine.sendEmptyMessage(what);
    }

    /**
     * IM就绪时发送消息，否则回调失败
     */
    public final void sendMessage(MessageInfo info, ImMessageSendCallback listener, String reason) {
        sendMessage(info, listener, null, reason);
    }

    /** As above, with the preprocessor (a picture's or voice's upload) that runs before the message goes out. */
    public final void sendMessage(MessageInfo info, ImMessageSendCallback listener, MessagePreprocessor preprocessor, String reason) {
        if (stateMachine.isReady() || stateMachine.isPaused()) {
            ((ImManager.SingletonHolder) null).getInstance().sendMessage(info, listener, preprocessor, reason);
        } else {
            if (listener != null) {
                listener.onMessageSendFailed(info, 4, "IMCore is NOT ready right now");
            }
            ImEventReporter.reportSendMessageFailure(info.getBizType(), info.getTargetId(), info.getContentType(), 0, "", 22);
        }
    }

    @Override
    public void handleMessage(String msgId, Bundle data, final IResultListener listener) {
        Bundle args = data != null ? data : new Bundle();
        if ("im_controller_init".equals(msgId)) {
            IMState.getInstance().start(appContext);
        } else if ("im_chat_start".equals(msgId)) {
            onMessageReady(args);
        } else if ("im_chat_stop".equals(msgId)) {
            postStateMessage(4, args);
        } else if ("im_chat_pause".equals(msgId)) {
            sendStateEvent(2);
        } else if ("im_chat_resume".equals(msgId)) {
            sendStateEvent(3);
        } else if ("im_block_disturb_update".equals(msgId)) {
            // The update completes asynchronously, so the listener is answered from the callback
            // with the success flag.
            notifyFilter.setReceiveType(ChatConstants.ChatType.fromValue(args.getInt("biz_type")), args.getLong("target_id"),
                    args.getInt("receive_type"), new Callback<Boolean>() {
                        @Override
                        public void accept(Boolean success) {
                            if (listener != null) {
                                Bundle result = new Bundle();
                                result.putBoolean("result", success);
                                listener.onResult(result);
                            }
                        }
                    });
        } else {
            Bundle result = handleMessageSync(msgId, args);
            if (listener != null) {
                listener.onResult(result);
            }
        }
    }

    @Override
    public Bundle handleMessageSync(String msgId, Bundle data) {
        // Only the block check puts a result; every other id returns an empty bundle.
        Bundle args = data != null ? data : new Bundle();
        Bundle result = new Bundle();
        String refer = args.getString("refer");
        if ("im_chat_enter_chat".equals(msgId)) {
            // back_to_home defaults to true and content_type to 1 when missing from the bundle.
            sendChatMessage(ChatConstants.ChatType.fromValue(args.getInt("biz_type")), args.getLong("target_id"),
                    args.getBoolean("back_to_home", true), args.getInt("content_type", 1), args.getString("content"), refer);
        } else if ("im_chat_enter_home".equals(msgId)) {
            onUserLogin(args, refer);
        } else if ("im_chat_enter_group_notif_list".equals(msgId)) {
            checkLoginWithReason(refer);
            runWhenLoggedIn(new OpenGroupRunnable(this, refer), null);
        } else if ("im_block_disturb_check".equals(msgId)) {
            result.putBoolean("result", notifyFilter.isBlockedById(args.getInt("biz_type"), args.getLong("target_id")));
        } else if (!"im_block_disturb_update".equals(msgId)) {
            // start, stop, pause, resume and init take no result
            handleMessage(msgId, args, null);
        }
        return result;
    }

    /** 请求启动IM */
    public final void onMessageReady(Bundle bundle) {
        // Resetting all four retry counters gives each start request fresh retries whatever the
        // previous attempt used.
        StateMachine machine = stateMachine;
        machine.stopRetryCount = 0;
        machine.loginRetryCount = 0;
        machine.startRetryCount = 0;
        machine.connectRetryCount = 0;
        final AccountState accountState = AccountState.getInstance();
        accountState.getAccountInfo();
        long uid = UserSession.getUcid();
        // With no logged-in user (ucid 0 or less) nothing is posted and IM does not start.
        if (uid > 0L) {
            ((ImManager.SingletonHolder) null).getInstance();
            long brokerUid = MessageBroker.getUid();
            // The broker still holds a different user's uid, so event 4 is posted instead of 0.
            // The pending flag and bundle are kept so that the old session can be torn down first
            // and the start can then be replayed for the new user. A broker uid of 0 means no
            // previous session, and a normal start follows; so does a closed machine (closing keeps
            // the broker's uid), which has no session left to tear down and would drop event 4.
            if (brokerUid > 0L && brokerUid != uid
                    && HierarchicalStateMachine.SmHandler.getCurrentState(machine.smHandler) != machine.closedState) {
                // Example: ucid 42 while the broker holds 17 and the machine is not closed sets
                // the pending flag and bundle and posts 4; broker uid 0 or 42 posts 0.
                pendingRelogin = true;
                pendingBundle = bundle;
                postStateMessage(4, bundle);
            } else {
                postStateMessage(0, bundle);
            }
        }
    }

    /**
     * IMCore登录
     */
    public static void connectWithCallback(final ChatController controller, final ReadyCallback callback) {
        final AccountState accountState = AccountState.getInstance();
        accountState.getAccountInfo();
        ImManager imManager = ((ImManager.SingletonHolder) null).getInstance();
        long uid = UserSession.getUcid();
        String sid = UserSession.getSid();
        ImManager.create();
        if (imManager.initialized) {
            String statImCore = ImStats.statImCore;
            ImStats.isDebug();
        } else {
            ImLog.infoFormat("IMManager", "StorageManager was created! uid=%d", uid);
            if (imManager.context != null) {
                imManager.context.uid = uid;
            }
            if (imManager.dispatcher != null) {
                imManager.dispatcher.start();
            }
            if (imManager.sender != null) {
                imManager.sender.start();
            }
            if (imManager.networkReceiver == null) {
                imManager.networkReceiver = new NetworkStateBroadcastReceiver();
            }
            // A duplicate network receiver registration throws IllegalArgumentException, which is
            // logged so login continues.
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                ImConfig.appContext.registerReceiver(imManager.networkReceiver, filter);
            } catch (IllegalArgumentException e) {
                ImLog.errorThrowable("IMManager", "Duplicate register network state broadcast receiver?", e);
            }
            // Login uses the uid and sid read before the start, and initialized is set afterwards
            // so a second call skips this block.
            imManager.callbackHub.login(uid, sid);
            imManager.initialized = true;
        }
        DisturbBlockManager.getInstance(controller.appContext).syncIfStale();
        callback.onReady();
    }

    /**
     * IMCore注销IM
     */
    public static void disconnectWithCallback(final ChatController controller, final ReadyCallback callback) {
        ImManager imManager = ((ImManager.SingletonHolder) null).getInstance();
        ImManager.create();
        if (!imManager.initialized) {
            String statImCore = ImStats.statImCore;
            ImStats.isDebug();
        } else {
            if (imManager.sender != null) {
                ChatBroker sender = imManager.sender;
                if (sender.conversationHandler != null) {
                    // The conversation handler is released before the sender stops, so no
                    // conversation callbacks arrive during shutdown.
                    sender.conversationHandler.release();
                }
            }
            if (imManager.sender != null) {
                imManager.sender.stop();
            }
            if (imManager.dispatcher != null) {
                imManager.dispatcher.stop();
            }
            if (imManager.networkReceiver != null) {
                try {
                    ImConfig.appContext.unregisterReceiver(imManager.networkReceiver);
                } catch (IllegalArgumentException e) {
                    ImLog.errorThrowable("IMManager", "Duplicate register network state broadcast receiver?", e);
                }
            }
            imManager.callbackHub.closeSocket();
            imManager.initialized = false;
        }
        // Releases whichever controller getInstance returns, which is the singleton rather than
        // necessarily the controller passed in.
        getInstance(controller.appContext).release();
        callback.onReady();
    }

    /**
     * 上报IM登出
     */
    public static void logoff() {
        ((ImManager.SingletonHolder) null).getInstance();
        postUserAction("logoff", null, MessageBroker.getUid());
    }

    /**
     * 停止IM并关闭长连接
     */
    public static void shutdownConnection() {
        sendChatStop(false);
        MessageBroker broker = ((ImManager.SingletonHolder) null).getInstance().callbackHub;
        if (ImConfig.isRunning()) {
            try {
                // A RuntimeException here is logged so the rest of the shutdown still runs.
                broker.closeSocket();
            } catch (RuntimeException e) {
                ImLog.errorThrowable("MessageBroker", "Exception on closeSocket()", e);
            }
        }
        LongConnection connection = broker.connection;
        RetryScheduler scheduler = connection.scheduler;
        ConnectionListener connectionListener = connection.connectionListener;
        scheduler.schedule(scheduler.closeTask, 500L, connectionListener);
        if (ImConfig.appContext != null && broker.networkReceiver != null) {
            try {
                ImConfig.appContext.unregisterReceiver(broker.networkReceiver);
            } catch (IllegalArgumentException e) {
                ImLog.errorThrowable("MessageBroker", "Exception on unregisterReceiver()", e);
            }
        }
        broker.setConnectionListener((ConnectionListener) null);
        broker.pendingCallback = null;
        MediaTaskManager mediaTaskManager = MediaTaskManager.getInstance();
        mediaTaskManager.uploadQueue.cancel(-1);
        mediaTaskManager.downloadQueue.cancel(-1);
        if (mediaTaskManager.activeTask != null) {
            MediaTaskHelper.cancelAll();
        }
    }

    // Sets the extras class loader so the parcelable notification can be read back from the
    // intent; sent only to this app's package unless bypassed.
    public static void sendGroupVerificationNotification(ChatController controller, GroupNotification notification) {
        Logger.debug("IMNotification sendGroupVerificationNotification" + notification);
        if (!controller.bypassGroupNotify) {
            Intent intent = new Intent();
            intent.setExtrasClassLoader(GroupNotification.class.getClassLoader());
            intent.putExtra("GroupNotification", notification);
            intent.setAction("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.RECEIVED_IM_CORE_ADD_GROUP");
            intent.setPackage(controller.appContext.getPackageName());
            controller.appContext.sendBroadcast(intent);
        } else {
            Logger.info("group notification bypass", new Object[0]);
        }
    }

    // Same as the verification broadcast but with the invite action.
    public static void sendGroupInviteNotification(ChatController controller, GroupNotification notification) {
        Logger.debug("IMNotification sendGroupInviteNotification" + notification);
        if (!controller.bypassGroupNotify) {
            Intent intent = new Intent();
            intent.setExtrasClassLoader(GroupNotification.class.getClassLoader());
            intent.putExtra("GroupNotification", notification);
            intent.setAction("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.RECEIVE_IM_INVITE");
            intent.setPackage(controller.appContext.getPackageName());
            controller.appContext.sendBroadcast(intent);
        } else {
            Logger.info("group notification bypass", new Object[0]);
        }
    }

    // Parses the request data and handles it on the thread pool, off the IM callback thread.
    static void handleGroupAddRequest(ChatController controller, CommonDataInfo info) {
        GroupNotification groupNotification = new GroupNotification(info.getData());
        ThreadPools.execute(new GroupNotificationWithUpdateTask(controller, groupNotification));
    }

    // Inserts a local group text from the given string resource, whose callback task handles
    // unread state, then forces a group list reload and reloads the current user's member info for
    // that group.
    static void handleGroupBehave(ChatController controller, CommonDataInfo info, int resId) {
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        GroupNotification groupNotification = new GroupNotification(info.getData());
        sendTextMessage(ChatConstants.ChatType.GroupChat, groupNotification.groupId, application.getString(resId),
                new GroupChatUnreadTask(controller, groupNotification));
        GroupDataManager.getInstance().loadGroupList(null, true, true);
        AccountState.getInstance().getAccountInfo();
        long uid = UserSession.getUcid();
        GroupDataManager.getInstance().loadMemberInfoByType(uid, groupNotification.groupId, groupNotification.groupType);
    }

    // Prefers memberId over ucid; optLong yields 0 for a missing value, and 0 means unhandled.
    // Example: groupId 5 with ucid 7 requests member 7 of group 5; groupId 5 alone returns false.
    static boolean groupMemberInfoChangedInline(CommonDataInfo info) {
        boolean handled = true;
        JSONObject data = info.getData();
        long groupId = data.optLong("groupId");
        long memberId;
        if (data.has("memberId")) {
            memberId = data.optLong("memberId");
        } else if (data.has("ucid")) {
            memberId = data.optLong("ucid");
        } else {
            memberId = 0L;
        }
        if (memberId != 0L) {
            ChatGroupMemberModel.getInstance().requestMember(memberId, groupId, true, null);
        } else {
            handled = false;
        }
        return handled;
    }

    static void handleGroupNotification(ChatController controller, CommonDataInfo info) {
        GroupNotification groupNotification = new GroupNotification(info.getData());
        ThreadPools.execute(new GroupNotificationTask(controller, groupNotification));
    }

    // Invalidates member entries for the group with ucid 0, the reverse of onNotify, which passes
    // a ucid and group 0.
    static void sendGroupMemberTitleUpdatedInline(CommonDataInfo info) {
        long groupId = info.getData().optLong("groupId");
        ChatGroupMemberModel.getInstance().invalidateMember(0L, groupId);
    }

    // Records one im_receive event with the given value.
    static void recordImReceive(String value) {
        StatManager.getInstance().recordEvent("im_receive", value);
    }

    // Like the add-request path but runs the refreshing notification task.
    static void handleGroupInvite(ChatController controller, CommonDataInfo info) {
        GroupNotification groupNotification = new GroupNotification(info.getData());
        ThreadPools.execute(new GroupNotificationWithRefreshTask(controller, groupNotification));
    }

    // Refetches the group with a logo-update callback, forces a group list reload with broadcast,
    // and notifies listeners of the logo update.
    static void handleGroupInfoUpdated(ChatController controller, CommonDataInfo info) {
        long groupId = info.getData().optLong("groupId");
        ChatGroupModel.getInstance().requestGroup(groupId, true, new GroupLogoUpdateCallback(controller, groupId));
        Bundle bundle = new Bundle();
        bundle.putBoolean("force_fetch", true);
        bundle.putBoolean("send_broadcast", true);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_request_load_group_list", bundle);
        FrameworkFacade.getInstance().getEnvironment()
                .sendNotification(Notification.obtain("pollen_create_group_and_update_group_logo"));
    }

    // Hierarchy: initial, starting with five children, started, paused, stopping with five
    // children, and closed as top-level states, starting in initial; it runs on the main looper.
    public final class StateMachine extends HierarchicalStateMachine {
        public final ChatController controller = ChatController.this;
        public LoadState initialState = new InitialState(this);
        private LoadState loginState = new StartingState(this);
        public LoadState loggingInState = new LoggingInState(this);
        public LoadState dispatchState = new LoggedInState(this);
        public LoadState loginRetryState = new LoginRetryState(this);
        public LoadState longConnectionStartingState = new LongConnectionStartingState(this);
        public LoadState longConnectionRebuildState = new LongConnectionRebuildState(this);
        public LoadState startedState = new StartedState(this);
        public LoadState pausedState = new PausedState(this);
        private LoadState workingState = new StoppingState(this);
        public LoadState logoutState = new LogoutState(this);
        public LoadState logoutSuccessState = new LogoutSuccessState(this);
        public LoadState logoutRetryState = new LogoutRetryState(this);
        public LoadState longConnectionClosingState = new LongConnectionClosingState(this);
        public LoadState longConnectionReconnectClosingState = new LongConnectionReconnectClosingState(this);
        public LoadState closedState = new ClosedState(this);
        // retry count
        public int startRetryCount = 0;
        public int loginRetryCount = 0;
        public int connectRetryCount = 0;
        public int stopRetryCount = 0;

        protected StateMachine() {
            super("start_machine", Looper.getMainLooper());
            ImStats.isEnabled();
            addState(this.initialState);
            addState(this.loginState);
            addChildState(this.loggingInState, this.loginState);
            addChildState(this.dispatchState, this.loginState);
            addChildState(this.loginRetryState, this.loginState);
            addChildState(this.longConnectionStartingState, this.loginState);
            addChildState(this.longConnectionRebuildState, this.loginState);
            addState(this.startedState);
            addState(this.pausedState);
            addState(this.workingState);
            addChildState(this.logoutState, this.workingState);
            addChildState(this.logoutSuccessState, this.workingState);
            addChildState(this.logoutRetryState, this.workingState);
            addChildState(this.longConnectionClosingState, this.workingState);
            addChildState(this.longConnectionReconnectClosingState, this.workingState);
            addState(this.closedState);
            setInitialState(this.initialState);
        }

        public final boolean isReady() {
            // Compares the exact current state, so only started counts; sendMessage also accepts
            // paused.
            return HierarchicalStateMachine.SmHandler.getCurrentState(smHandler) == this.startedState;
        }

        public final boolean isPaused() {
            return HierarchicalStateMachine.SmHandler.getCurrentState(smHandler) == this.pausedState;
        }

        /**
         * Logged in means the long connection is up: started or paused (screen off).
         */
        public final boolean isLoggedIn() {
            return isReady() || isPaused();
        }

        /**
         * Logging in covers every child of the starting state, from the login request to the
         * long connection being built.
         */
        public final boolean isLoggingIn() {
            Object state = HierarchicalStateMachine.SmHandler.getCurrentState(smHandler);
            return state == this.loggingInState || state == this.dispatchState || state == this.loginRetryState
                    || state == this.longConnectionStartingState || state == this.longConnectionRebuildState;
        }

        /**
         * Connected means the server accepted the login: from the logged-in state on, while the
         * long connection is still being set up as well as once it runs.
         */
        public final boolean isConnected() {
            Object state = HierarchicalStateMachine.SmHandler.getCurrentState(smHandler);
            return state == this.dispatchState || state == this.longConnectionStartingState
                    || state == this.longConnectionRebuildState || isLoggedIn();
        }
    }

    // Called once at the end of connectWithCallback and disconnectWithCallback, on both of their
    // branches.
    public interface ReadyCallback {
        void onReady();
    }

    // Records a "qtz" receive event for every item, dispatches by type to the static handlers, and
    // always returns false.
    final class GroupCommonDataListener implements CommonDataListener {

        @Override
        public final boolean onCommonData(CommonDataInfo commonDataInfo) {
            String type = commonDataInfo.getType();
            ChatController.recordImReceive("qtz");
            Logger.debug("GroupNotification Type is " + type);
            if ("im-group-add-request-inform".equals(type)) {
                ChatController.handleGroupAddRequest(ChatController.this, commonDataInfo);
            } else if ("im-group-notification".equals(type)) {
                ChatController.handleGroupNotification(ChatController.this, commonDataInfo);
            } else if ("im-invite-join-group-request-inform".equals(type)) {
                ChatController.handleGroupInvite(ChatController.this, commonDataInfo);
            } else if ("im-group-member-added-behave".equals(type) || "im-group-create-behave".equals(type)) {
                // Member-added and group-created events only force a group list reload with
                // broadcast.
                Bundle bundle = new Bundle();
                bundle.putBoolean("force_fetch", true);
                bundle.putBoolean("send_broadcast", true);
                FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_request_load_group_list", bundle);
            } else if ("im-group-member-deleted-behave".equals(type)) {
                ChatController.handleGroupBehave(ChatController.this, commonDataInfo, R.string.im_chat_behave_group_member_deleted);
            } else if ("im-group-dismiss-behave".equals(type)) {
                ChatController.handleGroupBehave(ChatController.this, commonDataInfo, R.string.im_chat_behave_group_dismiss);
            } else {
                if ("im-group-owner-setted-behave".equals(type) ||
                        "im-group-owner-reclaimed-behave".equals(type) ||
                        "im-group-admin-setted-behave".equals(type) ||
                        "im-group-admin-reclaimed-behave".equals(type) ||
                        "im-group-temp-admin-setted-behave".equals(type) ||
                        "im-group-temp-admin-reclaimed-behave".equals(type) ||
                        "gh-guild-vice-president-updated-behave".equals(type)) {
                    // Role changes refresh one member; data with neither memberId nor ucid is
                    // logged as unhandled.
                    if (!ChatController.groupMemberInfoChangedInline(commonDataInfo)) {
                        Logger.warn(String.format("can not response to behave %s for unknown common data", type));
                    }
                } else if ("im-group-member-title-updated-behave".equals(type)) {
                    ChatController.sendGroupMemberTitleUpdatedInline(commonDataInfo);
                } else if ("gh-guild-info-updated-behave".equals(type)) {
                    long guildId = commonDataInfo.getData().optLong("guildId");
                    ConversationListManager session = ChatController.getGroupSession(ChatController.this);
                    // Registers a loader for the guild id with the guild manager, which works on
                    // the conversation manager.
                    GuildInfoManager.getInstance().addGuildCallback(new UnreadGroupLoader(session, guildId));
                } else if ("im-group-info-updated-behave".equals(type)) {
                    ChatController.handleGroupInfoUpdated(ChatController.this, commonDataInfo);
                }
            }
            return false;
        }
    }
}
