/*
 * A LinearLayout base class that swaps one of four home fragments into R.id.flContentContainer,
 * using hostFragment's child fragment manager. showFragment builds a fragment from its class name
 * on first use, caches it by the hash of that label, and reuses it on later calls. currentTag
 * records the last label that was committed, and getCurrentFragment looks that label up in the
 * cache. hostFragment must be set and the view's context must be an Activity before showFragment
 * can do anything.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.LinearLayout;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;
import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseFragment;

import jiuyou.gx.R;

public abstract class FragmentSwitcherView extends LinearLayout {

    /**
     * fragment的缓存容器
     */
    private SparseArray<BaseFragmentWrapper> fragmentCache = new SparseArray<BaseFragmentWrapper>();

    /**
     * While this is null, showFragment does nothing and returns null.
     */
    public Fragment hostFragment;

    /**
     * 当前所显示的Fragment的name
     */
    public String currentTag;

    public FragmentSwitcherView(Context context) {
        super(context, null);
    }

    /**
     * 显示fragment
     *
     * @param fragmentLabel
     * @param args          传递给fragment的参数
     * @return the fragment we show
     */
    public final Fragment showFragment(String fragmentLabel, Bundle args) {
        Fragment showingFragment = null;

        // The cast requires the view's context to be an Activity.
        if (!((Activity) getContext()).isFinishing() && hostFragment != null) {
            //在使用缓存的情况下， 如果已缓存了此Fragment，则从缓存获取

            showingFragment = fragmentCache.get(fragmentLabel.hashCode());
            if (showingFragment != null) {//缓存命中
                Logger.debug("Hit the Fragment Cache, Fragment: " + fragmentLabel);
            } else {
                String useCache = "true";
                Logger.debug("FragmentFactory create fragment, fragmentName: " + fragmentLabel + " useCache: " + useCache);
                // 初始化Fragment
                BrivoviaBizFragment fragment = null;
                // Only these four class names are accepted. Any other label throws before anything
                // is cached.
                if (IndexFragment.class.getName().equals(fragmentLabel)) {
                    fragment = new IndexFragment();
                } else if (CategoryRankFragment.class.getName().equals(fragmentLabel)) {
                    fragment = new CategoryRankFragment();
                } else if (UserCenterFragment.class.getName().equals(fragmentLabel)) {
                    fragment = new UserCenterFragment();
                } else if (DiscoveryFragment.class.getName().equals(fragmentLabel)) {
                    fragment = new DiscoveryFragment();
                } else {
                    throw new RuntimeException(String.format("Can not find fragment with " + fragmentLabel));
                }

                // The environment is set only when a fragment is created; cache hits keep the one
                // they already have.
                fragment.setEnvironment(FrameworkFacade.getInstance().getEnvironment());
                showingFragment = fragment;
                Logger.debug("Set the Fragment Cache, Fragment: " + fragmentLabel);
                //在使用缓存的情况下，将此Fragment放入缓存
                fragmentCache.put(fragmentLabel.hashCode(), fragment);
            }
            //查看当前Fragment
            FragmentManager fm = hostFragment.getChildFragmentManager();

            // Runs pending transactions first, so that findFragmentByTag sees earlier commits.
            // Without this, two quick calls could both add the same label.
            fm.executePendingTransactions();

            //当前Fragment已经在显示, 不重复添加
            if (fm.findFragmentByTag(fragmentLabel) == null) {
                FragmentTransaction ft = fm.beginTransaction();

                // BaseFragment instances take arguments through setBundleArguments; other
                // fragments use setArguments.
                if (showingFragment instanceof BaseFragment) {
                    ((BaseFragment) showingFragment).setBundleArguments(args);
                } else {
                    showingFragment.setArguments(args);
                }

                // replace removes whatever the container holds and tags the new fragment with the
                // label, so later tag lookups find it.
                ft.replace(R.id.flContentContainer, showingFragment, fragmentLabel);

                try {
                    // Allows a commit after the state is saved. If it still throws, the method
                    // returns null and currentTag is unchanged, but the new fragment stays in the
                    // cache.
                    ft.commitAllowingStateLoss();
                    currentTag = fragmentLabel;
                } catch (IllegalStateException e) {
                    showingFragment = null;
                }
            }
        }
        return showingFragment;
    }


    protected final BaseFragmentWrapper findCachedFragment(String fragmentLabel) {
        // An empty or null label gives null without a cache lookup.
        return TextUtils.isEmpty(fragmentLabel) ? null : fragmentCache.get(fragmentLabel.hashCode());
    }

    /**
     * 获取当前正在显示的Fragment
     *
     * @return null if no fragment on show now
     */
    public final BaseFragmentWrapper getCurrentFragment() {
        return findCachedFragment(currentTag);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
