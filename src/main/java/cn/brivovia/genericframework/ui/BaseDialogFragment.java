/*
 * Dialog counterpart of BaseFragment. FragmentCenter.startDialogFragment creates it by class name
 * and sets its Environment, arguments and listener before showing it.
 */
package cn.brivovia.genericframework.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.IResultListener;

/**
 * 框架对话框Fragment基类：由FragmentCenter.startDialogFragment按类名创建，带环境、参数和结果回调。
 */
public class BaseDialogFragment extends DialogFragment {

    protected Environment environment;

    /**
     * Held in a plain field, separate from Fragment.getArguments().
     */
    private Bundle mBundleArguments;

    private IResultListener mResultListener;

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public void setBundleArguments(Bundle bundleArguments) {
        this.mBundleArguments = bundleArguments;
    }

    public Bundle getBundleArguments() {
        return mBundleArguments;
    }

    public void setResultListener(IResultListener resultListener) {
        this.mResultListener = resultListener;
    }

    public IResultListener getResultListener() {
        return mResultListener;
    }

    /**
     * 把结果交给打开本对话框时给的回调（没有回调时不做任何事）。
     */
    public void onResult(Bundle result) {
        // The listener is never cleared, so each call delivers again, unlike BaseFragment, which
        // delivers only once.
        if (mResultListener != null) {
            mResultListener.onResult(result);
        }
    }
}
