/*
 * Keeps the photo view's page info in step with the pager: each newly selected position is passed
 * to showPageInfo, while scroll and scroll-state events are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import cn.brivovia.sns.user.homepage.pages.PhotoViewFragment;

public final class PhotoViewPageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoViewFragment fragment;

    public PhotoViewPageChangeListener(PhotoViewFragment photoViewFragment) {
        fragment = photoViewFragment;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public final void onPageSelected(int position) {
        // ViewPager calls this only when the selected page changes, not on every frame of a drag.
        PhotoViewFragment.showPageInfo(fragment, position);
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }
}
