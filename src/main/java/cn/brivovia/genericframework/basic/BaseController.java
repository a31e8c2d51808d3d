/*
 * Gives controllers a base that stores an Environment and forwards every outgoing call to it:
 * async, sync and for-result messages, sending and registering notifications, and starting
 * fragments by class name. Incoming messages and notifications arrive through the overridable
 * handlers, which do nothing by default. setEnvironment must be called before any send, register
 * or startFragment method, because each of them uses mEnvironment directly.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

/**
 * 业务Controller基类。
 *
 * ControllerCenter按类名创建Controller，把@RegisterMessages里的消息交给handleMessage / handleMessageSync，
 * 并把它注册为@RegisterNotifications里各通知的接收者。
 */
public class BaseController implements INotify {

    private Environment mEnvironment;

    public void setEnvironment(Environment environment) {
        this.mEnvironment = environment;
    }

    public Environment getEnvironment() {
        return mEnvironment;
    }

    /**
     * Controller创建并注册完成后调用。
     */
    public void onInit() {
    }

    /**
     * 处理异步消息，需要回结果时通过listener返回。
     */
    public void handleMessage(String msgId, Bundle data, IResultListener listener) {
    }

    /**
     * 处理同步消息，返回值就是sendMessageSync的结果。
     */
    public Bundle handleMessageSync(String msgId, Bundle data) {
        // By default this returns null, so a sync message sent to a controller that does not
        // override it gives no Bundle.
        return null;
    }

    @Override
    public void onNotify(Notification notification) {
    }

    public void sendMessage(String msgId) {
        mEnvironment.sendMessage(msgId);
    }

    public void sendMessage(String msgId, Bundle data) {
        mEnvironment.sendMessage(msgId, data);
    }

    public Bundle sendMessageSync(String msgId, Bundle data) {
        return mEnvironment.sendMessageSync(msgId, data);
    }

    public void sendMessageForResult(String msgId, Bundle data, IResultListener listener) {
        mEnvironment.sendMessageForResult(msgId, data, listener);
    }

    public void sendNotification(String notificationId, Bundle data) {
        // The id and data are wrapped by Notification.obtain before they are dispatched.
        mEnvironment.sendNotification(Notification.obtain(notificationId, data));
    }

    public void registerNotification(String notificationId, INotify receiver) {
        mEnvironment.registerNotification(notificationId, receiver);
    }

    public void unregisterNotification(String notificationId, INotify receiver) {
        mEnvironment.unregisterNotification(notificationId, receiver);
    }

    public void startFragment(Class<?> fragmentClass) {
        // Only the class name is passed, with null arguments, so the environment resolves the
        // fragment by its name.
        mEnvironment.startFragment(fragmentClass.getName(), null);
    }

    public void startFragment(Class<?> fragmentClass, Bundle arguments) {
        mEnvironment.startFragment(fragmentClass.getName(), arguments);
    }
}
