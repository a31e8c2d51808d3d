package jiuyou.gx;

import android.content.Context;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of the app's second dex: on a device DynamicDexLoader installs assets/dl/lib/libs.apk into the
 * app's dex class loader. Here the host's class path already holds every class of the build, and a JVM class
 * loader takes no dex files, so the load is reported done.
 * The load runs as the Application attaches, which on a device is a new process: the process-wide singletons that
 * the Application starts (framework, IPC and both ends of its pipe, activity tracker, request manager, its cache and the database helper that
 * holds it, the singleton registry, the settings and key-value stores, start-up task queue and flags, web template state, location, account state, the user's guild, IM session) are dropped here
 * so that each test's Application starts its own, as a fresh process would.
 */
@Implements(className = "unnamed.DynamicDexLoader", isInAndroidSdk = false)
public class HostDexLoader {

    @Implementation
    protected static boolean loadDex(Context context) throws Exception {
        clear("cn.brivovia.genericframework.basic.FrameworkFacade", "sInstance");
        clear("unnamed.IpcManager", "mInstance");
        clear("unnamed.IpcClient", "instance");
        clear("unnamed.ForeProcessProxy", "remoteService");
        clear("unnamed.ForeProcessProxy", "processPipe");
        clear("cn.brivovia.framework.ipc.BackProcessProxy", "remoteStub");
        clear("cn.brivovia.framework.ipc.BackProcessProxy", "pipeBinder");
        clear("cn.brivovia.framework.ipc.BackProcessProxy", "connected");
        clear("unnamed.ActivityTracker", "instance");
        clear("unnamed.TaskQueue", "INSTANCE");
        clear("unnamed.GameRequestManager", "instance");
        clear("unnamed.GameRequestManager", "cacheConfig");
        empty("unnamed.SingletonRegistry", "instances");
        clear("unnamed.GameDbHelper", "instance");
        clear("unnamed.SettingsManager", "sInstance");
        clear("cn.brivovia.library.storage.simpledatastorage.SimpleDataExecutor", "mInstance");
        clear("cn.brivovia.library.storage.simpledatastorage.SimpleDataExecutor", "mSharePref");
        clear("cn.brivovia.library.storage.cache.KVCacheManager", "kvCacheManager");
        for (String flag : new String[] {"isActive", "initing", "firstShowHome", "pullUpStartup", "pullUpHandled"}) {
            clear("unnamed.StartupState", flag);
        }
        clear("unnamed.HtmlTemplateState", "instance");
        clear("unnamed.LocationFetcher", "instance");
        clear("unnamed.AccountState", "instance");
        clear("unnamed.GuildInfoManager", "instance");
        clear("com.amap.api.location.LocationManagerProxy", "instance");
        // nor an IM session (ImManager's holder is instrumented, so its field can be set)
        clear("cn.brivovia.im.biz.controller.ChatController", "instance");
        set("cn.brivovia.im.push.coreapi.CoreApi", "initialized", false);
        set("unnamed.ImConfig", "uid", 0L);
        clear("unnamed.ImConfig", "token");
        Constructor<?> imManager = Class.forName("unnamed.ImManager").getDeclaredConstructor();
        imManager.setAccessible(true);
        set("unnamed.ImManager$SingletonHolder", "instance", imManager.newInstance());
        return true;
    }

    private static void empty(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(null)).clear();
    }

    private static void clear(String className, String field) throws Exception {
        set(className, field, null);
    }

    private static void set(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value == null && f.getType() == boolean.class ? (Object) false : value);
    }
}
