/*
 * Implements the Environment by forwarding message calls to a MsgBroker, notification calls to a
 * NotificationCenter and fragment launches to a FragmentCenter, while itself keeping a stack of
 * activities and a fallback current activity. The three collaborators are injected through setters
 * and must be set before the forwarding methods run, since each of those methods dereferences its
 * field directly. Fragment launches that take a result listener first hand that listener to the
 * current BaseFragment of the top activity, then delegate to the FragmentCenter.
 */
package cn.brivovia.genericframework.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.genericframework.ui.FragmentCenter;

import java.util.Iterator;
import java.util.Stack;

final class EnvironmentImpl implements Environment {

    /**
     * Last activity pushed; getCurrentActivity returns it only when the stack is empty, so it
     * keeps pointing at an activity even after that activity was popped or removed.
     */
    Activity mCurrentActivity;

    /** 所有Activity 列表 */
    Stack<Activity> mActivityStack = new Stack<Activity>();

    /** 全局消息代理 */
    MsgBroker mMsgBroker;

    /** 全局通知消息中心 */
    NotificationCenter mNotificationCenter;

    /** FragmentCenter */
    FragmentCenter mFragmentCenter;

    /** 全局 Context */
    Context mApplicationContext;

    @Override
    public final void sendMessage(String msgId) {
        mMsgBroker.sendMessage(msgId, null);
    }

    @Override
    public final void sendMessage(String msgId, Bundle data) {
        mMsgBroker.sendMessage(msgId, data);
    }

    @Override
    public final void sendMessageForResult(String msgId, Bundle data, IResultListener resultListener) {
        mMsgBroker.sendMessageForResult(msgId, data, resultListener);
    }

    @Override
    public final Bundle sendMessageSync(String msgId) {
        return mMsgBroker.sendMessageSync(msgId);
    }

    @Override
    public final Bundle sendMessageSync(String msgId, Bundle data) {
        return mMsgBroker.sendMessageSync(msgId, data);
    }

    /**
     * 框架设置MsgBroker
     * 
     * @param msgBroker
     */
    public final void setMsgBroker(MsgBroker msgBroker) {
        this.mMsgBroker = msgBroker;
    }

    /**
     * 框架设置NotificationCenter
     * 
     * @param notificationCenter
     */
    public final void setNotificationCenter(NotificationCenter notificationCenter) {
        this.mNotificationCenter = notificationCenter;
    }

    /**
     * 框架设置Fragment Center
     * 
     * @param fragmentCenter
     */
    public final void setFragmentCenter(FragmentCenter fragmentCenter) {
        this.mFragmentCenter = fragmentCenter;
    }

    /**
     * 当前Activity入栈
     * 
     * @param activity Activity
     */
    @Override
    public final void pushToActivityStackIfNeed(Activity activity) {
        // Removing existing entries of the same instance before pushing moves the activity to the
        // top instead of listing it twice; e.g. stack [A, B] with A pushed again becomes [B, A].
        if (mActivityStack.size() > 0) {
            checkDuplicate(activity);
        }
        mActivityStack.push(activity);
        this.mCurrentActivity = activity;
    }

    /**
     * Activity入栈
     * 
     * @param activity Activity
     */
    @Override
    public final void pushToActivityStack(Activity activity) {
        // Unlike pushToActivityStackIfNeed this skips the duplicate check, so pushing the same
        // instance twice leaves two entries, and popping one still leaves the other in the stack.
        mActivityStack.push(activity);
        this.mCurrentActivity = activity;
    }

    /**
     * 清除重复的Activity
     * 
     * @param activity Activity
     */
    private void checkDuplicate(Activity activity) {
        // Compares by reference and removes through the iterator, so the stack is not changed
        // behind the loop's back; every matching entry goes, not only the first.
        for (Iterator<Activity> it = mActivityStack.iterator(); it.hasNext();) {
            Activity a = it.next();
            if (a == activity) {
                it.remove();
            }
        }
    }

    /**
     * 出栈
     */
    @Override
    public final Activity popAtivityStack() {
        // Returns null on an empty stack instead of letting Stack.pop throw EmptyStackException.
        return mActivityStack.isEmpty() ? null : mActivityStack.pop();
    }

    @Override
    public final void removeActivity(Activity activity) {
        if (!mActivityStack.isEmpty()) {
            // Stack.remove(Object) drops only the first matching entry, so a duplicate added by
            // pushToActivityStack stays behind.
            mActivityStack.remove(activity);
        }
    }

