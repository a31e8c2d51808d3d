/*
 * Callback for notifications whose id the receiver registered for; onNotify receives the whole
 * Notification.
 */
package cn.brivovia.genericframework.basic;

/**
 * 通知接收者，通过NotificationCenter注册后接收对应id的Notification。
 */
public interface INotify {

    void onNotify(Notification notification);
}
