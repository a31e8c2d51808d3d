/*
 * Declares the single facade the framework hands to controllers and fragments: sending messages
 * (async, with a result, and sync), registering, unregistering and sending notifications, starting
 * pages and dialogs, Activity stack bookkeeping, the application context and statistics. The shown
 * classes reach it only through this interface. ControllerCenter gives it to each controller and
 * registers their notifications through it. FragmentCenter gives it to each page and asks it for
 * the current Activity, and BaseFragment forwards its helper methods to it.
 */
package cn.brivovia.genericframework.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Stack;

/**
 * 框架运行环境：消息、通知、页面跳转和Activity栈的统一入口。
 */
public interface Environment {

    void sendMessage(String msgId);

    void sendMessage(String msgId, Bundle data);

    void sendMessageForResult(String msgId, Bundle data, IResultListener resultListener);

    Bundle sendMessageSync(String msgId);

    Bundle sendMessageSync(String msgId, Bundle data);

    void pushToActivityStackIfNeed(Activity activity);

    void pushToActivityStack(Activity activity);

    Activity popAtivityStack();

    void removeActivity(Activity activity);

    void finishAllActivities();

    int getActivityStackSize();

    Stack<Activity> getActivityStack();

    Context getApplicationContext();

    void setApplicationContext(Context context);

    Activity getCurrentActivity();

    void sendNotification(Notification notification);

    void registerNotification(String msgKey, INotify notifyReceiver);

    void unregisterNotification(String msgKey, INotify notifyReceiver);

    void startFragment(String fragmentName, Bundle arguments);

    void startFragment(String fragmentName, Bundle arguments, boolean animationEnabled, int stackLimit);

    void startFragmentForResult(String fragmentName, Bundle arguments, IResultListener resultListener,
            boolean animationEnabled, boolean singleton);

    void startFragmentForResult(String fragmentName, Bundle arguments, IResultListener resultListener,
            boolean animationEnabled, int stackLimit);

    void startFragments(String[] fragmentNames, Bundle[] arguments);

    void startFragments(String[] fragmentNames, Bundle[] arguments, int[] stackLimits);

    void startDialogFragment(String fragmentName, Bundle arguments);

    void startDialogFragment(String fragmentName, Bundle arguments, IResultListener resultListener);

    /**
     * BaseFragment.startFragmentWithFlag forwards an Intent flag here;
     * FragmentCenter.startFragmentWithFlag adds a nonzero flag to the host Activity's Intent.
     */
    void startFragmentWithFlag(String fragmentName, Bundle arguments, boolean animationEnabled, int stackLimit);

    void setStat(IStat stat);

    IStat getStat();
}