    /**
     * finish掉Acivtiy
     */
    @Override
    public final void finishAllActivities() {
        // Each activity is taken off the stack before finish is called; an exception ends the loop
        // quietly, leaving any later activities on the stack and unfinished.
        try {
            for (Iterator<Activity> it = mActivityStack.iterator(); it.hasNext();) {
                Activity a = it.next();
                it.remove();
                if (a != null) {
                    a.finish();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获得Activity栈的大小
     * 
     * @return
     */
    @Override
    public final int getActivityStackSize() {
        return mActivityStack.size();
    }

    @Override
    public final Stack<Activity> getActivityStack() {
        // Returns the field itself, so callers that change the returned stack change this
        // environment's state.
        return mActivityStack;
    }

    @Override
    public final Context getApplicationContext() {
        return mApplicationContext;
    }

    @Override
    public final void setApplicationContext(Context context) {
        this.mApplicationContext = context;
    }

    /**
     * 获得当前的活动的Activity
     * 
     * @return
     */
    @Override
    public final Activity getCurrentActivity() {
        // Top of the stack when there is one, otherwise the last activity pushed, which may be
        // null if nothing was ever pushed.
        return mActivityStack.empty() ? mCurrentActivity : mActivityStack.peek();
    }

    @Override
    public final void sendNotification(Notification notification) {
        this.mNotificationCenter.sendNotification(notification);
    }

    @Override
    public final void registerNotification(String msgKey, INotify notifyReceiver) {
        this.mNotificationCenter.register(msgKey, notifyReceiver);
    }

    @Override
    public final void unregisterNotification(String msgKey, INotify notifyReceiver) {
        this.mNotificationCenter.unregister(msgKey, notifyReceiver);
    }

    @Override
    public final void startFragment(String fragmentName, Bundle arguments) {
        // Defaults to no animation and a stack limit of 0, with no result listener through the
        // overload below.
        this.startFragment(fragmentName, arguments, false, 0);
    }

    @Override
    public final void startFragmentForResult(String fragmentName, Bundle arguments, IResultListener resultListener,
            boolean animationEnabled, boolean singleton) {
        // The listener is stored on the current fragment before the new fragment is started.
        saveSourceListener(resultListener);
        // The singleton flag becomes stackLimit 0 when true and 1 when false; e.g. singleton=true
        // passes 0, the same limit startFragment uses by default.
        mFragmentCenter.startFragmentForResult(fragmentName, arguments, resultListener,
                animationEnabled, singleton ? 0 : 1);
    }

    private void saveSourceListener(IResultListener resultListener) {
        // Only applies when the top activity is a BaseActivity; getCurrentActivity is read twice,
        // so both reads see the current top of the stack.
        if (getCurrentActivity() instanceof BaseActivity) {
            BaseFragment curFragment = (BaseFragment) ((BaseActivity) getCurrentActivity()).getCurrentFragment();
            if (curFragment != null) {
                curFragment.setSourceResultListener(resultListener);
            }
        }
    }

    @Override
    public final void startFragments(String[] fragmentNames, Bundle[] arguments) {
        mFragmentCenter.startFragments(fragmentNames, arguments);
    }

    @Override
    public final void startFragments(String[] fragmentNames, Bundle[] arguments, int[] stackLimits) {
        mFragmentCenter.startFragments(fragmentNames, arguments, stackLimits);
    }

    @Override
    public final void startDialogFragment(String fragmentName, Bundle arguments) {
        // Opens the dialog fragment with a null result listener.
        startDialogFragment(fragmentName, arguments, null);
    }

    @Override
    public final void startDialogFragment(String fragmentName, Bundle arguments, IResultListener resultListener) {
        mFragmentCenter.startDialogFragment(fragmentName, arguments, resultListener);
    }

    @Override
    public final void startFragmentWithFlag(String fragmentName, Bundle arguments, boolean animationEnabled, int stackLimit) {
        mFragmentCenter.startFragmentWithFlag(fragmentName, arguments, animationEnabled, stackLimit);
    }

    @Override
    public final void startFragment(String fragmentName, Bundle arguments, boolean animationEnabled, int stackLimit) {
        // Uses startFragmentForResult with a null listener but skips saveSourceListener, so the
        // current fragment's source listener is left as it was.
        mFragmentCenter.startFragmentForResult(fragmentName, arguments, null, animationEnabled, stackLimit);
    }

    @Override
    public final void startFragmentForResult(String fragmentName, Bundle arguments, IResultListener resultListener,
            boolean animationEnabled, int stackLimit) {
        // Same order as the boolean overload: listener saved on the current fragment first, then
        // the launch with the caller's stackLimit passed through unchanged.
        saveSourceListener(resultListener);
        mFragmentCenter.startFragmentForResult(fragmentName, arguments, resultListener, animationEnabled,
                stackLimit);
    }

    @Override
    public final void setStat(IStat stat) {
        // The stat object lives in StatManager's static state, not in this instance, so it is
        // shared by every environment.
        StatManager.setStat(stat);
    }

    @Override
    public final IStat getStat() {
        return StatManager.getStat();
    }
}
