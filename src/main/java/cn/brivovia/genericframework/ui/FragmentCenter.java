/*
 * Creates pages and dialogs by class name. A page goes straight into the current BaseActivity, or,
 * when it names its own host Activity, through a tag-keyed cache and an Intent to that Activity.
 * The cache and its tag counter are static and guarded by one lock, so every FragmentCenter and
 * every thread shares them. setEnv must be called first, since both creating and showing read
 * mEnv.
 */
package cn.brivovia.genericframework.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.module.ModuleCenter;

import java.util.HashMap;

/**
 * 页面管理中心。
 *
 * 按类名创建Fragment，放进缓存，再以缓存的tag启动它的宿主Activity；宿主Activity（BaseActivity.handleIntent）
 * 用popCacheFragment取回Fragment并显示。
 */
public final class FragmentCenter {

    private static final String TAG = "FragmentCenter";

    /** 等待宿主Activity取走的Fragment，tag -> Fragment */
    private static final HashMap<String, BaseFragment> sCacheFragments = new HashMap<String, BaseFragment>();

    private static int sTagSequence = 0;

    private Environment mEnv;

    private ModuleCenter mModuleCenter;

    public final void setEnv(Environment env) {
        this.mEnv = env;
    }

    public final void setModuleCenter(ModuleCenter moduleCenter) {
        this.mModuleCenter = moduleCenter;
    }

    /**
     * 取出并移除缓存的Fragment，没有时返回null。
     */
    public static BaseFragment popCacheFragment(String tag) {
        synchronized (sCacheFragments) {
            // Removing on read means each tag can be taken only once; a second call returns null.
            return sCacheFragments.remove(tag);
        }
    }

    private static String cacheFragment(BaseFragment fragment) {
        synchronized (sCacheFragments) {
            // The tag is the class name plus a rising counter: when the counter stands at 2, a
            // page of class pkg.A gets pkg.A#3, so two pages of the same class never share a tag.
            String tag = fragment.getClass().getName() + "#" + (++sTagSequence);
            sCacheFragments.put(tag, fragment);
            return tag;
        }
    }

    private BaseFragment createFragment(String fragmentName, Bundle arguments, IResultListener resultListener,
            boolean animationEnabled) {
        BaseFragment fragment;
        try {
            // Requires a public no-argument constructor and a BaseFragment subclass; any failure,
            // ClassCastException included, is logged and yields null.
            fragment = (BaseFragment) Class.forName(fragmentName).newInstance();
        } catch (Exception e) {
            Log.e(TAG, "create fragment fail: " + fragmentName, e);
            return null;
        }
        fragment.setEnvironment(mEnv);
        fragment.setBundleArguments(arguments);
        fragment.setResultListener(resultListener);
        // false leaves the page's own default, which is true, in place.
        if (animationEnabled) {
            fragment.setUseAnim(true);
        }
        return fragment;
    }

    public final void startFragmentForResult(String fragmentName, Bundle arguments, IResultListener resultListener,
            boolean animationEnabled, int stackLimit) {
        BaseFragment fragment = createFragment(fragmentName, arguments, resultListener, animationEnabled);
        if (fragment != null) {
            // stackLimit travels as the page's launch mode, and flags 0 adds nothing to the
            // Intent.
            show(new BaseFragment[]{fragment}, new int[]{stackLimit}, 0);
        }
    }

    /**
     * flag是启动宿主Activity时加上的Intent flag。
     */
    public final void startFragmentWithFlag(String fragmentName, Bundle arguments, boolean animationEnabled, int flag) {
        BaseFragment fragment = createFragment(fragmentName, arguments, null, animationEnabled);
        if (fragment != null) {
            show(new BaseFragment[]{fragment}, new int[]{0}, flag);
        }
    }

    public final void startFragments(String[] fragmentNames, Bundle[] arguments) {
        // A new int array is all zeros, so every page gets launch mode 0.
        startFragments(fragmentNames, arguments, new int[fragmentNames.length]);
    }

    /**
     * 依次压入多个Fragment（都放进第一个Fragment的宿主Activity），最后一个显示在最上面。
     */
    public final void startFragments(String[] fragmentNames, Bundle[] arguments, int[] stackLimits) {
        BaseFragment[] fragments = new BaseFragment[fragmentNames.length];
        for (int i = 0; i < fragmentNames.length; i++) {
            // arguments and stackLimits must be at least as long as fragmentNames, and
            // fragmentNames needs at least one entry because show reads fragments[0]; if any page
            // fails to build, none is shown.
            fragments[i] = createFragment(fragmentNames[i], arguments[i], null, false);
            if (fragments[i] == null) {
                return;
            }
        }
        show(fragments, stackLimits, 0);
    }

    public final void startDialogFragment(String fragmentName, Bundle arguments, IResultListener resultListener) {
        Activity current = mEnv.getCurrentActivity();
        // Needs a FragmentActivity on screen for its support FragmentManager; otherwise the call
        // returns without creating anything.
        if (!(current instanceof FragmentActivity)) {
            return;
        }
        BaseDialogFragment dialogFragment;
        try {
            dialogFragment = (BaseDialogFragment) Class.forName(fragmentName).newInstance();
        } catch (Exception e) {
            Log.e(TAG, "create dialog fragment fail: " + fragmentName, e);
            return;
        }
        dialogFragment.setEnvironment(mEnv);
        dialogFragment.setBundleArguments(arguments);
        dialogFragment.setResultListener(resultListener);
        if (current instanceof BaseActivity) {
            ((BaseActivity) current).showDialogFragment(dialogFragment);
        } else {
            dialogFragment.show(((FragmentActivity) current).getSupportFragmentManager(), BaseActivity.DIALOG_FRAGMENT_TAG);
        }
    }

    private void show(BaseFragment[] fragments, int[] launchModes, int flags) {
        Activity current = mEnv.getCurrentActivity();
        // Only the first page's host decides where the whole batch goes.
        Class hostClass = fragments[0].getHostActivity();
        if (hostClass == null) {
            // No host of its own: the fragments go into the BaseActivity on screen.
            if (current instanceof BaseActivity) {
                for (int i = 0; i < fragments.length; i++) {
                    ((BaseActivity) current).pushFragment(fragments[i], launchModes[i]);
                }
            } else {
                Log.e(TAG, "no host activity for " + fragments[0].getName());
            }
            return;
        }

        // Each page is cached under its own tag, so index i of the tag array and of the
        // launch-mode array describes the same page.
        String[] tags = new String[fragments.length];
        for (int i = 0; i < fragments.length; i++) {
            tags[i] = cacheFragment(fragments[i]);
        }
        // A BaseActivity on screen starts the host itself; otherwise the application context is
        // used, and Android requires FLAG_ACTIVITY_NEW_TASK to start an Activity from a
        // non-Activity context.
        Context context = current instanceof BaseActivity ? current : mEnv.getApplicationContext();
        Intent intent = new Intent(context, hostClass);
        intent.putExtra(BaseActivity.INTENT_EXTRA_FRAGMENT_TAG, tags);
        intent.putExtra(BaseActivity.INTENT_EXTRA_LAUNCHER_MODE, launchModes);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Caller flags, such as startFragmentWithFlag's flag, are added on top.
        if (flags != 0) {
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }
}
