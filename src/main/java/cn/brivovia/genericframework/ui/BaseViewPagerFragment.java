/*
 * Fragment whose whole view is one ViewPager built in code, with pages supplied by a subclass
 * through getCount, getItem and getPageTitle. The pager is created once and kept when the view is
 * recreated. Pages are child fragments held by a FragmentStatePagerAdapter, and each is given this
 * fragment's environment.
 */
package cn.brivovia.genericframework.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.genericframework.tools.ViewIdGenerator;

public abstract class BaseViewPagerFragment extends BaseFragment {

    private static final int DEFAULT_PAGE_LIMIT = 1;

    public ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mViewPager == null) {
            initViewPager(inflater);
        } else {
            // A kept pager may still be attached to its previous parent, and Android refuses to
            // add a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) mViewPager.getParent();
            if (parent != null) {
                parent.removeView(mViewPager);
            }
        }

        return mViewPager;
    }

    private View initViewPager(LayoutInflater inflater) {

        mViewPager = createViewPager(inflater);

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment = BaseViewPagerFragment.this.getItem(position);
                fragment.setEnvironment(getEnvironment());
                return fragment;
            }

            @Override
            public int getCount() {
                return BaseViewPagerFragment.this.getCount();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return BaseViewPagerFragment.this.getPageTitle(position);
            }
        });

        return mViewPager;
    }

    public ViewPager createViewPager(LayoutInflater inflater) {
        ViewPager viewPager = new ViewPager(inflater.getContext());
        // The adapter places pages into the container by its view id, so the pager needs a unique
        // id.
        viewPager.setId(ViewIdGenerator.generateViewId());
        return viewPager;
    }

    public void setAlwaysKeepPager(boolean reserve) {
        // mViewPager must exist, which it does after onCreateView. With getCount() of 5, all five
        // pages stay alive; false goes back to one page on each side.
        if (reserve) {
            mViewPager.setOffscreenPageLimit(getCount());
        } else {
            mViewPager.setOffscreenPageLimit(DEFAULT_PAGE_LIMIT);
        }
    }

    public abstract int getCount();

    public abstract BaseFragment getItem(int position);

    public abstract CharSequence getPageTitle(int position);
}
