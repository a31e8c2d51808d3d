/*
 * Singleton entry point that builds and wires the framework once: start creates a ModuleCenter,
 * ControllerCenter, MsgBroker, FragmentCenter, NotificationCenter and EnvironmentImpl, cross-links
 * them through setters, then initializes modules from the given manifests. After a successful
 * module init it sends the launcher message through the environment's sendMessageSync.
 * getEnvironment reads the environment back from the ControllerCenter, so it yields null until
 * start has got past its early returns.
 */
package cn.brivovia.genericframework.basic;

import android.content.Context;
import android.os.Looper;

import cn.brivovia.genericframework.module.IModuleManifest;
import cn.brivovia.genericframework.module.ModuleCenter;
import cn.brivovia.genericframework.ui.FragmentCenter;

/**
 * 开放给外部使用的Facade类。
 * 
 * 所有和Framework相关的访问入口，都应该通过该类做统一的接管。
 * 
 */
public final class FrameworkFacade {

    /**
     * Created on the first getInstance call.
     */
    private static FrameworkFacade sInstance = null;

    /**
     * module管理中心
     */
    ModuleCenter moduleCenter;

    /**
     * controller管理中心
     */
    ControllerCenter controllerCenter;

    /**
     * 标识框架是否已经启动
     */
    private boolean mIsStarted = false;

    /**
     * Private so instances come only from getInstance.
     */
    private FrameworkFacade() {
    }

    public static FrameworkFacade getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (FrameworkFacade.class) {
                if (sInstance == null) {
                    sInstance = new FrameworkFacade();
                }
            }
        }
        return sInstance;
    }

    /**
     * 启动入口
     * 
     * @param context Context主要用来初始化一些系统级的对象，因此尽量传入Application Context；
     * @param manifests
     */
    public final void start(Context context, IModuleManifest[] manifests) {

        /*
         * 防止重复初始化逻辑，导致逻辑引用混乱或者紊乱
         */
        if (mIsStarted) {
            return;
        }
        // The flag is set before the argument checks, so a call with null or empty manifests or a
        // null context still counts as started and every later call returns at once without
        // building anything.
        mIsStarted = true;

        /*
         * 不允许传空的Manifests启动；
         */
        if (manifests == null || manifests.length == 0) {
            return;
        }

        if (context == null) {
            return;
        }

        /*
         * 必须在UI线程启动
         */
        checkThread();

        // Reached only on the main looper thread, since checkThread throws otherwise, after
        // mIsStarted is already true.
        moduleCenter = new ModuleCenter();
        controllerCenter = new ControllerCenter();
        EnvironmentImpl environment = new EnvironmentImpl();

        MsgBroker msgBroker = new MsgBroker();
        environment.setMsgBroker(msgBroker);

        // 设置全局Application Context
        environment.setApplicationContext(context);

        // The broker is given the controller center to route messages to.
        msgBroker.setControllerCenter(controllerCenter);

        // Storing the environment here is what getEnvironment later reads back.
        controllerCenter.setEnvironment(environment);
        controllerCenter.setModuleCenter(moduleCenter);
        controllerCenter.setMsgBroker(msgBroker);

        // One FragmentCenter instance is shared by the environment and the module center.
        FragmentCenter fragmentManagerAccessor = new FragmentCenter();
        fragmentManagerAccessor.setEnv(environment);
        fragmentManagerAccessor.setModuleCenter(moduleCenter);
        // 配置fragmentCenter
        environment.setFragmentCenter(fragmentManagerAccessor);

        // 初始化NotificationCenter
        NotificationCenter notificationCenter = new NotificationCenter();
        // Initialized before the environment receives it, so notification calls never reach an
        // uninitialized center.
        notificationCenter.init();
        environment.setNotificationCenter(notificationCenter);

        moduleCenter.setControllerCenter(controllerCenter);
        // 配置fragmentCenter
        moduleCenter.setFragmentCenter(fragmentManagerAccessor);

        // The launcher message is sent only when module init reports success.
        if (moduleCenter.init(manifests)) {
            environment.sendMessageSync("fr_msg_launcher_invoke");
        }
    }

    public final Environment getEnvironment() {
        // Null before start has wired the controller center.
        return controllerCenter != null ? controllerCenter.getEnviroment() : null;
    }

    private static void checkThread() {
        // A thread without a looper gets null from myLooper, which also differs from the main
        // looper and throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Framework must be started in UI Thread");
        }
    }
}
