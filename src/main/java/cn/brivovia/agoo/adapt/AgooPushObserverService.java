/*
 * A long-running service that drives push registration and alias binding for the current uuid
 * through a Handler-based state machine. onStartCommand creates the agooPushHandler on first use
 * and posts the register message for each non-empty uuid extra. Static accessors expose the
 * service's context, uuid, state and counters, post follow-up messages, and run registerPush and
 * bindPushService. The state field holds one of the ServiceState codes, and every message posted
 * here uses a HandlerWhat code minus one.
 */
package cn.brivovia.agoo.adapt;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;

import cn.brivovia.framework.BrivoViaClientApplication;

import com.taobao.agoo.TaobaoRegister;

import jiuyou.gx.R;

import org.android.agoo.client.Mode;

import unnamed.agooBindAliasCallback;
import unnamed.agooPushHandler;
import unnamed.agooPushReceiver;
import unnamed.AgooRegistrar;
import unnamed.DebugAssert;
import unnamed.ImStats;
import unnamed.PayloadCodec;
import unnamed.StatManager;

public class AgooPushObserverService extends Service {
    public static final class ServiceState {
        ServiceState() {
        }

        public static final int STATE_IDLE = 1;
        public static final int STATE_REGISTER_RETRY = 2;
        public static final int STATE_REGISTERING = 3;
        public static final int STATE_REGISTERED = 4;
        public static final int STATE_BINDING = 5;
        public static final int STATE_BOUND = 6;
        public static final int STATE_BIND_RETRY = 7;
        public static final int STATE_REGISTER_FAILED = 8;
        public static final int STATE_BIND_FAILED = 9;

        /**
         * States are listed in code order, so values()[i] equals i + 1, which is also that state's
         * HANDLER_CASES index.
         */
        private static final int[] ALL_STATES = new int[]{
                STATE_IDLE,
                STATE_REGISTER_RETRY,
                STATE_REGISTERING,
                STATE_REGISTERED,
                STATE_BINDING,
                STATE_BOUND,
                STATE_BIND_RETRY,
                STATE_REGISTER_FAILED,
                STATE_BIND_FAILED
        };

        /**
         * The case agooPushHandler takes for each state (index state - 1); 0 handles nothing.
         */
        public static final int[] HANDLER_CASES = new int[]{2, 1, 4, 6, 7, 3, 5, 0, 0};

        /**
         * Returns a copy, so callers cannot alter the shared array.
         */
        public static int[] values() {
            return ALL_STATES.clone();
        }
    }

    private Context context;
    private String uuid;
    /**
     * Starts at IDLE. Within this class, only the reset in onStartCommand and setState write it.
     */
    private int state = ServiceState.STATE_IDLE;
    private Handler handler;

    private final BroadcastReceiver receiver = new agooPushReceiver(this);


    // handler message codes; the message's what is the code minus one
    public static final class HandlerWhat {
        HandlerWhat() {
        }

        /**
         * Example: WHAT_REGISTER_FAIL (3) is posted as what 2.
         */
        public static final int WHAT_REGISTER = 1;
        public static final int WHAT_REGISTER_SUCCESS = 2;
        public static final int WHAT_REGISTER_FAIL = 3;
        public static final int WHAT_REGISTER_TIMEOUT = 4;
        public static final int WHAT_BIND = 5;
        public static final int WHAT_BIND_SUCCESS = 6;
        public static final int WHAT_BIND_FAIL = 7;
        public static final int WHAT_BIND_TIMEOUT = 8;

        private static final int[] ALL_CODES = new int[]{
                WHAT_REGISTER,
                WHAT_REGISTER_SUCCESS,
                WHAT_REGISTER_FAIL,
                WHAT_REGISTER_TIMEOUT,
                WHAT_BIND,
                WHAT_BIND_SUCCESS,
                WHAT_BIND_FAIL,
                WHAT_BIND_TIMEOUT
        };
    }

    public byte bootState = 0;
    public byte readyState = 1;

