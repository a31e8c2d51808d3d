/*
 * Base page class. FragmentCenter creates it by class name and sets its Environment, arguments and
 * result listener. It then either pushes the page into the current BaseActivity or caches it for
 * the Activity named by getHostActivity. The helper methods forward messages, notifications and
 * page starts to that Environment, so they need setEnvironment to have been called. onDestroy
 * delivers the result at most once.
 */
package cn.brivovia.genericframework.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;

/**
 * 框架Fragment基类。
 *
 * 由FragmentCenter按类名创建并放入宿主Activity；创建时注册@RegisterNotifications里的通知，销毁时注销；
 * 以startFragmentForResult打开时，销毁时把setResultBundle设置的结果（可能为null）交给结果回调。
 */
public class BaseFragment extends Fragment implements INotify {

    private Environment mEnvironment;

    private Bundle mBundleArguments;

    /** 打开本页面的一方等待结果的回调 */
    private IResultListener mResultListener;

    /** 本页面打开其他页面时等待结果的回调，由本页面持有 */
    private IResultListener mSourceResultListener;

    /**
     * Stays null unless setResultBundle is called; onDestroy passes whatever it holds.
     */
    private Bundle mResultBundle;

    /**
     * Defaults to true. FragmentCenter.createFragment only ever sets it to true, so
     * animationEnabled false leaves it unchanged.
     */
    private boolean mUseAnim = true;

    /**
     * These animation resources stay zero until setCustomAnimations; they are package-private so
     * classes in this package can read them.
     */
    int mEnterAnimRes;
    int mExitAnimRes;
    int mPopEnterAnimRes;
    int mPopExitAnimRes;

    public void setEnvironment(Environment environment) {
        this.mEnvironment = environment;
    }

    public Environment getEnvironment() {
        return mEnvironment;
    }

    public void setBundleArguments(Bundle bundleArguments) {
        this.mBundleArguments = bundleArguments;
    }

    public Bundle getBundleArguments() {
        return mBundleArguments;
    }

    public String getName() {
        return getClass().getName();
    }

    /**
     * 宿主Activity；返回null时放入当前的BaseActivity。
     */
    public Class getHostActivity() {
        // FragmentCenter.show reads this from the first page of a batch only; a non-null class
        // makes it cache the pages and start that Activity instead.
        return null;
    }

    /**
     * Fragment放入的容器id。
     */
    public int getContainer() {
        // Defaults to the Activity's root content view.
        return android.R.id.content;
    }

    public void setUseAnim(boolean useAnim) {
        this.mUseAnim = useAnim;
    }

    public boolean isUseAnim() {
        return mUseAnim;
    }

    public void setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        this.mEnterAnimRes = enter;
        this.mExitAnimRes = exit;
        this.mPopEnterAnimRes = popEnter;
        this.mPopExitAnimRes = popExit;
    }

    public void setResultListener(IResultListener resultListener) {
        this.mResultListener = resultListener;
    }

    public IResultListener getResultListener() {
        return mResultListener;
    }

    public void setSourceResultListener(IResultListener sourceResultListener) {
        this.mSourceResultListener = sourceResultListener;
    }

    public void setResultBundle(Bundle resultBundle) {
        this.mResultBundle = resultBundle;
    }

    /**
     * 以singleTop方式回到本页面前调用，to是新的参数。
     */
    public void beforePopBackStackTo(Bundle to) {
    }

    /**
     * 返回键：返回true表示已处理，宿主Activity不再弹出本页面。
     */
    public boolean goBack() {
        return false;
    }

    /**
     * 页面主动返回，交给宿主Activity的返回处理。
     */
    public void onBackPressed() {
        // Does nothing once the page is detached and getActivity() returns null.
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Hides the soft keyboard opened for the host activity's focused view.
     */
    public void hideKeyboard() {
        Activity activity = getActivity();
        // The focused view supplies the window token that hideSoftInputFromWindow needs; with no
        // focused view, nothing is hidden.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RegisterNotifications notifications = getClass().getAnnotation(RegisterNotifications.class);
        // mEnvironment must be set before onCreate, as FragmentCenter.createFragment does; without
        // it nothing is registered here, and onDestroy likewise skips unregistering.
        if (notifications != null && mEnvironment != null) {
            for (String notificationId : notifications.value()) {
                mEnvironment.registerNotification(notificationId, this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the annotated ids are unregistered; receivers added through registerNotification
        // stay registered.
        RegisterNotifications notifications = getClass().getAnnotation(RegisterNotifications.class);
        if (notifications != null && mEnvironment != null) {
            for (String notificationId : notifications.value()) {
                mEnvironment.unregisterNotification(notificationId, this);
            }
        }
        // The field is cleared before the call, so the result is delivered at most once.
        if (mResultListener != null) {
            IResultListener listener = mResultListener;
            mResultListener = null;
            listener.onResult(mResultBundle);
        }
    }

    /**
     * No-op by default; subclasses override it to act on the ids they registered.
     */
    @Override
    public void onNotify(Notification notification) {
    }

    /**
     * Needs the Environment to be set. receiver may be any INotify, and this registration is not
     * undone automatically on destroy.
     */
    public void registerNotification(String notificationId, INotify receiver) {
        mEnvironment.registerNotification(notificationId, receiver);
    }

    public void unregisterNotification(String notificationId, INotify receiver) {
        mEnvironment.unregisterNotification(notificationId, receiver);
    }

    /**
     * 弹出宿主Activity当前的页面（只剩一个页面时关闭Activity）。
     */
    public void popCurrentFragment() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).popCurrentFragment();
        }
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
        // Wraps the id and data in a new Notification on every call.
        mEnvironment.sendNotification(Notification.obtain(notificationId, data));
    }

    public void startFragment(Class<?> fragmentClass) {
        // Passes the class name, which FragmentCenter later loads with Class.forName, so the class
        // needs a public no-argument constructor.
        mEnvironment.startFragment(fragmentClass.getName(), null);
    }

    public void startFragment(Class<?> fragmentClass, Bundle arguments) {
        mEnvironment.startFragment(fragmentClass.getName(), arguments);
    }

    public void startFragment(Class<?> fragmentClass, Bundle arguments, boolean animationEnabled, int stackLimit) {
        mEnvironment.startFragment(fragmentClass.getName(), arguments, animationEnabled, stackLimit);
    }

    public void startFragmentWithFlag(Class<?> fragmentClass, Bundle arguments, boolean animationEnabled, int flag) {
        // flag becomes an Intent flag when the host Activity is launched, per
        // FragmentCenter.startFragmentWithFlag; a page without a host Activity of its own ignores
        // it.
        mEnvironment.startFragmentWithFlag(fragmentClass.getName(), arguments, animationEnabled, flag);
    }

    public void startFragmentForResult(Class<?> fragmentClass, Bundle arguments, IResultListener resultListener) {
        // Starts without animation and with stack limit 0; the new page's onDestroy later hands
        // its result bundle to resultListener.
        mEnvironment.startFragmentForResult(fragmentClass.getName(), arguments, resultListener, false, 0);
    }
}