    @Override
    public void onCreate() {
        String tag = ImStats.statAgoo;
        ImStats.isDebug();
        super.onCreate();
        context = this;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.brivovia.agoopush");
        // From API 33, a dynamically registered receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED stops other apps from delivering this action to it, which matches
        // the package-scoped broadcasts that feed it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // START_STICKY lets the system restart the service with a null intent. That skips
        // everything here, so a restart alone posts nothing.
        if (intent != null) {
            if (handler == null) {
                handler = new agooPushHandler(this);
            }

            String uuid = intent.getStringExtra("uuid");
            // An empty or missing uuid posts nothing; otherwise the new uuid replaces the stored
            // one before the register message is posted.
            if (!TextUtils.isEmpty(uuid)) {
                if (!uuid.equals(this.uuid)) {
                    this.uuid = uuid;
                }
                DebugAssert.assertNotNull(handler);

                String tag = ImStats.statAgoo;
                ImStats.isDebug();
                // Finished states are reset to IDLE so that registration can run again for this
                // request. Any in-progress state is left as it is.
                if ((state == ServiceState.STATE_REGISTER_FAILED) || (state == ServiceState.STATE_REGISTERED)) {
                    state = ServiceState.STATE_IDLE;
                }

                if (handler != null) {
                    // WHAT_REGISTER is 1, so this posts what 0.
                    handler.sendMessage(handler.obtainMessage(HandlerWhat.WHAT_REGISTER - 1));
                }
            }
        }

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Posts what 2 (WHAT_REGISTER_FAIL). If onStartCommand has not yet created the handler,
     * nothing is posted beyond the assertion call.
     */
    public static void resetHandler(AgooPushObserverService it) {
        Handler handler;
        DebugAssert.assertNotNull(handler = it.handler);
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(HandlerWhat.WHAT_REGISTER_FAIL - 1));
        }
    }

    public static void triggerRegistration(AgooPushObserverService it) {
        it.sendRegistrationMessage();
    }

    /**
     * Posts what 1 (WHAT_REGISTER_SUCCESS), under the same null-handler rule as resetHandler.
     */
    private void sendRegistrationMessage() {
        DebugAssert.assertNotNull(handler);
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(HandlerWhat.WHAT_REGISTER_SUCCESS - 1));
        }
    }

    public static Handler getHandler(AgooPushObserverService it) {
        return it.handler;
    }

    public static void bindPushService(AgooPushObserverService it) {
        StatManager.getInstance().recordEvent("agoobindrequest", null);

        // For packages ending in .love, the first four characters of uuid are replaced with love;
        // for example, abcd1234 becomes love1234. A uuid already starting with love is unchanged,
        // so repeated binds give the same alias. uuid must be non-null and at least four
        // characters long, or substring throws.
        if (it.context.getPackageName().endsWith(".love")) {
            it.uuid = "love" + it.uuid.substring(4);
        }

        String tag = ImStats.statAgoo;
        ImStats.isDebug();

        AgooRegistrar.bindAlias(it.context, it.uuid, new agooBindAliasCallback(it));
    }

    /**
     * Registers with the push SDK in TAOBAO mode using the decoded app key and the tt_id resource,
     * and also registers the Xiaomi channel except for .love packages. If a registration id is
     * present right after register, register success is posted at once.
     */
    public static void registerPush(AgooPushObserverService it) {
        String decodedMiPushKey = null;
        String packageName = it.context.getPackageName();
        String miPushId = BrivoViaClientApplication.getInstance().getString(R.string.mi_push_id);
        String miPushKey = BrivoViaClientApplication.getInstance().getString(R.string.mi_push_key);

        String ttId = BrivoViaClientApplication.getInstance().getString(R.string.tt_id);

        String appkey = PayloadCodec.decodeToString(Base64.decode("bTatThF3CG++NeB4e+N9x2TvBqDPuqmLdyokJvFS2FYme5nLXMluDAr7", Base64.NO_WRAP));
        // decodedMiPushKey stays null for .love packages, which is what skips the Xiaomi
        // registration below.
        if (!packageName.endsWith(".love")) {
            decodedMiPushKey = PayloadCodec.decodeToString(Base64.decode(miPushKey, Base64.NO_WRAP));
        }

        AgooRegistrar.setAgooMode(it.context, Mode.TAOBAO);

        // 初始化推送服务
        AgooRegistrar.setDebug(it.context, false, false);
        AgooRegistrar.register(it.context, "YOUR_AGOO_APP_KEY", appkey, ttId);

        if (decodedMiPushKey != null) {
            TaobaoRegister.registerXIAOMI(it.context, miPushId, decodedMiPushKey);
        }

        if (!TextUtils.isEmpty(AgooRegistrar.getRegistrationId(it.context))) {
            it.sendRegistrationMessage();
        }
    }

    public static Context getContext(AgooPushObserverService it) {
        return it.context;
    }

    public static String getUuid(AgooPushObserverService it) {
        return it.uuid;
    }

    public static int getRestartCount(AgooPushObserverService it) {
        return it.restartCount;
    }

    public static void setState(AgooPushObserverService it, int state) {
        String tag = ImStats.statAgoo;
        ImStats.isDebug();
        it.state = state;
    }

    public static int getState(AgooPushObserverService it) {
        return it.state;
    }

    private int restartCount = 0;

    /**
     * Post-increment: returns the count from before the increase, so the first call returns 0 and
     * leaves restartCount at 1.
     */
    public static int incrementRestartCount(AgooPushObserverService it) {
        return it.restartCount++;
    }

    private int errorCount = 0;

    public static int getErrorCount(AgooPushObserverService it) {
        return it.errorCount;
    }

    /**
     * Like incrementRestartCount, this returns the previous errorCount and then increases it.
     */
    public static int incrementErrorCount(AgooPushObserverService it) {
        return it.errorCount++;
    }
}
